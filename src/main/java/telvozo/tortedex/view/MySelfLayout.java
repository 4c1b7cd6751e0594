/*
 * Shows two horizontally paged grids of games: recently played games fetched from a server, and
 * collected games read from a local database. initView binds the widgets, starts the server
 * request, whose reply arrives later in handler, and builds the collection pager at once from
 * DbHelper rows. Each pager holds one seven-column GridView per page, and a page-change listener
 * records the current page so a click can be mapped back to an absolute item and opened in
 * GameInfoActivity with its appid. Regaining window focus while the home selection is 2 runs
 * initView again and rebuilds both pagers.
 */
package telvozo.tortedex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telvozo.tortedex.proxy.DbHelper;
import com.tortedex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.activity.GameInfoActivity;
import telvozo.tortedex.activity.HomeActivity;
import telvozo.tortedex.adapter.MySelfAdapter;
import telvozo.tortedex.adapter.MyViewPagerAdapter;
import telvozo.tortedex.control.GetMyGame;
import telvozo.tortedex.proxy.GameInfo;
import telvozo.tortedex.util.JSONUtils;

public class MySelfLayout extends LinearLayout implements IVstHomeView {

	private Context mContext;
	private List<GridView> mLists;
	private List<GridView> myLists;
	/**
	 * Current page of the recent pager (index) and of the collection pager (indexnew); click
	 * listeners multiply them by PAGE_SIZE, so each must be reset whenever its pager is rebuilt.
	 */
	private int index = 0, indexnew = 0;
	public ViewPager mViewPager, mycollection_Pager;
	private MyViewPagerAdapter adapter;
	private ArrayList<GameInfo> gameInfos;
	MySelfAdapter[] mySelfAdapter;
	GridView[] gv;
	TextView TextViewList, mycollection_result, nocollection, norecently;
	ImageView Pagertoright, Pagertoright1;
	String[] iconurl, appids, names, controlPic, packagenames,
			version, checkupdate, myappids, myiconurl, mynames;
	private String APPid;
	private GetMyGame getmygame;
	/**
	 * Stays true until the first server reply has been parsed; later replies also hand focus back
	 * to the home view after rebuilding.
	 */
	private boolean firstIn = true;

