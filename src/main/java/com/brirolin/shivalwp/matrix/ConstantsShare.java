/*
 * The background pictures, in the order of the chooser's grid; a stored picture_position indexes
 * this array.
 */
package com.brirolin.shivalwp.matrix;

import com.brirolin.shivalwp.R;

public class ConstantsShare {
    public static final int[] BACKGROUND_IMAGE_ARRAY = {R.drawable.img0, R.drawable.img1, R.drawable.img2};
}
