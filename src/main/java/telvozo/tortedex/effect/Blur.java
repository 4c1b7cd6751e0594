package telvozo.tortedex.effect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Window captures and a box blur for the blurred backgrounds of the detail pages.
 */
public class Blur {
	/**
	 * Returns a blurred copy of the bitmap: each pixel becomes the mean of the pixels within radius
	 * along the row, then along the column.
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		// A copy, so the caller's bitmap is left unchanged and the result can take setPixels.
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Rows first: pixels one apart, rows w apart. Then columns: pixels w apart, columns one
		// apart.
		pix = blurPass(pix, w, h, radius, 1, w);
		pix = blurPass(pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** One pass over lines of len pixels that are step apart; lines start lineStep apart. */
	private static int[] blurPass(int[] pix, int len, int lines, int radius, int step, int lineStep) {
		// This pass reads from pix and writes to out, so every mean uses values this pass has not
		// yet blurred.
		int[] out = new int[pix.length];
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// At the edges the window is cut short and n counts only the pixels inside it:
				// radius 2 at i = 0 averages 3 pixels.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = pix[base + k * step];
					// The unsigned shift keeps alpha in 0..255. The other channels are masked
					// after a signed shift.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}

	/** A copy of what the activity's window shows. */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
		view.destroyDrawingCache();
		return b;
	}
}
