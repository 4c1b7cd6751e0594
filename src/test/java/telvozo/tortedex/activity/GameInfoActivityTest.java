package telvozo.tortedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.tortedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telvozo.tortedex.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GameInfoActivityTest {
	static {
		TestServer.URL.length();
	}

	private static String text(GameInfoActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void detailOfARecommendedGameShowsTheServersGame() {
		HomeActivity home = HomeActivityTest.start();
		((GridView) home.findViewById(R.id.list1)).performItemClick(null, 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		GameInfoActivity page = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
		TestServer.await(() -> page.findViewById(R.id.detail_gametitle) != null
				&& text(page, R.id.detail_gametitle).equals("街头射击"));
		assertEquals("28.5M", text(page, R.id.detail_momerysize1));
		assertEquals("动作竞技", text(page, R.id.detail_gametype1));
		assertEquals("2.0.1", text(page, R.id.detail_space2));
		assertEquals("在街头巷战中消灭敌人的射击游戏。", text(page, R.id.detail_textinfo));
		assertEquals("鼠标", text(page, R.id.text_control2));
	}

	@Test
	public void unknownGameLeavesThePageOpen() {
		Intent intent = new Intent().putExtra("appid", "9999");
		GameInfoActivity page = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
		TestServer.await(() -> page.findViewById(R.id.detail_gametitle) != null);
		TestServer.Recorder reply = new TestServer.Recorder();
		new telvozo.tortedex.control.GetAppInfo().getappinfo(TestServer.URL + "GetAppInfo?appid=9999", reply);
		reply.first();
		assertEquals("", text(page, R.id.detail_gametitle));
		assertFalse(page.isFinishing());
	}
}
