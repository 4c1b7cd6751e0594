package telvozo.tortedex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telvozo.tortedex.TestServer;
import telvozo.tortedex.activity.HomeActivity;
import telvozo.tortedex.activity.HomeActivityTest;

@RunWith(RobolectricTestRunner.class)
public class SearchLayoutTest {
	static {
		TestServer.URL.length();
	}

	private HomeActivity home;

	private SearchLayout openSearch() {
		home = HomeActivityTest.start();
		home.findViewById(R.id.search_allline).performClick();
		ViewPager pager = (ViewPager) home.findViewById(R.id.main_layout_pager);
		TestServer.await(() -> pager.getChildCount() == 4);
		SearchLayout search = (SearchLayout) pager.getChildAt(3);
		TestServer.await(() -> text(R.id.TextView1).equals("大家都在搜：") && search.gv != null);
		return search;
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private void press(int key, String shown) {
		home.findViewById(key).performClick();
		TestServer.await(() -> text(R.id.TextView1).equals(shown));
	}

	@Test
	public void twoKeysSearchAndPageAndAClickOpensTheGame() {
		SearchLayout search = openSearch();
		ImageView j = (ImageView) home.findViewById(R.id.ImageViewj);
		j.requestFocus();
		assertEquals(R.drawable.press, shadowOf(j.getDrawable()).getCreatedFromResId());
		home.findViewById(R.id.ImageViewa).requestFocus();
		assertEquals(R.drawable.j, shadowOf(j.getDrawable()).getCreatedFromResId());
		press(R.id.ImageViewj, "共搜到9个");
		press(R.id.ImageViews, "共搜到6个");
		assertEquals("JS", text(R.id.inputtext));
		assertEquals(2, search.gv.length);
		assertEquals("1/2", text(R.id.search_result));
		View row = search.gv[0].getAdapter().getView(0, null, search.gv[0]);
		assertEquals("极速赛车", ((TextView) row.findViewById(R.id.ItemText)).getText().toString());
		ImageView second = (ImageView) row.findViewById(R.id.imageViewcontrol2);
		assertEquals(R.drawable.control, shadowOf(second.getDrawable()).getCreatedFromResId());
		// The row recycled for 疾速飞车 (手柄 only) drops the second icon.
		search.gv[0].getAdapter().getView(1, row, search.gv[0]);
		assertNull(second.getDrawable());
		search.mViewPager.setCurrentItem(1);
		assertEquals("2/2", text(R.id.search_result));
		search.gv[1].performItemClick(search.gv[1].getAdapter().getView(0, null, search.gv[1]), 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("1006", intent.getStringExtra("appid"));
	}

	@Test
	public void noMatchThenDeleteAndCleanBringTheSearchedMostBack() throws Exception {
		SearchLayout search = openSearch();
		press(R.id.ImageViewq, "共搜到2个");
		press(R.id.ImageViewq, "没有找到你要搜的游戏");
		assertEquals(0, search.gv.length);
		assertEquals("", text(R.id.search_result));
		press(R.id.delete, "共搜到2个");
		assertEquals("Q", text(R.id.inputtext));
		press(R.id.clean, "大家都在搜：");
		TestServer.await(() -> search.gv.length == 2);
		assertEquals("", text(R.id.inputtext));
		assertEquals("1/2", text(R.id.search_result));
		TestServer.offline(() -> press(R.id.ImageViewq, "没有找到你要搜的游戏"));
	}
}
