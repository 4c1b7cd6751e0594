/*
 * Runs an on-screen keyboard search screen for a TV-style interface, where focusable image keys
 * build a query in a non-editable text view. Every text change passes through the TextWatcher:
 * empty text requests a recommendation list and other text requests a keyword search. Both
 * requests reply to one Handler with what 0, which parses the JSON and rebuilds a ViewPager of
 * four-column GridViews, one page per block of results. The shared `index` field tracks the
 * visible page so that an item click can map its grid position back into the `appids` array and
 * open the detail screen. The constructor only inflates the layout, so `initView` must run before
 * any key, text or reply handling.
 */
package telvozo.tortedex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mozillaonline.providers.DownLoadItem;
import com.mozillaonline.providers.DownloadManager;
import com.tortedex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.activity.GameInfoActivity;
import telvozo.tortedex.activity.HomeActivity;
import telvozo.tortedex.adapter.MySearchAdapter;
import telvozo.tortedex.adapter.MyViewPagerAdapter;
import telvozo.tortedex.adapter.RecomdAdapter;
import telvozo.tortedex.adapter.RecomendListInfo;
import telvozo.tortedex.control.GetAppSearchRecommend;
import telvozo.tortedex.control.GetSearch;
import telvozo.tortedex.util.JSONUtils;

public class SearchLayout extends LinearLayout implements IVstHomeView,View.OnClickListener,View.OnFocusChangeListener
{
	private Context mContext;
	private TextView textView1;
	 /**
	  * Slots 0–35 hold the letter and digit keys in the order `initView` looks them up, 36 holds
	  * backspace and 37 holds clear. `onFocusChange` addresses keys by these fixed indices, so
	  * changing the lookup order shows the highlight on the wrong key.
	  */
	 private ImageView keyboards[] = new ImageView[38];//键盘
	 private  MyViewPagerAdapter adapter;//搜索RViewPage上的adapter
	 public  ViewPager mViewPager;//搜索RViewPage
	 private List<GridView> mLists;//搜索的RViewPage中的List
	 TextView inputtext;//显示输入框中的内容
	 private GetAppSearchRecommend getappsearchrecommend;//粘贴推荐的列表
	 private ArrayList<RecomendListInfo> recomendListInfos;//item视图的列表
	 public  Dialog dialog;
	 private RecomdAdapter recomdAdapter;//输入框内容为空时候的adapter
	 /**
	  * Rebuilt from scratch in `init` for every reply, with one grid per result page; `mLists`
	  * holds the same grids for the pager adapter.
	  */
	 public GridView[] gv;//搜索结果的gridview
	 SQLiteDatabase db;
	 /**
	  * Holds the app id of every result across all pages, in reply order; an item click indexes
	  * into it with `index * PAGE_SIZE + position`.
	  */
	 String[] appids;//搜索结果的appid
	 String APPid;//当前点击的appid
	 MySearchAdapter mySearchAdapter[];//搜索Gridview的adapter
	 SharedPreferences spp;
	 DownloadManager mDownloadManager;
	 private TextView search_result;//第几页/共几页
	 /**
	  * Set by the page listener whenever a page is selected and reset to 0 in `init`, so a click
	  * on a fresh result set never reads past the end of `appids`.
	  */
	 private int index;//第几页；
	 private View myView;
	 public static final String DB_NAME = "downloads.db";//下载数据库；
	 public static final String BROADCAST_ACTION = "com.vst.itv52.v1.activity.ProgressService";//广播的action
	 public BroadcastReceiver mReceiver;
	 
	 DownLoadItem downLoadFileItem=new DownLoadItem();//apk item 

	private GetSearch getsearch;//搜索获取数据类
	  
	/**
	 * Only inflates the layout and sets the container's own layout properties; child views are
	 * looked up later in `initView`.
	 */
	public SearchLayout(Context context)
	{
		super(context);
		mContext = context;
 
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		// The layout variant depends on a stored preference: if the string saved under the same
		// key as its file name contains that key text, the alternate layout is inflated. A missing
		// value falls back to "" and picks the default layout.
		SharedPreferences spf=mContext.getSharedPreferences("MiBOX", Context.MODE_PRIVATE);
		  String obox=spf.getString("MiBOX", "");
		  boolean iBox=obox.contains("MiBOX");
		  if(iBox){
				 addView(LayoutInflater.from(mContext).inflate(R.layout.miserch_layout,
							null));
		}else
		{
			addView(LayoutInflater.from(mContext).inflate(R.layout.serch_layout,
					null));
		}
	 
	 
	}

