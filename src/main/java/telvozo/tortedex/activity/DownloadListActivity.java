/*
 * Lists the rows of the downloads table as pages of list views in a pager, with a "current/total"
 * page label, and opens a dialog for choosing the download folder. onCreate runs one query, and
 * every page shares its cursor. The dialog marks whichever offered path matches the stored
 * "savingPath" preference.
 */
package telvozo.tortedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortedex.R;

import java.util.ArrayList;

import telvozo.tortedex.adapter.ListPathAdapter;
import telvozo.tortedex.adapter.MyViewPagerAdapter;
import telvozo.tortedex.adapter.NewDownloadAdapter;
import telvozo.tortedex.adapter.PathInfo;
import telvozo.tortedex.proxy.DbHelper;

/**
 * The downloads, twelve to a page, and the choice of where downloads are saved.
 */
public class DownloadListActivity extends Activity {
	private TextView download_pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloadlist);
		download_pages = (TextView) findViewById(R.id.download_pages);
		Cursor cursor = new DbHelper(this).getReadableDatabase().rawQuery("SELECT _id, title, status,"
				+ " total_bytes AS total_size, current_bytes AS bytes_so_far FROM downloads", null);
		// Float division lets ceil round up: 13 rows give ceil(13/12.0) = 2 pages, and 0 rows give
		// 0 pages.
		final int pageCount = (int) Math.ceil(cursor.getCount() / (float) NewDownloadAdapter.PAGE_SIZE);
		ArrayList<ListView> pages = new ArrayList<ListView>();
		for (int i = 0; i < pageCount; i++) {
			ListView list = new ListView(this);
			// Every page gets the same cursor, and the index i tells the adapter which twelve rows
			// are its own.
			list.setAdapter(new NewDownloadAdapter(this, cursor, i));
			pages.add(list);
		}
		// With no pages the empty view shows and the label stays blank.
		findViewById(R.id.empty).setVisibility(pageCount == 0 ? View.VISIBLE : View.GONE);
		download_pages.setText(pageCount > 0 ? "1/" + pageCount : "");
		ViewPager pager = (ViewPager) findViewById(R.id.downloadviewPager);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions start at 0, so the label adds one: position 1 of 2 pages shows 2/2.
				download_pages.setText((position + 1) + "/" + pageCount);
			}
		});
		pager.setAdapter(new MyViewPagerAdapter(this, pages));
		findViewById(R.id.set_path).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPaths();
			}
		});
	}

	/** The places a download can be saved; the stored one is checked. */
	private void showPaths() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.downloadpath_list);
		String external = Environment.getExternalStorageDirectory().getPath();
		// With nothing stored, the SD card path is the default, so that entry starts checked. A
		// stored path that matches neither entry leaves both unchecked.
		String saved = getSharedPreferences("username", Context.MODE_APPEND).getString("savingPath", external);
		ArrayList<PathInfo> paths = new ArrayList<PathInfo>();
		paths.add(new PathInfo("SD卡", external, external.equals(saved)));
		paths.add(new PathInfo("本机存储", getFilesDir().getPath(), getFilesDir().getPath().equals(saved)));
		((ListView) dialog.findViewById(R.id.path_list)).setAdapter(new ListPathAdapter(this, paths));
		// OK only closes the dialog and stores nothing itself.
		dialog.findViewById(R.id.ok_path).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
