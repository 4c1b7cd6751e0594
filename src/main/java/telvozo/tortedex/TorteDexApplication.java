package telvozo.tortedex;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the image loader once, before any screen shows a picture.
 */
public class TorteDexApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// This runs before any activity is created, so every screen finds the loader ready.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
