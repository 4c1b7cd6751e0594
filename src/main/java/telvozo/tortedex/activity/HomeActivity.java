/*
 * Builds the home screen: four pages in a pager, a row of title views that switch pages on focus
 * or click, buttons to the downloads and records screens, and a first-run registration. The
 * game-library page starts with one fixed topic entry and gains category entries when the
 * GetAppType reply reaches typeHandler. If no "userguid" is stored, Register is called and
 * registerHandler saves the returned id, so later starts skip registration. Replies arrive as
 * messages whose obj is JSON text, and they are parsed on the main thread.
 */
package telvozo.tortedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortedex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.adapter.GamekuAdapter;
import telvozo.tortedex.adapter.GamekuInfo;
import telvozo.tortedex.adapter.MyViewPagerAdapter;
import telvozo.tortedex.control.GetAppType;
import telvozo.tortedex.control.Register;
import telvozo.tortedex.view.IVstHomeView;
import telvozo.tortedex.view.MySelfLayout;
import telvozo.tortedex.view.RecommendView;
import telvozo.tortedex.view.SearchLayout;

/**
 * The launcher: a row of tab titles over a pager of four pages (recommended, game library, my
 * games, search). Focusing or clicking a title shows its page.
 */
public class HomeActivity extends Activity {
	/**
	 * These fields are static, so they point at the views of the most recently created home screen
	 * and are shared by all instances.
	 */
	public static TextView tv_show, myself;
	/** The page shown. */
	public static int mCurSel;
	public static boolean canselect;
	private ViewPager mViewPager;
	private ArrayList<GamekuInfo> gamekuInfos = new ArrayList<GamekuInfo>();
	private GamekuAdapter gamekuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		tv_show = (TextView) findViewById(R.id.tv_show);
		myself = (TextView) findViewById(R.id.myself);
		mViewPager = (ViewPager) findViewById(R.id.main_layout_pager);
		ArrayList<View> pages = new ArrayList<View>();
		pages.add(new RecommendView(this));
		pages.add(initGameku());
		pages.add(new MySelfLayout(this));
		pages.add(new SearchLayout(this));
		// Only pages that implement IVstHomeView are set up here, with views looked up before
		// listeners are set.
		for (View page : pages) {
			if (page instanceof IVstHomeView) {
				((IVstHomeView) page).initView();
				((IVstHomeView) page).initListener();
			}
		}
		mViewPager.setAdapter(new MyViewPagerAdapter(this, pages));
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps mCurSel in step with both swipes and setCurrentItem calls.
				mCurSel = position;
			}
		});
		// Reset here because the field is static and may still hold a page from an earlier home
		// screen.
		mCurSel = 0;
		// Title i selects page i, so this order must match the order in which the pages were added
		// above.
		int[] titles = { R.id.recommend, R.id.tv_show, R.id.myself, R.id.search_allline };
		for (int i = 0; i < titles.length; i++) {
			final int page = i;
			View title = findViewById(titles[i]);
			// Moving remote focus onto a title is enough to switch pages, with no click needed.
			title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						mViewPager.setCurrentItem(page);
					}
				}
			});
			title.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
		}
		findViewById(R.id.downloadmenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, DownloadListActivity.class));
			}
		});
		findViewById(R.id.peoplehead).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, MyRecordActivity.class));
			}
		});
		// An empty or missing userguid means this install has not registered yet.
		if (getSharedPreferences("username", Context.MODE_APPEND).getString("userguid", "").equals("")) {
			new Register().register(TvInfoCode.url + "Register?pfid=3&chanid=15", registerHandler);
		}
	}

	/** The game-library page: the topic entry first, then the categories from the server. */
	private View initGameku() {
		View view = LayoutInflater.from(this).inflate(R.layout.gamekulayout, null);
		GamekuInfo topic = new GamekuInfo();
		topic.name = "热门专题";
		topic.img2 = "0";
		gamekuInfos.add(topic);
		gamekuAdapter = new GamekuAdapter(this, gamekuInfos);
		GridView grid = (GridView) view.findViewById(R.id.gameku_gridview);
		grid.setAdapter(gamekuAdapter);
		// A remote's click selects the grid item; it opens what the item's overlay opens.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				v.findViewById(R.id.zhezhao_image).performClick();
			}
		});
		// The request starts before the adapter has any server data; typeHandler appends the
		// entries and refreshes the grid later.
		new GetAppType().getapphottype(TvInfoCode.url + "GetAppType", typeHandler);
		return view;
	}

	@SuppressLint("HandlerLeak")
	private Handler typeHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONArray arr = new JSONObject(msg.obj.toString()).getJSONArray("datalist");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject temp = arr.getJSONObject(i);
					GamekuInfo info = new GamekuInfo();
					info.id = temp.getString("id");
					info.name = temp.getString("name");
					// img gets the picture host prefix, while img2 is kept as sent.
					info.img = "http://downloads.example/pingtai.pic/game/" + temp.getString("img");
					info.img2 = temp.getString("img2");
					// Appended after the topic entry, which stays at position 0.
					gamekuInfos.add(info);
				}
				gamekuAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/** Stores the user id the server hands out. */
	@SuppressLint("HandlerLeak")
	private Handler registerHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String userguid = new JSONObject(msg.obj.toString()).getString("userguid");
				// commit writes at once, so a later read of "userguid", such as the one on the
				// records screen, sees it.
				getSharedPreferences("username", Context.MODE_APPEND).edit().putString("userguid", userguid).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
