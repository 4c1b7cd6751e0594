package telvozo.tortedex.custom;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads pictures on a worker thread and keeps them in a soft cache by URL.
 */
public class AsyncImageLoader {
	/**
	 * Soft references let the system reclaim pictures when memory runs low; a cleared entry counts
	 * as not cached.
	 */
	private ConcurrentHashMap<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void ImageLoaded(Drawable imageDrawable);
	}

	/**
	 * Returns the cached picture, or null and hands the picture to callback on the caller's thread
	 * once it has loaded.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		SoftReference<Drawable> cached = imageCache.get(imageUrl);
		// A cleared reference falls through to a new load.
		if (cached != null && cached.get() != null) {
			return cached.get();
		}
		// The handler is made on the caller's thread, so that thread needs a looper, and the
		// callback runs there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callback.ImageLoaded((Drawable) msg.obj);
			}
		};
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					Drawable drawable = Drawable.createFromStream(in, "src");
					in.close();
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					handler.sendMessage(handler.obtainMessage(0, drawable));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}
}
