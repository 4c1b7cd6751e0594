/*
 * Robolectric tests of the downloads screen against the stub server. The screen is opened through
 * the home screen's download button, with rows inserted straight into the downloads table and
 * per-title preferences holding each game's name, package and appid. The tests check the paging
 * and row text, that reused rows reset their status and progress, and the path dialog.
 */
package telvozo.tortedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import telvozo.tortedex.TestServer;
import telvozo.tortedex.control.GetMyGame;
import telvozo.tortedex.proxy.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {
	static {
		// Touching URL runs TestServer's static setup, which sets tortedex.url before TvInfoCode
		// reads it on first load.
		TestServer.URL.length();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Thirteen downloads of 2048 bytes, 512 loaded, the first of an installed game. */
	private static DownloadListActivity openWithThirteenRows(HomeActivity home) {
		SQLiteDatabase db = new DbHelper(home).getWritableDatabase();
		for (int i = 1; i <= 13; i++) {
			// Each row has 512 of 2048 bytes, so its progress is 512*100/2048 = 25, as asserted
			// below.
			db.execSQL("INSERT INTO downloads (_id, title, status, total_bytes, current_bytes) VALUES (?, ?, 2, 2048, 512)",
					new Object[] { i, "t" + i });
			// Each row's title names a preferences file, and the row is expected to show that
			// file's name, such as "game 1".
			home.getSharedPreferences("t" + i, Context.MODE_APPEND).edit().putString("name", "game " + i)
					.putString("packageName", "com.example.game" + (1000 + i)).putString("appid", "" + (1000 + i))
					.commit();
		}
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game1001";
		// Only game 1001 is installed, so only it should be reported to the server.
		shadowOf(home.getPackageManager()).installPackage(installed);
		return open(home);
	}

	/** The downloads screen, opened from the home screen's download button. */
	private static DownloadListActivity open(HomeActivity home) {
		home.findViewById(R.id.downloadmenu).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// setup runs create, start and resume, so the pager has built its pages.
		return Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
	}

	@Test
	public void listShowsTheRowsInPagesAndReportsTheInstalledGame() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		// Waits for registration, since the GetUserGames query below needs the userguid.
		TestServer.await(() -> !HomeActivityTest.userguid(home).equals(""));
		DownloadListActivity downloads = openWithThirteenRows(home);
		// 13 rows at twelve to a page give two pages.
		assertEquals("1/2", ((TextView) downloads.findViewById(R.id.download_pages)).getText().toString());
		ViewPager pager = (ViewPager) downloads.findViewById(R.id.downloadviewPager);
		ListView first = (ListView) pager.getChildAt(0);
		// Rows are laid out only after the looper runs, so the test waits for them.
		TestServer.await(() -> first.getChildCount() > 0);
		View row = first.getChildAt(0);
		assertEquals("game 1", text(row, R.id.download_ItemText));
		assertEquals(Formatter.formatFileSize(downloads, 512) + "/" + Formatter.formatFileSize(downloads, 2048),
				text(row, R.id.download_size));
		assertEquals(25, ((ProgressBar) row.findViewById(R.id.download_progress)).getProgress());
		assertEquals("下载中", text(row, R.id.download_status));
		pager.setCurrentItem(1);
		assertEquals("2/2", ((TextView) downloads.findViewById(R.id.download_pages)).getText().toString());
		// The second page holds the one remaining row.
		assertEquals(1, ((ListView) pager.getChildAt(1)).getAdapter().getCount());

		String userguid = HomeActivityTest.userguid(home);
		TestServer.Recorder games = new TestServer.Recorder();
		// The report arrives asynchronously, so the query is repeated, with the recorder cleared
		// each time, until game 1001 appears.
		TestServer.await(() -> {
			games.messages.clear();
			new GetMyGame().getmygame(TestServer.URL + "GetUserGames?userguid=" + userguid + "&type=2", games);
			return ((String) games.first()[1]).contains("\"appid\":\"1001\"");
		});
		assertFalse(((String) games.first()[1]).contains("\"appid\":\"1002\""));
	}

	@Test
	public void aReusedRowShowsItsOwnStatusAndProgress() {
		HomeActivity home = HomeActivityTest.start();
		// finished, failed, and paused with one extra file that has no record yet
		new DbHelper(home).getWritableDatabase().execSQL("INSERT INTO downloads (_id, title, status, total_bytes,"
				+ " current_bytes) VALUES (1, 'a', 8, 2048, 2048), (2, 'b', 16, 2048, 1024), (3, 'c', 4, 2048, 0)");
		// Row c's extra file has no record of its own, and the paused status is still expected.
		home.getSharedPreferences("c", Context.MODE_APPEND).edit().putString("datafiles", "c.obb").commit();
		DownloadListActivity downloads = open(home);
		ListView list = (ListView) ((ViewPager) downloads.findViewById(R.id.downloadviewPager)).getChildAt(0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("下载完成", text(row, R.id.download_status));
		// Passing the earlier row as convertView makes each later call reuse it.
		list.getAdapter().getView(1, row, list);
		assertEquals("", text(row, R.id.download_status));
		list.getAdapter().getView(2, row, list);
		assertEquals("暂停中", text(row, R.id.download_status));
		// Row b was at 1024/2048, which is 50, so the reused row must drop to c's 0.
		assertEquals(0, ((ProgressBar) row.findViewById(R.id.download_progress)).getProgress());
	}

	@Test
	public void choosingAPathStoresIt() {
		HomeActivity home = HomeActivityTest.start();
		DownloadListActivity downloads = openWithThirteenRows(home);
		downloads.findViewById(R.id.set_path).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView paths = (ListView) dialog.findViewById(R.id.path_list);
		TestServer.await(() -> paths.getChildCount() == 2);
		// No stored path means the SD card default applies, so the first entry starts checked.
		assertTrue(((android.widget.RadioButton) paths.getChildAt(0).findViewById(R.id.radio_btn)).isChecked());
		// Clicking the second radio button must store the app files directory as savingPath.
		paths.getChildAt(1).findViewById(R.id.radio_btn).performClick();
		assertEquals(downloads.getFilesDir().getPath(), downloads.getSharedPreferences("username", Context.MODE_APPEND)
				.getString("savingPath", ""));
		// A fresh view of the first entry shows that it is now unchecked.
		View sdCard = paths.getAdapter().getView(0, null, paths);
		assertFalse(((android.widget.RadioButton) sdCard.findViewById(R.id.radio_btn)).isChecked());
		dialog.findViewById(R.id.ok_path).performClick();
		assertFalse(dialog.isShowing());
	}
}
