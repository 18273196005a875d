/*
 * Names of the preference keys for the wallpaper's settings. Accelerometer, parallax and rain hold
 * the same strings that the wallpaper engine reads directly, so changing a value here renames the
 * stored setting.
 */
package com.brirolin.shivalwp.matrix;

/**
 * Miscellaneous constants
 */
public class Constants {
    public static final String ACCELEROMETER = "accelerometer";
    public static final String RAIN = "rain";
    public static final String COUPLING = "coupling";
    public static final String PICTURE_POSITION = "picture_position";
    public static final String PICTURE_ROTATION = "picture_rotation";
    public static final String PICTURE_TYPE = "picture_type";
    public static final String PICTURE = "picture";
    public static final String PARALLAX = "parallax";
    public static final String REFRACTION = "refraction";
    public static final String SHADOWS = "shadows";
    public static final String SPECULAR = "specular";
}
