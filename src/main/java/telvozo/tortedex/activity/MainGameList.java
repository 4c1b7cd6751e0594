/*
 * Shows the games of one category or topic. onCreate sets the title from the "type" extra and
 * requests the list for "typeid". The reply's datalist text goes to init, which builds one grid
 * per page. The name, icon, size, tag and appid arrays are read from datalist separately and
 * matched by index. appids is kept in a field so that clicks can map a grid position back to a
 * game.
 */
package telvozo.tortedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortedex.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.adapter.MyGameListGridViewAdapter;
import telvozo.tortedex.adapter.MyViewPagerAdapter;
import telvozo.tortedex.control.GetAppList;
import telvozo.tortedex.util.JSONUtils;

/**
 * The games of a category or topic ("typeid"), in pages of twelve; "type" is the title.
 */
public class MainGameList extends Activity {
	private ViewPager mViewPager;
	private TextView tv_pages;
	private String[] appids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maingamelist);
		((TextView) findViewById(R.id.tv_maingamelist)).setText(getIntent().getStringExtra("type"));
		mViewPager = (ViewPager) findViewById(R.id.gameviewPager);
		tv_pages = (TextView) findViewById(R.id.tv_pages);
		new GetAppList().getapplist(TvInfoCode.url + "getapplist?pfid=3&chanid=15&typeid="
				+ getIntent().getStringExtra("typeid"), handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread, since the handler was created there, so init may build views.
		public void handleMessage(Message msg) {
			try {
				String datalist = new JSONObject(msg.obj.toString()).getString("datalist");
				init(datalist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private void init(String datalist) {
		// Unreadable datalist, or a key missing from any entry, gives an empty array for that key.
		String[] names = JSONUtils.getStringArray(datalist, "name", new String[0]);
		String[] icons = JSONUtils.getStringArray(datalist, "icon", new String[0]);
		String[] sizes = JSONUtils.getStringArray(datalist, "size", new String[0]);
		String[] tags = JSONUtils.getStringArray(datalist, "tag", new String[0]);
		appids = JSONUtils.getStringArray(datalist, "appid", new String[0]);
		for (int i = 0; i < icons.length; i++) {
			icons[i] = "http://downloads.example/pingtai.pic/game/" + icons[i];
		}
		// The page count follows names: 25 names give ceil(25/12.0) = 3 pages.
		final int pageCount = (int) Math.ceil(names.length / (float) MyGameListGridViewAdapter.PAGE_SIZE);
		ArrayList<GridView> pages = new ArrayList<GridView>();
		for (int i = 0; i < pageCount; i++) {
			GridView gv = new GridView(this);
			gv.setAdapter(new MyGameListGridViewAdapter(this, icons, names, sizes, tags, i));
			// Six columns, so a page of twelve fills two rows.
			gv.setNumColumns(6);
			gv.setSelector(R.drawable.item_focus);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(MainGameList.this, GameInfoActivity.class);
					// The list index is the page times the page size plus the position: position 3
					// on the second page is 12 + 3 = 15.
					intent.putExtra("appid", appids[mViewPager.getCurrentItem() * MyGameListGridViewAdapter.PAGE_SIZE + position]);
					startActivity(intent);
				}
			});
			pages.add(gv);
		}
		// With no games the label stays blank.
		tv_pages.setText(pageCount > 0 ? "1/" + pageCount : "");
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Shows the 1-based page, for example 2/3.
				tv_pages.setText((position + 1) + "/" + pageCount);
			}
		});
		mViewPager.setAdapter(new MyViewPagerAdapter(this, pages));
	}
}
