/*
 * Image callback that shows the loaded Drawable as the background of the given View, so it works
 * for any View type.
 */
package telvozo.tortedex.custom;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 图片回调接口实现
 * 
 */
public class CallbackImpLayout implements AsyncImageLoader.ImageCallback {
	private View imageView;

	public CallbackImpLayout(View imageView) {
		this.imageView = imageView;
	}

	@Override
	public void ImageLoaded(Drawable imageDrawable) {
		imageView.setBackgroundDrawable(imageDrawable);
	}

}
