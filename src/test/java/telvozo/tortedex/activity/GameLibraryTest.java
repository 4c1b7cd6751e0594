package telvozo.tortedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telvozo.tortedex.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GameLibraryTest {
	static {
		TestServer.URL.length();
	}

	@Test
	public void libraryListsCategoriesAndOpensThemAndTheTopics() {
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.tv_show).performClick();
		GridView grid = (GridView) home.findViewById(R.id.gameku_gridview);
		TestServer.await(() -> grid.getCount() == 5 && grid.getChildCount() == 5);
		assertEquals("动作竞技", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText());
		assertEquals(R.drawable.bluebg_01,
				shadowOf(grid.getChildAt(1).findViewById(R.id.back_image).getBackground()).getCreatedFromResId());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent category = shadowOf(home).getNextStartedActivity();
		assertEquals(MainGameList.class.getName(), category.getComponent().getClassName());
		assertEquals("动作竞技", category.getStringExtra("type"));
		assertEquals("1", category.getStringExtra("typeid"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent topics = shadowOf(home).getNextStartedActivity();
		assertEquals(SpecialActivity.class.getName(), topics.getComponent().getClassName());
		// The topic tile hides its overlay; recycled for a category, it shows it again.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.zhezhao_image).getVisibility());
		View tile = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		assertEquals(View.VISIBLE, tile.findViewById(R.id.zhezhao_image).getVisibility());

		SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, topics).setup().get();
		GridView topicGrid = (GridView) special.findViewById(R.id.specia_gridview);
		TestServer.await(() -> topicGrid.getChildCount() == 3);
		topicGrid.setSelection(1);
		TestServer.await(() -> String.valueOf(ImageLoader.getInstance().getLoadingUriForView(SpecialActivity.imgView))
				.startsWith("http://downloads.example/pingtai.pic/game/t102.png"));
		topicGrid.performItemClick(topicGrid.getChildAt(1), 1, 1);
		assertEquals("102", shadowOf(special).getNextStartedActivity().getStringExtra("typeid"));
	}

	@Test
	public void aCategoryOfThirteenGamesHasTwoPages() {
		Intent intent = new Intent().putExtra("type", "动作竞技").putExtra("typeid", "1");
		MainGameList list = Robolectric.buildActivity(MainGameList.class, intent).setup().get();
		TextView pages = (TextView) list.findViewById(R.id.tv_pages);
		TestServer.await(() -> pages.getText().toString().equals("1/2"));
		assertEquals("动作竞技", ((TextView) list.findViewById(R.id.tv_maingamelist)).getText());
		ViewPager pager = (ViewPager) list.findViewById(R.id.gameviewPager);
		pager.setCurrentItem(1);
		assertEquals("2/2", pages.getText().toString());
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			if (grid.getAdapter().getCount() == 1) {
				grid.performItemClick(null, 0, 0);
			} else {
				// 1007 is 手柄,虚拟操控; its cell recycled for 1002 (手柄) keeps one icon.
				View cell = grid.getAdapter().getView(6, null, grid);
				ImageView second = (ImageView) cell.findViewById(R.id.imageViewcontrol2);
				assertEquals(R.drawable.xuni_device, shadowOf(second.getDrawable()).getCreatedFromResId());
				grid.getAdapter().getView(1, cell, grid);
				assertNull(second.getDrawable());
			}
		}
		assertEquals("1013", shadowOf(list).getNextStartedActivity().getStringExtra("appid"));
	}
}
