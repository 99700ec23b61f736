/*
 * Shrinks a photo file to a JPEG at quality 50. compressImage reads the EXIF rotation, decodes the
 * bounds only, picks a sample size from a 3000-pixel limit, decodes for real, rotates by the EXIF
 * angle, writes the result and recycles both bitmaps.
 */
package me.garsavio.diabetes.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {

	/**
	 * Flipped or transposed orientations and read errors all give 0.
	 */
	public static int readRotationDegrees(String src) {

	    int angle = 0, orientation;

	    try {
	        ExifInterface ei = new ExifInterface(src);
	        orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

	        switch(orientation) {
	            case ExifInterface.ORIENTATION_ROTATE_90:angle = 90;break;
	            case ExifInterface.ORIENTATION_ROTATE_180:angle = 180;break;
	            case ExifInterface.ORIENTATION_ROTATE_270:angle = 270;break;
	        }

	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    return angle;
	}
	
	public static Bitmap rotateBitmap(int angle, Bitmap bmp) {
		
		Bitmap rotatedBmp = null;
	    
		// 创建新的图片
		Matrix matrix = new Matrix();
    	matrix.postRotate(angle);
    	System.out.println("angle2=" + angle);
    	// For an angle of 0, createBitmap can return the source bitmap itself; the isRecycled
    	// check in recycleBitmap makes the second recycle call harmless.
    	rotatedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	    
	    return rotatedBmp;
	}
	
	public static void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    public static String compressImage(String pathName, String targetPath) {
    	
    	
    	Bitmap bitmap = null;
    	int MAX_WITH_PIXELS = 3000;
    
    	int angle = readRotationDegrees(pathName);
    	
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inJustDecodeBounds = true;
    	bitmap = BitmapFactory.decodeFile(pathName, opts);

    	int imgWidth = opts.outWidth;
    	int imgHeight = opts.outHeight;
    	int size = 1;
    	// Takes the larger ceiling ratio: 4000x2500 gives max(2, 1) = 2, so it decodes at about
    	// 2000x1250; images within 3000 on both sides keep size 1.
    	if (imgWidth > MAX_WITH_PIXELS || imgHeight > MAX_WITH_PIXELS) {
    	size = Math.max((int) Math.ceil(imgWidth * 1.0 / MAX_WITH_PIXELS),
    	(int) Math.ceil(imgHeight * 1.0 / MAX_WITH_PIXELS));
    	}
    	opts.inJustDecodeBounds = false;
    	opts.inSampleSize = size;

    	bitmap = BitmapFactory.decodeFile(pathName, opts);

    	// An unreadable file yields a null bitmap and an empty string instead of a path.
    	if (bitmap == null)
    		return "";

    	// rotate the bmp if needed;
    	Bitmap rotated = rotateBitmap(angle, bitmap);
    	
    	FileOutputStream out = null;
    	try {
    		// A failed open is only logged, and targetPath is still returned.
    		out = new FileOutputStream(targetPath);
    		rotated.compress(Bitmap.CompressFormat.JPEG, 50, out);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} finally {
    		if (out != null) {
    			try {
    				out.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}

    	recycleBitmap(rotated);
    	recycleBitmap(bitmap);
    	System.gc();
    	
    	return targetPath;	
    }
}
