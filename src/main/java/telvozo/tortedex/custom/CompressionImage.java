package telvozo.tortedex.custom;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class CompressionImage {
	/** The bitmap scaled by scale in both directions. */
	public static Bitmap small(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Filtering smooths the scaled pixels. A scale of 0.5 turns 200 by 160 into 100 by 80.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