	@Override
	public void initView() {
		
		textView1=(TextView) findViewById(R.id.TextView1);//大家都在搜 / 共搜到几个
		search_result=(TextView) findViewById(R.id.search_result);//第几页/共几页
 
		keyboards[0] = (ImageView) findViewById(R.id.ImageViewa);
	    
		keyboards[1] = (ImageView) findViewById(R.id.ImageViewb);
		keyboards[2] = (ImageView) findViewById(R.id.ImageViewc);
		keyboards[3] = (ImageView) findViewById(R.id.ImageViewd);
		keyboards[4] = (ImageView) findViewById(R.id.ImageViewe);
		keyboards[5] = (ImageView) findViewById(R.id.ImageViewf);
		keyboards[6] = (ImageView) findViewById(R.id.ImageViewg);
		keyboards[7] = (ImageView) findViewById(R.id.ImageViewh);
		keyboards[8] = (ImageView) findViewById(R.id.ImageViewi);
		keyboards[9] = (ImageView) findViewById(R.id.ImageView1);
		keyboards[10] = (ImageView) findViewById(R.id.ImageView2);
		keyboards[11] = (ImageView) findViewById(R.id.ImageView3);
		keyboards[12] = (ImageView) findViewById(R.id.ImageViewj);
		keyboards[13] = (ImageView) findViewById(R.id.ImageViewk);
		keyboards[14] = (ImageView) findViewById(R.id.ImageViewl);
		keyboards[15] = (ImageView) findViewById(R.id.ImageViewm);
		keyboards[16] = (ImageView) findViewById(R.id.ImageViewn);
		keyboards[17] = (ImageView) findViewById(R.id.ImageViewo);
		keyboards[18] = (ImageView) findViewById(R.id.ImageViewp);
		keyboards[19] = (ImageView) findViewById(R.id.ImageViewq);
		keyboards[20] = (ImageView) findViewById(R.id.ImageViewr);
		keyboards[21] = (ImageView) findViewById(R.id.ImageView4);
		keyboards[22] = (ImageView) findViewById(R.id.ImageView5);
		keyboards[23] = (ImageView) findViewById(R.id.ImageView6);
		keyboards[24] = (ImageView) findViewById(R.id.ImageViews);
		keyboards[25] = (ImageView) findViewById(R.id.ImageViewt);
		keyboards[26] = (ImageView) findViewById(R.id.ImageViewu);
		keyboards[27] = (ImageView) findViewById(R.id.ImageViewv);
		keyboards[28] = (ImageView) findViewById(R.id.ImageVieww);
		keyboards[29] = (ImageView) findViewById(R.id.ImageViewx);
		keyboards[30] = (ImageView) findViewById(R.id.ImageViewy);
		keyboards[31] = (ImageView) findViewById(R.id.ImageViewz);
		keyboards[32] = (ImageView) findViewById(R.id.ImageView0);
		keyboards[33] = (ImageView) findViewById(R.id.ImageView7);
		keyboards[34] = (ImageView) findViewById(R.id.ImageView8);
		keyboards[35] = (ImageView) findViewById(R.id.ImageView9);
		keyboards[36] = (ImageView) findViewById(R.id.delete);
		keyboards[37] = (ImageView) findViewById(R.id.clean);
		
		mViewPager = (ViewPager) findViewById(R.id.searchPager);//搜索viewpager
 
	// Every key shares this layout as its click and focus listener, and the handlers tell keys
	// apart by view id.
	for (int i = 0; i < keyboards.length; i++) {
			
			keyboards[i].setOnClickListener(this);
			keyboards[i].setOnFocusChangeListener(this);

		}
	                                                                                                                  
		// Starts focus on the first key, so remote directional navigation has a starting point.
		keyboards[0].requestFocus();
		inputtext=(TextView) findViewById(R.id.inputtext);
		inputtext.setText("");//要显示的内容
		// The input view can't take focus and the soft keyboard is hidden, so the on-screen keys
		// are the only way to change the query.
		inputtext.setFocusable(false);
		InputMethodManager imm = (InputMethodManager)
  		
		mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputtext.getWindowToken(),0);
		// The watcher is attached after the text is cleared, so that clearing does not start a
		// request. The recommendation request is then made explicitly on the next line.
		inputtext.addTextChangedListener(watcher);
		initViewsrecommend();
		
	
		
		
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
 				parseJsonMulti(msg.obj.toString());
				break;
			default:
				break;
			}
		};

	};                                                                        
	
	/**
	 * Each key appends one uppercase letter or digit to the current text. Every `setText` fires
	 * the watcher, so each key press starts a new network request for the full query.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
 
		case R.id.ImageViews:
			inputtext.setText(inputtext.getText().toString()+"S");
			break; 
		case R.id.ImageViewj:
			inputtext.setText(inputtext.getText().toString()+"J");
			break; 
		case R.id.ImageViewt:
	 		inputtext.setText(inputtext.getText().toString()+"T");
			break; 
		case R.id.ImageViewu:
	 		inputtext.setText(inputtext.getText().toString()+"U");
			break; 
		case R.id.ImageViewl:
	 		inputtext.setText(inputtext.getText().toString()+"L");
			break; 
		case R.id.ImageViewv:
	 		inputtext.setText(inputtext.getText().toString()+"V");
			break; 
		case R.id.ImageViewm:
	 		inputtext.setText(inputtext.getText().toString()+"M");
			break; 
		case R.id.ImageVieww:
	 		inputtext.setText(inputtext.getText().toString()+"W");
			break; 
		case R.id.ImageViewn:
	 		inputtext.setText(inputtext.getText().toString()+"N");
			break; 
		case R.id.ImageViewx:
	 		inputtext.setText(inputtext.getText().toString()+"X");
			break; 
		case R.id.ImageViewo:
	 		inputtext.setText(inputtext.getText().toString()+"O");
			break; 
		case R.id.ImageViewy:
	 		inputtext.setText(inputtext.getText().toString()+"Y");
			break; 
		case R.id.ImageViewp:
	 		inputtext.setText(inputtext.getText().toString()+"P");
			break; 
		case R.id.ImageViewz:
	 		inputtext.setText(inputtext.getText().toString()+"Z");
			break; 
		case R.id.ImageViewq:
	 		inputtext.setText(inputtext.getText().toString()+"Q");
			break; 
		case R.id.ImageView0:
	 		inputtext.setText(inputtext.getText().toString()+"0");
			break; 
		case R.id.ImageViewr:
	 		inputtext.setText(inputtext.getText().toString()+"R");
			break; 
		case R.id.ImageView7:
	 		inputtext.setText(inputtext.getText().toString()+"7");
			break; 
		case R.id.ImageView4:
	 		inputtext.setText(inputtext.getText().toString()+"4");
			break; 
		case R.id.ImageView8:
	 		inputtext.setText(inputtext.getText().toString()+"8");
			break; 
		case R.id.ImageView5:
	 		inputtext.setText(inputtext.getText().toString()+"5");
			break; 
		case R.id.ImageView9:
	 		inputtext.setText(inputtext.getText().toString()+"9");
			break; 
		case R.id.ImageView6:
	  		inputtext.setText(inputtext.getText().toString()+"6");
			break; 
		case R.id.ImageViewa:
	  		inputtext.setText(inputtext.getText().toString()+"A");
			break; 
		case R.id.ImageViewk:
	  		inputtext.setText(inputtext.getText().toString()+"K");
			break; 
		case R.id.ImageViewb:
	  		inputtext.setText(inputtext.getText().toString()+"B");
			break; 
		case R.id.ImageViewc:
	  		inputtext.setText(inputtext.getText().toString()+"C");
			break; 
		case R.id.ImageViewd:
	  		inputtext.setText(inputtext.getText().toString()+"D");
			break; 
		case R.id.ImageViewe:
	 		inputtext.setText(inputtext.getText().toString()+"E");
			break; 
		case R.id.ImageViewf:
	  		inputtext.setText(inputtext.getText().toString()+"F");
			break; 
		case R.id.ImageViewg:
	  		inputtext.setText(inputtext.getText().toString()+"G");
			break; 
		case R.id.ImageViewh:
	  		inputtext.setText(inputtext.getText().toString()+"H");
			break; 
		case R.id.ImageViewi:
	 		inputtext.setText(inputtext.getText().toString()+"I");
			break; 
		case R.id.ImageView1:
	 		inputtext.setText(inputtext.getText().toString()+"1");
			break; 
		case R.id.ImageView2:
	 		inputtext.setText(inputtext.getText().toString()+"2");
			break; 
		case R.id.ImageView3:
	  		inputtext.setText(inputtext.getText().toString()+"3");
			break;
 
		
		// Backspace on an empty query changes no text and so would never fire the watcher. It
		// therefore asks for the recommendation list directly.
		case R.id.delete:   //退格
			String delchar=inputtext.getText().toString(); 
			if(delchar.equals("")||delchar==null){
				 initViewsrecommend();
			}else{
			
				// Removes only the last character, for example "AB7" becomes "AB"; the watcher
				// then searches again with the shorter query.
				delchar=delchar.substring(0,delchar.length()-1);
				inputtext.setText(delchar);
			}
			break;
		case R.id.clean://清除
			inputtext.setText("");
			break;
 
			
	}	
}
	/**
	 * Converts each text change into exactly one request, with no debounce: a five-letter query
	 * sends five searches, and the replies land in arrival order.
	 */
	private TextWatcher watcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
	 			
		}

 
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
	    TextView inputtext=(TextView) findViewById(R.id.inputtext);
	    // The text is trimmed first, so whitespace alone counts as empty and brings back the
	    // recommendation list.
	    String word=inputtext.getText().toString().trim();
	    System.out.println(word);
	    if(word.equals("")||word==null){
			initViewsrecommend();
		}else{
			initViews(word);
		}
			
			
		}
	};
	/**
	 * Swaps each key's image between a shared highlight and its own glyph as focus moves. The
	 * highlight is the only visible cursor on the keyboard.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
			 
		case R.id.ImageViews:
			if(hasFocus){
				keyboards[24].setImageResource(R.drawable.press);
			}else{
				keyboards[24].setImageResource(R.drawable.s);
			}
			
			break; 
		case R.id.ImageViewj:
			if(hasFocus){
				keyboards[12].setImageResource(R.drawable.press);
			}else{
				keyboards[12].setImageResource(R.drawable.j);
			}
			
			break; 
		case R.id.ImageViewt:
			if(hasFocus){
				keyboards[25].setImageResource(R.drawable.press);
			}else{
				keyboards[25].setImageResource(R.drawable.t);
			}
			
			break; 
		case R.id.ImageViewu:
			if(hasFocus){
				keyboards[26].setImageResource(R.drawable.press);
			}else{
				keyboards[26].setImageResource(R.drawable.u);
			}
			
			break; 
		case R.id.ImageViewl:
			if(hasFocus){
				keyboards[14].setImageResource(R.drawable.press);
			}else{
				keyboards[14].setImageResource(R.drawable.l);
			}
			
			break; 
		case R.id.ImageViewv:
			if(hasFocus){
				keyboards[27].setImageResource(R.drawable.press);
			}else{
				keyboards[27].setImageResource(R.drawable.v);
			}
			
			break; 
		case R.id.ImageViewm:
			if(hasFocus){
				keyboards[15].setImageResource(R.drawable.press);
			}else{
				keyboards[15].setImageResource(R.drawable.m);
			}
			
			break; 
		case R.id.ImageVieww:
			if(hasFocus){
				keyboards[28].setImageResource(R.drawable.press);
			}else{
				keyboards[28].setImageResource(R.drawable.w);
			}
			
			break; 
		case R.id.ImageViewn:
			if(hasFocus){
				keyboards[16].setImageResource(R.drawable.press);
			}else{
				keyboards[16].setImageResource(R.drawable.n);
			}
			
			break; 
		case R.id.ImageViewx:
			if(hasFocus){
				keyboards[29].setImageResource(R.drawable.press);
			}else{
				keyboards[29].setImageResource(R.drawable.x);
			}
			
			break; 
		case R.id.ImageViewo:
			if(hasFocus){
				keyboards[17].setImageResource(R.drawable.press);
			}else{
				keyboards[17].setImageResource(R.drawable.o);
			}
			
			break; 
		case R.id.ImageViewy:
			if(hasFocus){
				keyboards[30].setImageResource(R.drawable.press);
			}else{
				keyboards[30].setImageResource(R.drawable.y);
			}
			
			break; 
		case R.id.ImageViewp:
			if(hasFocus){
				keyboards[18].setImageResource(R.drawable.press);
			}else{
				keyboards[18].setImageResource(R.drawable.p);
			}
			
			break; 
		case R.id.ImageViewz:
			if(hasFocus){
				keyboards[31].setImageResource(R.drawable.press);
			}else{
				keyboards[31].setImageResource(R.drawable.z);
			}
			
			break; 
		case R.id.ImageViewq:
			if(hasFocus){
				keyboards[19].setImageResource(R.drawable.press);
			}else{
				keyboards[19].setImageResource(R.drawable.q);
			}
			
			break; 
		case R.id.ImageView0:
			if(hasFocus){
				keyboards[32].setImageResource(R.drawable.press);
			}else{
				keyboards[32].setImageResource(R.drawable.num0);
			}
			
			break; 
		case R.id.ImageViewr:
			if(hasFocus){
				keyboards[20].setImageResource(R.drawable.press);
			}else{
				keyboards[20].setImageResource(R.drawable.r);
			}
			
			break; 
		case R.id.ImageView7:
			if(hasFocus){
				keyboards[33].setImageResource(R.drawable.press);
			}else{
				keyboards[33].setImageResource(R.drawable.num7);
			}
			
			break; 
		case R.id.ImageView4:
			if(hasFocus){
				keyboards[21].setImageResource(R.drawable.press);
			}else{
				keyboards[21].setImageResource(R.drawable.num4);
			}
			
			break; 
		case R.id.ImageView8:
			if(hasFocus){
				keyboards[34].setImageResource(R.drawable.press);
			}else{
				keyboards[34].setImageResource(R.drawable.num8);
			}
			
			break; 
		case R.id.ImageView5:
			if(hasFocus){
				keyboards[22].setImageResource(R.drawable.press);
			}else{
				keyboards[22].setImageResource(R.drawable.num5);
			}
			
			break; 
		case R.id.ImageView9:
			if(hasFocus){
				keyboards[35].setImageResource(R.drawable.press);
			}else{
				keyboards[35].setImageResource(R.drawable.num9);
			}
			
			break; 
		case R.id.ImageView6:
			if(hasFocus){
				keyboards[23].setImageResource(R.drawable.press);
			}else{
				keyboards[23].setImageResource(R.drawable.num6);
			}
			
			break; 
		case R.id.ImageViewa:
			if(hasFocus){
				keyboards[0].setImageResource(R.drawable.press);
			}else{
				keyboards[0].setImageResource(R.drawable.a);
			}
			
			break; 
		case R.id.ImageViewk:
			if(hasFocus){
				keyboards[13].setImageResource(R.drawable.press);
			}else{
				keyboards[13].setImageResource(R.drawable.k);
			}
			
			break; 
		case R.id.ImageViewb:
			if(hasFocus){
				keyboards[1].setImageResource(R.drawable.press);
			}else{
				keyboards[1].setImageResource(R.drawable.b);
			}
			
			break; 
		case R.id.ImageViewc:
			if(hasFocus){
				keyboards[2].setImageResource(R.drawable.press);
			}else{
				keyboards[2].setImageResource(R.drawable.c);
			}
			
			break; 
		case R.id.ImageViewd:
			if(hasFocus){
				keyboards[3].setImageResource(R.drawable.press);
			}else{
				keyboards[3].setImageResource(R.drawable.d);
			}
			
			break; 
		case R.id.ImageViewe:
			if(hasFocus){
				keyboards[4].setImageResource(R.drawable.press);
			}else{
				keyboards[4].setImageResource(R.drawable.e);
			}
			
			break; 
		case R.id.ImageViewf:
			if(hasFocus){
				keyboards[5].setImageResource(R.drawable.press);
			}else{
				keyboards[5].setImageResource(R.drawable.f);
			}
			
			break; 
		case R.id.ImageViewg:
			if(hasFocus){
				keyboards[6].setImageResource(R.drawable.press);
			}else{
				keyboards[6].setImageResource(R.drawable.g);
			}
			
			break; 
		case R.id.ImageViewh:
			if(hasFocus){
				keyboards[7].setImageResource(R.drawable.press);
			}else{
				keyboards[7].setImageResource(R.drawable.h);
			}
			
			break; 
		case R.id.ImageViewi:
			if(hasFocus){
				keyboards[8].setImageResource(R.drawable.press);
			}else{
				keyboards[8].setImageResource(R.drawable.i);
			}
			
			break; 
		case R.id.ImageView1:
			if(hasFocus){
				keyboards[9].setImageResource(R.drawable.press);
			}else{
				keyboards[9].setImageResource(R.drawable.num1);
			}
			
			break; 
		case R.id.ImageView2:
			if(hasFocus){
				keyboards[10].setImageResource(R.drawable.press);
			}else{
				keyboards[10].setImageResource(R.drawable.num2);
			}
			
			break; 
		case R.id.ImageView3:
			if(hasFocus){
				keyboards[11].setImageResource(R.drawable.press);
			}else{
				keyboards[11].setImageResource(R.drawable.num3);
			}
			
			break; 
		 
		
		
		
		// Backspace and clear use a wider highlight image than the character keys, to match their
		// larger size.
		case R.id.delete:  
			if(hasFocus){
				keyboards[36].setImageResource(R.drawable.pressbig);
			}else{
				keyboards[36].setImageResource(R.drawable.delete);
			}
			break;
		case R.id.clean:
			if(hasFocus){
				keyboards[37].setImageResource(R.drawable.pressbig);
			}else{
				keyboards[37].setImageResource(R.drawable.clean);
			}
			break;
 		
		}
	}
	
	
 

	/**
	 * Handles a reply from either request: the search list and the recommendation list both post
	 * to the same handler with what 0. If the JSON cannot be read, code stays 0 and the reply is
	 * treated as an empty result list, which shows as "nothing found".
	 */
	private void parseJsonMulti(String strResult) {
		// `j` becomes the result count passed to `showResult`; it stays 0 on the `code == -1`
		// path.
		int j=0;
		int code = 0;
		try {
			JSONObject jsonObject = new JSONObject(strResult);


			code = jsonObject.getInt("code");

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// An explicit -1 skips all list parsing: `showResult` then shows "not found" (or the
		// recommendation heading when the input is empty).
		if (code == -1) {

			showResult(code, j);
		} else {

			JSONArray datalist = new JSONArray();
			try {
			  	JSONObject jsonObject = new JSONObject(strResult);
 
			  	// From here `strResult` holds only the `datalist` array text, and that text is
			  	// what the `JSONUtils` field extractions read. If the key is missing, it keeps the
			  	// whole reply.
			  	strResult = jsonObject.getString("datalist");
			  	
			    datalist=new JSONArray(strResult);
			 

			} catch (JSONException e) {
			 
				e.printStackTrace();
			}

			// Each array is allocated with the length of `datalist`, which stays 0 when that parse
			// failed, so the `JSONUtils` calls fill arrays of that size.
			String[] namearray = JSONUtils.getStringArray(strResult, "name",new String[datalist.length()]);// 名字
			String[] tagarray = JSONUtils.getStringArray(strResult, "tag",new String[datalist.length()]);// 介绍
			String[] appidarray = JSONUtils.getStringArray(strResult, "appid",new String[datalist.length()]);// 	APPid
			String[] iconarray = JSONUtils.getStringArray(strResult, "icon",new String[datalist.length()]);// 	图标
			String[] packagenamearray = JSONUtils.getStringArray(strResult, "packagename",new String[datalist.length()]);// 	包名
			String[] versionarray = JSONUtils.getStringArray(strResult, "version_u",new String[datalist.length()]);// 	升级版本号
			String[] sizearray = JSONUtils.getStringArray(strResult, "size",new String[datalist.length()]);// 	大小
			
			
			
	 	
			j=namearray.length;
			// The heading and count label are set before the grids are rebuilt. An empty result
			// with non-empty input already calls `init` with empty arrays inside `showResult`.
			showResult(code, j);
			
			for (int i=0;i<datalist.length();i++)
			{
				// Reply icons are bare file names, so the image base path is added in front of
				// each one before the adapters load them.
				iconarray[i]="http://downloads.example/pingtai.pic/game/" + iconarray[i];
			}
			
			
			init(namearray, appidarray, iconarray, tagarray, packagenamearray, versionarray, sizearray);
			 

		}

	}
	/**
	 * Rebuilds the whole result pager from parallel field arrays. It copies the ids, makes one
	 * grid and adapter per page, writes the "page/total" label, and installs a new pager adapter
	 * positioned on page 0.
	 */
	private void init(String[] namearray, String[] appidarray, String[] iconarray, String[] tagarray, String[] packagenamearray,
			String[] versionarray, String[] sizearray) {
		appids=new String[namearray.length];
		for (int i=0;i<namearray.length;i++){
			appids[i]=appidarray[i];
		}
		// Rounds up so that a partial last page still gets a grid. With a page size of 8, 17
		// results give ceil(2.125) = 3 pages, and 0 results give 0 pages.
		int PageCount = (int) Math.ceil(namearray.length / (float) MySearchAdapter.PAGE_SIZE);
		mySearchAdapter=new MySearchAdapter[PageCount];
		mLists = new ArrayList<GridView>();
	    gv = new GridView[PageCount];// 共多少页
		for (int i = 0; i < PageCount; i++)
		{
			gv[i] = new GridView(mContext);
			// Each page's adapter receives the full arrays plus its page number, and uses that
			// number to choose which slice it shows.
			mySearchAdapter[i] = new MySearchAdapter(mContext, iconarray, namearray,sizearray,tagarray, i);// 搜索的grid的adapter
			gv[i].setAdapter(mySearchAdapter[i]);
			gv[i].setGravity(Gravity.CENTER);
			gv[i].setClickable(true);
			gv[i].setFocusable(true);
			gv[i].setNumColumns(4);// 每行显示4个
			 
			gv[i].setSelector(R.drawable.item_focus);//选中背景
			// On the last page, pressing right moves focus to the pager rather than off the grid.
			if(i==PageCount-1){
				gv[i].setNextFocusRightId(R.id.searchPager);
			}
			gv[i].setVerticalSpacing(10);
			
			gv[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {

		           public void onItemClick(AdapterView<?> parent, View v,
		             int position, long id) {

		            // A click plays a scale-up animation whose end listener starts a scale-down on
		            // `myView`, so the clicked tile pulses and then returns to size.
		            Animation animationNew = AnimationUtils.loadAnimation(mContext,  
		            R.anim.scale_big);

		        	animationNew.setFillAfter(true);
		            animationNew.setAnimationListener(new Animation.AnimationListener(){

		            @Override
		            public void onAnimationEnd(Animation anim)
		            {
		             Animation animationNewone = AnimationUtils.loadAnimation(mContext, R.anim.scale_small);
		          
		             animationNewone.setFillAfter(true);
		             myView.startAnimation(animationNewone);
		             
			             
		             
		            }

		            @Override
		            public void onAnimationRepeat(Animation animation) {
		             
		            }

		            @Override
		            public void onAnimationStart(Animation animation) {
		             
		            }
		             
		            });   
		            // Kept in a field so that the end listener can reach the tile; a second click
		            // before the first animation ends retargets the scale-down to the newer tile.
		            myView = v;
		            myView.startAnimation(animationNew);


		           
		            // Turns the page-local position into a global index. On page 1 (the second
		            // page), position 3 with a page size of 8 gives 1 * 8 + 3 = 11.
		            APPid=appids[index*MySearchAdapter.PAGE_SIZE + position];
		          
		            
		            Intent intent = new Intent(mContext, GameInfoActivity.class);
		             
		            intent.putExtra("appid", APPid);
		            mContext.startActivity(intent);
		           }
		          });
			
			gv[i].setOnItemSelectedListener(new   AdapterView.OnItemSelectedListener()    {     
	                
	               public   void   onItemSelected(AdapterView<?> parent, View   view,     
	                                               int   position,   long   id)
	               {
	                
	   
	               }     
	                
	               public   void   onNothingSelected(AdapterView<?>   parent)     
	               {     
	                    
	               }     
	                
	     });  
			
			mLists.add(gv[i]);
		}
		
 	
		    // With no pages, the page label is blanked; otherwise it starts at "1/total".
		    if(mLists.size()<1){
		    	
		    	search_result.setText("");  
		    }else{
		  
		    	for(int i=0;i<mLists.size();i++){
		    		if(i==0){
		    		String str0=1+"/"+mLists.size();
		    		SpannableStringBuilder builder0 = new SpannableStringBuilder(str0);
	     			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(0xFFffffff);
	     			// Colors only the current page number white, from index 0 up to the slash: in
	     			// "1/3" that is just "1".
	     			builder0.setSpan(whiteSpan, 0, str0.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					search_result.setText(builder0);   
		    		}
		    	}
		     }
		    // Attaches the listener that updates `index` and the label as pages change; it is
		    // attached again on every rebuild.
		    mViewPager.setOnPageChangeListener(new MyOnPageChanger());
			/**
			 * 初始化 viewpage提供的adapter;
			 */
			adapter = new MyViewPagerAdapter(mContext, mLists);
			index = 0;// 新的adapter从第一页开始
			mViewPager.setAdapter(adapter);
			// After each rebuild, sets a static flag that `HomeActivity` exposes.
			HomeActivity.canselect = true;
	}
 


	/**
	 * Sets the heading above the results: the "everyone is searching" caption when the input is
	 * empty, "no game found" when the code is -1 or the count is 0, and otherwise a count line.
	 */
	private void showResult(int code, int j) { 
		// The heading depends on the current input, not on the reply, so a recommendation reply
		// arriving while the box is empty keeps the recommendation caption.
		boolean isEmpty=inputtext.getText().toString().trim().equals("");//输入框内容是否为空；
			if(!isEmpty){
				if (code == -1||j==0) {
					textView1.setText("没有找到你要搜的游戏");	
					String[] namearray=new String[0];
					String[] appidarray=new String[0];
					String[] iconarray=new String[0];
					String[] tagarray=new String[0];
					String[] packagenamearray=new String[0];
					String[] versionarray=new String[0];
					String[] sizearray=new String[0];
					init(namearray, appidarray, iconarray, tagarray, packagenamearray, versionarray, sizearray);
				}else{
					
					String str="共搜到" + j + "个";
					SpannableStringBuilder builder1 = new SpannableStringBuilder(str);
		 			ForegroundColorSpan orangeSpan = new ForegroundColorSpan(0xFFfda100);
					// The orange span starts after the three-character prefix and ends before the
					// final character: for j = 12 the text "共搜到12个" colors indexes 3–4, that is
					// "12".
					builder1.setSpan(orangeSpan, 3, str.indexOf("个"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView1.setText(builder1);
	
					
					
				}
				
	 	
			}else{
				textView1.setText("大家都在搜：");	
			}

		}
	//粘贴推荐的数据



	@SuppressLint("HandlerLeak")
	private Handler handlerReconmend = new Handler() {
		// Accepts only replies whose `code` is exactly 1; any other code, or unreadable JSON,
		// leaves the recommendation list unchanged.
		public void handleMessage(Message msg) {
		        	try{
		        		
		        		JSONObject jsonObject = new JSONObject(msg.obj.toString());
		        		if(jsonObject.getInt("code")==1){
		        			parseJsonMultiReconmend(msg.obj.toString());
		        		}
			        	}catch(JSONException e2){
			        		e2.printStackTrace();
			        	}
		};

	};
	/**
	 * Turns each element of `datalist` into a `RecomendListInfo` and appends it to the
	 * recommendation list, then refreshes that list's adapter.
	 */
	private void parseJsonMultiReconmend(String strResult) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(strResult);

		 

			jsonObject.getInt("code");

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
		  	jsonObject = new JSONObject(strResult);
			// From here `strResult` holds the array text. If `datalist` is missing it keeps the
			// whole object, and the array parse below fails, so nothing is added.
			strResult = jsonObject.getString("datalist");
		    new JSONArray(strResult);
		} catch (JSONException e1) {
			   
			e1.printStackTrace();
		}
		try {
			JSONArray arr = new JSONArray(strResult);
	 		
			// Every field is read with `getString`, so an element missing any of the seven keys
			// throws and ends the loop. Items appended before it stay in the list, but the adapter
			// refresh is skipped.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = (JSONObject) arr.get(i);
		
				RecomendListInfo recomendListInfo = new RecomendListInfo();

				String appid=temp.getString("appid");
				String icon=temp.getString("icon");
				String version=temp.getString("version_u");
				String name=temp.getString("name");
				String tag=temp.getString("tag");
				String packagename=temp.getString("packagename");
				String size=temp.getString("size");
				
				recomendListInfo.appid = appid;
				recomendListInfo.tag = tag;
				recomendListInfo.version =version;
				recomendListInfo.name =name;
				recomendListInfo.size =size;
				recomendListInfo.packagename=packagename;
				// Prepends the same image base path as the search results, so both lists load
				// icons the same way.
				recomendListInfo.icon = "http://downloads.example/pingtai.pic/game/"+icon;
				
				
				// New items are appended to the existing list, which is never cleared here; a
				// second successful reply therefore adds entries after the first.
				recomendListInfos.add(recomendListInfo);
			}

			recomdAdapter.notifyDataSetChanged();
			
			
 
		} catch (JSONException ex) {
			System.out.println("json error fuck that");
			ex.printStackTrace();
		}
	}

	/**
	 * The home-view hooks for listeners, data refresh and teardown have empty bodies; the
	 * listeners are wired in `initView` instead.
	 */
	@Override
	public void initListener() {
		
	}
	
	@Override
	public void updateData() {
		
	}



	@Override
	public void destroy() {
		 
	}
	//粘贴推荐		
    private void initViewsrecommend() {
	// Creates a new request helper on each call and passes it the shared `handler`, so the reply
	// goes through `parseJsonMulti` like a search reply.
	getappsearchrecommend =new	GetAppSearchRecommend();
	// Platform and channel ids are fixed query values; the base address comes from
	// `TvInfoCode.url`.
	String url = TvInfoCode.url+"GetAppSearchList?" + "pfid=3" + "&"
			+"chanid=15";		
	getappsearchrecommend.getappsearchrecommend(url, handler);
	
	}
    private void initViews(String word) {
		getsearch =new	GetSearch();
		// The word is added to the query without encoding. Text typed on the on-screen keys holds
		// only A–Z and 0–9, which need no escaping.
		String url = TvInfoCode.url+"getapplist?" + "pfid=3" + "&"
				+"chanid=15"+"&word="+word;		
		getsearch.getappsearch(url, handler);
		
		}

	/**
	 * Tracks the visible result page, so item clicks resolve to the right id and the "page/total"
	 * label follows swipes and focus moves.
	 */
	class MyOnPageChanger implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
		 	index=position;
		    for(int i=0;i<mLists.size();i++){
		  
		    	// Builds a 1-based label: selecting position 2 of 3 pages shows "3/3", with the
		    	// "3" before the slash colored white.
		    	String str0=(position+1)+"/"+mLists.size();
		    	SpannableStringBuilder builder0 = new SpannableStringBuilder(str0);
	 			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(0xFFffffff);
	 			builder0.setSpan(whiteSpan, 0, str0.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				search_result.setText(builder0);  
		    	
		     }
		 
		}
	}
	}
