package telvozo.tortedex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tortedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telvozo.tortedex.TestServer;
import telvozo.tortedex.activity.HomeActivity;
import telvozo.tortedex.activity.HomeActivityTest;
import telvozo.tortedex.control.CompleteSetup;
import telvozo.tortedex.proxy.DbHelper;
import telvozo.tortedex.util.HMACSHA1Util;

@RunWith(RobolectricTestRunner.class)
public class MySelfLayoutTest {
	static {
		TestServer.URL.length();
	}

	/** The grid of the pager whose adapter holds count items. */
	private static GridView page(ViewPager pager, int count) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			if (grid.getAdapter().getCount() == count) {
				return grid;
			}
		}
		throw new AssertionError("no page of " + count);
	}

	@Test
	public void newInstallRegistersAndShowsTheNotices() {
		HomeActivity home = HomeActivityTest.start();
		TestServer.await(() -> !HomeActivityTest.userguid(home).equals(""));
		home.findViewById(R.id.myself).performClick();
		TestServer.await(() -> home.findViewById(R.id.norecently) != null
				&& home.findViewById(R.id.norecently).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.nocollection).getVisibility());
	}

	@Test
	public void reportedGamesShowAsRecent() throws Exception {
		HomeActivity first = HomeActivityTest.start();
		TestServer.await(() -> !HomeActivityTest.userguid(first).equals(""));
		for (String game : new String[] { "1001", "1003" }) {
			String query = "pfid=3&chanid=15&appid=" + game + "&userguid=" + HomeActivityTest.userguid(first)
					+ "&packagename=com.example.game" + game;
			TestServer.Recorder reply = new TestServer.Recorder();
			new CompleteSetup().completesetup(TestServer.URL + "CompleteSetup?" + query + "&sign="
					+ HMACSHA1Util.getSignature(query, "YOUR_SIGN_KEY"), reply);
			assertEquals(true, ((String) reply.first()[1]).contains("\"code\":1"));
		}
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.myself).performClick();
		ViewPager recent = (ViewPager) home.findViewById(R.id.recently_Pager);
		TestServer.await(() -> recent.getChildCount() == 1);
		GridView grid = page(recent, 2);
		assertEquals("街头射击", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.myItemText)).getText());
		assertEquals(View.GONE, home.findViewById(R.id.norecently).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.Pagertoright1).getVisibility());
	}

	@Test
	public void eightCollectedGamesMakeTwoPagesAndPageTwoOpensTheEighth() {
		SQLiteDatabase db = new DbHelper(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (int i = 1; i <= 8; i++) {
			db.execSQL("INSERT INTO downloads (appid, name, icon) VALUES (?, ?, ?)",
					new Object[] { "100" + i, "game " + i, "g100" + i + ".png" });
		}
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.myself).performClick();
		ViewPager collection = (ViewPager) home.findViewById(R.id.mycollection_Pager);
		TestServer.await(() -> collection.getChildCount() == 2);
		assertEquals(View.GONE, home.findViewById(R.id.nocollection).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.Pagertoright).getVisibility());
		collection.setCurrentItem(1);
		assertEquals(View.INVISIBLE, home.findViewById(R.id.Pagertoright).getVisibility());
		page(collection, 1).performItemClick(null, 0, 0);
		assertEquals("1008", shadowOf(home).getNextStartedActivity().getStringExtra("appid"));
		// Focus coming back rebuilds the pager at page 0, whose first game is the first one.
		home.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		page(collection, 7).performItemClick(null, 0, 0);
		assertEquals("1001", shadowOf(home).getNextStartedActivity().getStringExtra("appid"));
	}
}
