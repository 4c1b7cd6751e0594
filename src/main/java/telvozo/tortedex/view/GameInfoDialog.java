/*
 * Gives a view a blurred background: the activity capture from Blur.takeScreenShot goes through
 * CompressionImage.small with factor 0.1f, then through Blur.fastblur with radius 15.
 */
package telvozo.tortedex.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import telvozo.tortedex.custom.CompressionImage;
import telvozo.tortedex.effect.Blur;

/**
 * GameInfo背景模糊
 */
public class GameInfoDialog{


	public static void getGameInfoDialog (Activity context,View view) {
		
		Bitmap bmpSmall = CompressionImage.small(Blur.takeScreenShot(context),0.1f);
		Bitmap blurred = Blur.fastblur(context, bmpSmall,15);
		BitmapDrawable background = new BitmapDrawable(blurred);
		view.setBackgroundDrawable(background);
	}
}
