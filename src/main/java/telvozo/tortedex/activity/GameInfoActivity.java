package telvozo.tortedex.activity;

import android.app.Activity;
import android.os.Bundle;

import telvozo.tortedex.view.GameInfoLayout;

/**
 * A game's detail page for the extra "appid", over a blurred capture of the window.
 */
public class GameInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GameInfoLayout captures the window as it is built, so it waits until the window is laid out.
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				GameInfoLayout layout = new GameInfoLayout(GameInfoActivity.this);
				setContentView(layout);
				// Views are looked up before listeners are set, and the data loads last.
				layout.initView();
				layout.initListener();
				layout.updateData();
			}
		});
	}
}
