/*
 * Image callback that puts the loaded Drawable into the ImageView's image content rather than its
 * background.
 */
package telvozo.tortedex.custom;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片回调接口实现
 * 
 */
public class CallbackImplNew implements AsyncImageLoader.ImageCallback {
	private ImageView imageView;

	public CallbackImplNew(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void ImageLoaded(Drawable imageDrawable) {
		imageView.setImageDrawable(imageDrawable);

	}
}