	/**
	 * what 0 rebuilds the collection pager from the database; what 1 returns focus to
	 * HomeActivity.myself; other values are ignored.
	 */
	private Handler handler2 = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				initViewmycollection();
			}else if(msg.what == 1)
			{
				HomeActivity.myself.requestFocus();
			}
		}
	};
	private DbHelper dbHelper;

	/**
	 * Receives the reply from GetMyGame; msg.obj is read through toString as JSON text, and a
	 * malformed reply is only logged, leaving the recent section as it was.
	 */
	private Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			JSONObject ja;
			try {
				ja = new JSONObject(msg.obj.toString());
				int code = ja.getInt("code");
				// Code 1 means games are listed and code -1 means none are; any other code changes
				// nothing on screen.
				if (code == 1) {
					norecently.setVisibility(View.GONE);
					mViewPager.setVisibility(View.VISIBLE);
					parseJsonMulti(msg.obj.toString());
				} else if (code == -1) {
					norecently.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.INVISIBLE);
					Pagertoright1.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	public MySelfLayout(Context context) {
		super(context);
		mContext = context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		// Picks one of two inflated layouts depending on whether the stored preference of that
		// name contains the same text; both must define the ids that initView looks up.
		if (mContext.getSharedPreferences("MiBOX", Context.MODE_PRIVATE)
				.getString("MiBOX", "").contains("MiBOX")) {
			addView(LayoutInflater.from(mContext).inflate(R.layout.mimy_layout,
					null));

		} else {
			addView(LayoutInflater.from(mContext).inflate(R.layout.my_layout,
					null));
		}

	}

	/**
	 * Builds the request from the stored userguid with type=2 and passes handler, so the result
	 * comes back later as a message rather than being returned here.
	 */
	private void initViews() {
		getmygame = new GetMyGame();
		String userguid = mContext.getSharedPreferences("username",
				Context.MODE_APPEND).getString("userguid", "");
		String getmygameurl = TvInfoCode.url + "GetUserGames?userguid="
				+ userguid + "&type=2";
		getmygame.getmygame(getmygameurl, handler);
	}

	@Override
	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.recently_Pager);
		mycollection_Pager = (ViewPager) findViewById(R.id.mycollection_Pager);
		TextViewList = (TextView) findViewById(R.id.recently_result);
		mycollection_result = (TextView) findViewById(R.id.mycollection_result);
		Pagertoright = (ImageView) findViewById(R.id.Pagertoright);
		Pagertoright1 = (ImageView) findViewById(R.id.Pagertoright1);
		nocollection = (TextView) findViewById(R.id.nocollection);
		norecently = (TextView) findViewById(R.id.norecently);
		initViews();
		initViewmycollection();

	}

	@Override
	public void updateData() {

	}

	@Override
	public void destroy() {

	}

	private void initViewmycollection() {

		dbHelper = new DbHelper(mContext);
		Cursor cc = dbHelper.select();

		// Float division and ceil round up partial pages: a row count of exactly PAGE_SIZE gives
		// one page, PAGE_SIZE + 1 gives two, and zero rows give zero pages and an empty pager.
		int PageCount = (int) Math.ceil(cc.getCount() / (float) MySelfAdapter.PAGE_SIZE);
		mySelfAdapter = new MySelfAdapter[PageCount];
		myLists = new ArrayList<GridView>();
		myappids = new String[cc.getCount()];
		mynames = new String[cc.getCount()];
		myiconurl = new String[cc.getCount()];
		Log.d("getCount", cc.getCount() + "");
		// The right arrow hints that more pages follow, so it shows only with at least two pages.
		if (PageCount > 1) {
			Pagertoright.setVisibility(View.VISIBLE);
		} else {
			Pagertoright.setVisibility(View.INVISIBLE);
		}
		// moveToFirst is false for an empty cursor, which is when the no-collection text is shown
		// instead.
		if (cc.moveToFirst()) {
			nocollection.setVisibility(View.GONE);
			for (int i = 0; i < cc.getCount(); i++) {
				cc.moveToPosition(i);

				// Columns are read by position, so the query must return appid, name and icon URL
				// in that order.
				myappids[i] = cc.getString(0);
				mynames[i] = cc.getString(1);
				myiconurl[i] = cc.getString(2);
			}
		} else {
			nocollection.setVisibility(View.VISIBLE);
		}
		cc.close();
		dbHelper.close();

		// gv and mySelfAdapter are shared with init, so whichever loader runs last
		// owns them.
		gv = new GridView[PageCount];
		// Every page adapter gets the full name and icon arrays plus its own page number i.
		for (int i = 0; i < PageCount; i++) {
			gv[i] = new GridView(mContext);
			mySelfAdapter[i] = new MySelfAdapter(mContext,
					myiconurl, mynames, i);
			gv[i].setAdapter(mySelfAdapter[i]);
			gv[i].setGravity(Gravity.CENTER);
			gv[i].setClickable(true);
			gv[i].setFocusable(true);
			gv[i].setNumColumns(7);
			gv[i].setSelector(R.drawable.item_focus);
			gv[i].setVerticalSpacing(10);
			gv[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.d("setOnItemClickListener",
							myappids[indexnew * MySelfAdapter.PAGE_SIZE + position] + "  "
									+ position);
					// Position is relative to the visible grid, so the absolute row is page times
					// PAGE_SIZE plus position; on page 1, position 3 maps to myappids[PAGE_SIZE +
					// 3].
					APPid = myappids[indexnew * MySelfAdapter.PAGE_SIZE + position];
					Intent intent = new Intent(mContext,
							GameInfoActivity.class);
					intent.putExtra("appid", myappids[indexnew * MySelfAdapter.PAGE_SIZE + position]);
					mContext.startActivity(intent);
				}
			});
			myLists.add(gv[i]);
		}
		mycollection_Pager.setOnPageChangeListener(new MynewOnPageChanger());
		// The new pager starts again at page 0.
		indexnew = 0;
		adapter = new MyViewPagerAdapter(mContext, myLists);
		mycollection_Pager.setAdapter(adapter);
	}

	public void initListener() {

	}

	class MynewOnPageChanger implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			indexnew = position;
			// Hides the arrow on the last page (position 2 of 3 pages) or when there are no pages.
			if (position + 1 == myLists.size() || myLists.size() == 0) {
				Pagertoright.setVisibility(View.INVISIBLE);
			} else {
				Pagertoright.setVisibility(View.VISIBLE);
			}
		}
	}

	private void parseJsonMulti(String strResult) {

		JSONArray datalist = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);

			// strResult now holds only the datalist array text, and the JSONUtils calls below read
			// their fields from that text.
			strResult = jsonObject.getString("datalist");
			datalist = new JSONArray(strResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String[] namearray = JSONUtils.getStringArray(strResult, "name",
				new String[datalist.length()]);
		String[] tagarray = JSONUtils.getStringArray(strResult, "tag",
				new String[datalist.length()]);
		String[] appidarray = JSONUtils.getStringArray(strResult, "appid",
				new String[datalist.length()]);
		String[] iconarray = JSONUtils.getStringArray(strResult, "icon",
				new String[datalist.length()]);
		String[] packagenamearray = JSONUtils.getStringArray(strResult,
				"packagename", new String[datalist.length()]);
		String[] versionarray = JSONUtils.getStringArray(strResult, "version_u",
				new String[datalist.length()]);
		String[] sizearray = JSONUtils.getStringArray(strResult, "size",
				new String[datalist.length()]);
		// The server sends bare icon file names, so each one is prefixed with the download base
		// path before the adapters use it.
		for (int i = 0; i < datalist.length(); i++) {
			iconarray[i] = "http://downloads.gamestore.example/pingtai.pic/game/" + iconarray[i];
		}
		init(namearray, appidarray, iconarray, tagarray, packagenamearray,
				versionarray, sizearray);
		// The first reply only builds the pager; later replies wait about 10 ms on a background
		// thread and then post message 1 so the home view takes focus back once the new pager is
		// set.
		if(firstIn)
			firstIn = false;
		else{
			new Thread(){
				@Override
				public void run() {
					super.run();
					try {
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler2.sendEmptyMessage(1);
				}
			}.start();
		}

	}

	/**
	 * Turns the parallel field arrays into GameInfo entries, copies the fields the adapters and
	 * click listeners need back into per-field arrays, then builds one grid per page inside
	 * mViewPager; all input arrays are indexed by the length of namearray.
	 */
	private void init(String[] namearray, String[] appidarray,
			String[] iconarray, String[] tagarray, String[] packagenamearray,
			String[] versionarray, String[] sizearray) {

		gameInfos = new ArrayList<GameInfo>();
		// 数据赋值
		for (int i = 0; i < namearray.length; i++) {
			GameInfo gameinfo = new GameInfo();
			gameinfo.appids = appidarray[i];
			gameinfo.names = namearray[i];
			gameinfo.packagenames =  packagenamearray[i];
			gameinfo.version = versionarray[i];
			gameinfo.size = sizearray[i];
			gameinfo.tag = tagarray[i];
			gameinfo.iconurl = iconarray[i];
			gameInfos.add(gameinfo);
		}
		Log.d("GAME", gameInfos.size() + "");
		appids = new String[gameInfos.size()];
		names = new String[gameInfos.size()];
		packagenames =  new String[gameInfos.size()];
		version = new String[gameInfos.size()];
		iconurl = new String[gameInfos.size()];
		checkupdate = new String[gameInfos.size()];
		controlPic = new String[gameInfos.size()];
		for (int i = 0; i < gameInfos.size(); i++) {
			appids[i] = gameInfos.get(i).appids;
			names[i] = gameInfos.get(i).names;
			packagenames[i] = gameInfos.get(i).packagenames;
			version[i] = gameInfos.get(i).version;
			iconurl[i] = gameInfos.get(i).iconurl;
			checkupdate[i] = gameInfos.get(i).checkupdate;
		}
		// Same rounding as for the collection: partial pages count as a whole page.
		int PageCount = (int) Math.ceil(gameInfos.size() / (float) MySelfAdapter.PAGE_SIZE);
		if (PageCount > 1) {
			Pagertoright1.setVisibility(View.VISIBLE);
		} else {
			Pagertoright1.setVisibility(View.INVISIBLE);
		}
		mySelfAdapter = new MySelfAdapter[PageCount];
		mLists = new ArrayList<GridView>();
		gv = new GridView[PageCount];
		for (int i = 0; i < PageCount; i++) {
			gv[i] = new GridView(mContext);
			mySelfAdapter[i] = new MySelfAdapter(mContext, iconurl,
					names, i);
			gv[i].setAdapter(mySelfAdapter[i]);
			gv[i].setGravity(Gravity.CENTER);
			gv[i].setClickable(true);
			gv[i].setFocusable(true);
			gv[i].setNumColumns(7);
			gv[i].setSelector(R.drawable.item_focus);
			gv[i].setVerticalSpacing(10);
			gv[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Uses the recent pager's index; for example, page 2, position 0 opens
					// appids[2 * PAGE_SIZE].
					APPid = appids[index * MySelfAdapter.PAGE_SIZE + position];
					Intent intent = new Intent(mContext,
							GameInfoActivity.class);
					intent.putExtra("appid", appids[index * MySelfAdapter.PAGE_SIZE + position]);
					mContext.startActivity(intent);
				}
			});
			gv[i].setOnItemSelectedListener(new GameOnItemSelectedListener());
			mLists.add(gv[i]);
		}
		mViewPager.setOnPageChangeListener(new MyOnPageChanger());
		// The rebuilt pager opens on page 0, so the stored index starts from 0 to match it.
		index = 0;
		adapter = new MyViewPagerAdapter(mContext, mLists);
		mViewPager.setAdapter(adapter);

	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Log.d("abc","abc3");
		return null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Log.d("abc","abc2");
		if(hasWindowFocus && HomeActivity.mCurSel == 2){
			HomeActivity.myself.requestFocus();
			initView();
		}
		
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		Log.d("abc","abc3 " + visibility);
		super.onVisibilityChanged(changedView, visibility);
	}

	class MyOnPageChanger implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			index = position;
			if (position + 1 == mLists.size() || mLists.size() == 0) {
				Pagertoright1.setVisibility(View.INVISIBLE);
			} else {
				Pagertoright1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Attached to every recent-games grid; both callbacks are empty, so selection changes have no
	 * effect here.
	 */
	class GameOnItemSelectedListener implements
			android.widget.AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

}
