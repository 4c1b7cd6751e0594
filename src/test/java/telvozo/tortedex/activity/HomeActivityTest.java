package telvozo.tortedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telvozo.tortedex.TestServer;
import telvozo.tortedex.view.MySelfLayout;
import telvozo.tortedex.view.RecommendView;
import telvozo.tortedex.view.SearchLayout;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	static {
		TestServer.URL.length();
	}

	/** Starts the launcher as the system does and waits for the recommended games. */
	public static HomeActivity start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.list1);
		TestServer.await(() -> grid.getCount() == 10 && grid.getChildCount() > 0);
		return home;
	}

	@Test
	public void homeShowsFourPagesAndTheRecommendedGames() {
		HomeActivity home = start();
		ViewPager pager = (ViewPager) home.findViewById(R.id.main_layout_pager);
		System.out.println("Home screen shows:");
		describe(home.getWindow().getDecorView());
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(pager.getChildAt(0) instanceof RecommendView);
		assertEquals(R.id.gameku_gridview, pager.getChildAt(1).getId());
		pager.setCurrentItem(3);
		TestServer.await(() -> pager.getChildCount() == 4);
		assertTrue(pager.getChildAt(2) instanceof MySelfLayout);
		assertTrue(pager.getChildAt(3) instanceof SearchLayout);
		assertEquals(3, HomeActivity.mCurSel);
		assertEquals("极速赛车", text(home, R.id.ItemText));
		assertEquals("动作竞技", text(home, R.id.gametype_txt));
		GridView grid = (GridView) home.findViewById(R.id.list1);
		assertEquals("疾速飞车", ((TextView) grid.getChildAt(1).findViewById(R.id.game_title)).getText().toString());
	}

	@Test
	public void selectionUpdatesTheBigPictureTextsAndAClickOpensTheItem() {
		HomeActivity home = start();
		home.findViewById(R.id.big_image).performClick();
		assertEquals("1001", shadowOf(home).getNextStartedActivity().getStringExtra("appid"));
		GridView grid = (GridView) home.findViewById(R.id.list1);
		grid.setSelection(2);
		TestServer.await(() -> text(home, R.id.ItemText).equals("街头射击"));
		assertEquals("动作竞技", text(home, R.id.gametype_txt));
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageview2).getVisibility());
		home.findViewById(R.id.big_image).performClick();
		Intent game = shadowOf(home).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("1003", game.getStringExtra("appid"));
		grid.performItemClick(null, 8, 8);
		Intent category = shadowOf(home).getNextStartedActivity();
		assertEquals(MainGameList.class.getName(), category.getComponent().getClassName());
		assertEquals("动作竞技", category.getStringExtra("type"));
		assertEquals("1", category.getStringExtra("typeid"));
	}

	/** The user id the app stored, "" before registration. */
	public static String userguid(android.content.Context context) {
		return context.getSharedPreferences("username", android.content.Context.MODE_APPEND).getString("userguid", "");
	}

	static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Prints the shown texts and which views hold images. */
	static void describe(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println("  image: " + view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
