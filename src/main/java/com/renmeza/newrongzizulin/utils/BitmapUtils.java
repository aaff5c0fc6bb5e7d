/*
 * Shrinks pictures in two stages: decodeBitmapFromFile cuts the size by whole powers of two while
 * decoding, and createScaleBitmap then fits the result exactly into a box. The first stage keeps
 * the decoded memory low; the second sets the final dimensions.
 */
package com.renmeza.newrongzizulin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes and scales pictures to about a requested size before they are Base64-encoded.
 */
public class BitmapUtils {

    /**
     * Decodes the file, sampled down by a power of two while both sides stay at least reqWidth x
     * reqHeight.
     */
    public static Bitmap decodeBitmapFromFile(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Example: a 4000x3000 picture with 1000x750 requested makes sample go 1, 2, 4 and stop,
        // decoding at 1000x750. An unreadable file leaves outWidth at -1, so sample stays 1.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Scales src down to fit inside width x height, keeping its aspect ratio. A picture that fits
     * already is returned as it is. src is left for the caller to recycle.
     */
    public static Bitmap createScaleBitmap(Bitmap src, int width, int height) {
        // Example: 1000x750 into 800x800 gives min(0.8, 1.067) = 0.8, so the result is 800x600.
        float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        if (scale >= 1) {
            return src;
        }
        // Math.max stops a very thin picture from rounding one side down to 0 pixels.
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }
}
