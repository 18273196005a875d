/*
 * Java side of a native water-surface renderer, driven by the Operation_listener render thread.
 * The surface callbacks query the GL texture limit, create the single background texture and
 * choose power-of-two texture dimensions. Every frame hands the display rotation to native code.
 * Preference changes arrive on another thread, so they are only queued as integer messages.
 * onDrawFrame drains these on the GL thread, either re-decoding the chosen background into the
 * bound texture or pushing the lighting and offset values to native code.
 */
package com.syvafen.watertouch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.brirolin.shivalwp.Operation_listener;
import com.brirolin.shivalwp.matrix.ConstantsShare;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WaterTouchRenderer implements Operation_listener.Renderer, SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Loads the watertouch native library when the class is initialized, before any native method
	 * below can be called.
	 */
	static
	{ 
		System.loadLibrary("watertouch"); 
	}
    private long nativeHandle;

	Context context;
	Display display;
	protected SharedPreferences preferences;

	public static final int DEFAULT_PREF_BGPOS         = 50;
	public static final int DEFAULT_PREF_COUPLING      = 55;
	public static final int DEFAULT_PREF_HIGHLIGHTS    = 64;
	public static final int DEFAULT_PREF_PARALLAX      = 75;
	public static final int DEFAULT_PREF_RAIN          = 64;
	public static final int DEFAULT_PREF_REFRACTION    = 150;
	public static final int DEFAULT_PREF_SHADOWS       = 80;

	public static final int MSG_BACKGROUND_CHANGED = 0;
	public static final int MSG_PARAMETER_CHANGED = 1;
	/**
	 * Shared between the preference thread and the GL thread; every access locks the list itself.
	 */
	private ArrayList<Integer> messageQueue = new ArrayList<Integer>();

	public WaterTouchRenderer(Context context)
    {
		this.context = context;
		this.display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.registerOnSharedPreferenceChangeListener(this);
    }

	public void postMessage(int msg)
	{
		synchronized (messageQueue) {messageQueue.add(Integer.valueOf(msg));}
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Process the messages posted from other threads on the GL thread
		synchronized (messageQueue)
		{
			while (!messageQueue.isEmpty())
			{
				// Messages run in posting order and duplicates are each handled; postMessage
				// blocks while this loop holds the lock.
				switch (messageQueue.remove(0).intValue())
				{
					case MSG_BACKGROUND_CHANGED:
						initializeBackground(gl, textureWidth, textureHeight);
						break;
					case MSG_PARAMETER_CHANGED:
						loadParameters();
						break;
				}
			}
		}
		
		// getRotation returns 0 to 3, so ROTATION_90 becomes 90 degrees and ROTATION_270 becomes
		// 270.
		nativeOnDrawFrame(display.getRotation() * 90);
	}

	public native void nativeConfigureSensors(boolean enable, int rate_ms);
	public native void nativeOnDrawFrame(int rotation);
	public native void nativeOnFinalize();
	public native void nativeOnSurfaceChanged(int width, int height);
	public native void nativeOnSurfaceCreated();
	public native void nativeOnTouch(int x, int y);
	public native void nativeSetBackgroundParameters(float ratio);
	public native void nativeSetParameters(
		int shadows, int specular, int refraction, int coupling,
		int background_y_offset, boolean automatic_background_translate);

	int textureWidth;
    int textureHeight;

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		// texture size is the smallest power of 2 (at least 64) covering the surface,
		// limited by the maximum texture size
		textureWidth = 64;
		textureHeight = 64;

		// Example: a 1080x1920 surface with a limit of 2048 doubles from 64 to 2048 on both axes,
		// since 1024 is still below each side; with a limit of 1024, both stop at 1024. The limit
		// comes from onSurfaceCreated.
		while (textureWidth  < width  && textureWidth  * 2 <= gl_max_texture_size)
			textureWidth  *= 2;
		while (textureHeight < height && textureHeight * 2 <= gl_max_texture_size)
			textureHeight *= 2;
	
		nativeOnSurfaceChanged(width, height);

		// Always reload background and parameters
		postMessage(MSG_BACKGROUND_CHANGED);
		// Both messages run at the start of the next onDrawFrame, with the background loaded
		// before the parameters.
		postMessage(MSG_PARAMETER_CHANGED);
	}

    String gl_extensions;
    int gl_max_texture_size;
    int backgroundTexture;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{      	  
		nativeOnSurfaceCreated();

        int[] temp = new int[1];
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, temp, 0);
        gl_max_texture_size = temp[0];

        // Clamp the maximum texture size to 2048
        if (gl_max_texture_size > 2048)
        {
        	gl_max_texture_size = 2048;
        }
        
        gl_extensions = gl.glGetString(GL10.GL_EXTENSIONS);

        gl.glGenTextures(1, temp, 0);
        // initializeBackground uploads into the currently bound 2D texture, and this class binds a
        // texture only here.
        backgroundTexture = temp[0];

        gl.glActiveTexture(GL10.GL_TEXTURE0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, backgroundTexture);
        // Byte alignment 1 lets rows of any byte width be transferred without assuming padding.
        gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);
        gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 1);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		// The background is requested later, in onSurfaceChanged, once the texture dimensions are
		// known.
		postMessage(MSG_PARAMETER_CHANGED);
	}

	@Override
	public void onSurfaceDestroyed()
	{
		// Called by the render thread after its loop ends.
		nativeOnFinalize();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only the picture key reloads the background; every other key, including
		// picture_position, reloads the parameters.
		if (key.equals("picture"))
		{
			postMessage(MSG_BACKGROUND_CHANGED);
		}
		else
		{
			postMessage(MSG_PARAMETER_CHANGED);
		}
		// onSharedPreferenceChanged is called by a non-GL thread.  All operations completed
		// in this method need to be completed by the GL thread, so the operations
		// are encapsulated as  Messages and posted to the GL thread.
	}
	
	public void loadParameters()
	{
		String background_y_offset_name = "bgpos";
		
		// Use a different offset depending on the display rotation:
		if ((display.getRotation() == Surface.ROTATION_90) || (display.getRotation() == Surface.ROTATION_270)) background_y_offset_name +=  0;
		else                                                                                                  background_y_offset_name +=  1;
		
		// The specular preference falls back to the highlights default, and missing keys use the
		// constants above. Automatic background translation is always passed as off.
		nativeSetParameters(
			preferences.getInt("shadows", DEFAULT_PREF_SHADOWS), 
			preferences.getInt("specular", DEFAULT_PREF_HIGHLIGHTS), 
			preferences.getInt("refraction", DEFAULT_PREF_REFRACTION), 
			preferences.getInt("coupling", DEFAULT_PREF_COUPLING), 
			preferences.getInt(background_y_offset_name, DEFAULT_PREF_BGPOS), 
			false);
	}
	
	public void initializeBackground(GL10 gl, final int requestedWidth, final int requestedHeight)
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inScaled = false;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
			// are allocated.
			decode(options);
	
			int rotate = 0;
			// Rotation applies only to custom pictures. For 90 or 270 degrees, width and height
			// are swapped so the aspect ratio and sample size use the displayed orientation.
			if (preferences.getString("picture_type", "").equals("custom"))
				rotate = preferences.getInt("picture_rotation", 0);
			if (rotate == 90 || rotate == 270)
			{
				int temp = options.outWidth;
				options.outWidth = options.outHeight;
				options.outHeight = temp;
			}
	
			float originalAspect = (float)options.outWidth / (float)options.outHeight;
	
			// try to load the bitmap at as small a size as possible
			int scale = 1;
			// Picks the largest integer sample size for which the next step still leaves both
			// sides above the request. For example, 4000x3000 against 1024x1024 stops at 2, since
			// 4000/3 is above 1024 but 3000/3 is not.
			while ((options.outWidth / (scale + 1) > requestedWidth) && (options.outHeight / (scale + 1) > requestedHeight))
				scale++;
	
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			options.inScaled = false;
			// RGB_565 takes two bytes per pixel instead of the four of ARGB_8888, and the scaled
			// copy below keeps this config.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
	
			Bitmap bmp0 = decode(options);
			
			// determine size of the loaded bitmap, rotated for orientation
			final int originalWidth = (rotate == 0 || rotate == 180) ? bmp0.getWidth() : bmp0.getHeight();
			final int originalHeight = (rotate == 0 || rotate == 180) ? bmp0.getHeight() : bmp0.getWidth();
	
			int textureWidth = requestedWidth;
			int textureHeight = requestedHeight;
			
			// Halves each texture side while half would still exceed the image, never going below
			// 64; a 500-pixel-wide image against 2048 gives 512.
			while (textureWidth > 64 && (textureWidth / 2) > originalWidth)
			{
				textureWidth /= 2;
			}
			while (textureHeight > 64 && (textureHeight / 2) > originalHeight)
			{
				textureHeight /= 2;
			}

			// determine scaling factors that are not integral, if needed
			float scaleX = (float)textureWidth / (float)originalWidth;
			float scaleY = (float)textureHeight / (float)originalHeight;
			
			Matrix matrix = new Matrix();
			// Moves the bitmap's center to the origin, rotates about it, moves it to the rotated
			// image's center, then scales it to the texture size.
			matrix.postTranslate(-bmp0.getWidth() / 2.0f, -bmp0.getHeight() / 2.0f);
			matrix.postRotate(rotate);
			matrix.postTranslate(originalWidth / 2.0f, originalHeight / 2.0f);
			matrix.postScale(scaleX, scaleY);
	
			// create a blank bitmap for scaling into
			Bitmap bmp1 = Bitmap.createBitmap(textureWidth, textureHeight, bmp0.getConfig());
			Canvas canvas = new Canvas(bmp1);
	
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
	
			canvas.drawBitmap(bmp0, matrix, paint);

			nativeSetBackgroundParameters(originalAspect);

			// Eager memory reclamation.
			bmp0.recycle();
			bmp0 = null;
		
			// update the bound texture
			final int mipLevel = 0;
	    	// Replaces level 0 of the bound texture; bmp1 can be recycled right after, because
	    	// texImage2D has already copied the pixels.
	    	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, mipLevel, bmp1, 0);
		
			bmp1.recycle();
			bmp1 = null;
		}
		catch (Exception e)
		{
			// Any failure, such as an index outside the image array, is only logged and leaves the
			// previous texture contents in place.
			e.printStackTrace();
		}
	}

	Bitmap decode(BitmapFactory.Options options)
	{
		options.inScaled = false;
	   // The index defaults to 2 when picture_position has never been stored. inScaled is forced
	   // off so the resource decodes at its stored pixel size, without density scaling.
	   return BitmapFactory.decodeResource(context.getResources(), ConstantsShare.BACKGROUND_IMAGE_ARRAY[preferences.getInt("picture_position", 2)], options);		
	}
}
