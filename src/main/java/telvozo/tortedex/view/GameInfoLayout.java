/*
 * Shows one game's details. The constructor inflates one of two layouts according to the "MiBOX"
 * preference flag and backs it with a blurred capture of the activity window. initView binds the
 * widgets, and updateData requests the game named by the intent's "appid" through GetAppInfo. The
 * reply reaches meHandler as message 0, and parseJsonMulti parses its text into the title, size,
 * type, version, description, picture and up to three control icons. initView has to run before a
 * reply arrives, because parseJsonMulti writes through the fields it sets.
 */
package telvozo.tortedex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortedex.R;

import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.control.GetAppInfo;
import telvozo.tortedex.effect.Blur;

public class GameInfoLayout  extends LinearLayout implements IVstHomeView{
    /**
     * Has to be an Activity, because both the screenshot and updateData cast it.
     */
    private Context mcontext;
    
	private ImageView detail_image,detail_download
	                           ,image_control1,image_control2,image_control3,bottom_image1,bottom_image2;
	/**
	 * The inflated content; the blurred background is set on it, not on this layout.
	 */
	View view;
    private TextView detail_leave_space5
    ,detail_space2,detail_leave_space2,detail_leave_space6
               ,detail_gametitle,detail_momerysize1
               ,detail_gametype1,detail_textinfo,text_control1,text_control2,text_control3;
    private ListView detail_list;

	@SuppressLint("NewApi") 
	public GameInfoLayout(Context context) {
		super(context);
		mcontext=context;
		// Sizes to its content instead of filling the parent.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		SharedPreferences pref = mcontext.getSharedPreferences("MiBOX", Context.MODE_PRIVATE);
		String flat = pref.getString("MiBOX","");
		// The check uses contains, not equality; with nothing stored, the empty default selects
		// detail_layout.
		if(flat.contains("MiBOX")){
			view =LayoutInflater.from(mcontext).inflate(R.layout.midetail_layout, null);
			addView(view);
		}else{
			view =LayoutInflater.from(mcontext).inflate(R.layout.detail_layout, null);
			addView(view);
		}
		//导入背景主件
		Bitmap  image = takeScreenShot((Activity) mcontext);
		// The blur radius here is 12; view.setBackground needs API 16, which the NewApi
		// suppression on the constructor covers.
		Bitmap  newImg=Blur.fastblur(mcontext, image, 12);
		BitmapDrawable  background = new BitmapDrawable(newImg);
		view.setBackground(background);
	}

	/**
	 * Crops the same way as DetailLayout: from row statusBarHeight, at full display width, with
	 * the status bar height and 50 pixels taken off the height. For example, 1080x1920 with a
	 * 60-pixel bar gives 1080x1810 from row 60.
	 */
	private Bitmap takeScreenShot(Activity activity){
		View view = activity.getWindow().getDecorView();
		//打开图像缓存
		view.setDrawingCacheEnabled(true);
		//必须调用这句代码，否则不能获取正确的屏幕截图
		view.buildDrawingCache();
		//获取能捕获位图
		Bitmap b1 = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		//根据坐标截取
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight,width, height-50-statusBarHeight);
		view.destroyDrawingCache();
		return b;
	}
	
	
	
	   /**
	    * Runs on the looper of the constructing thread, so parseJsonMulti runs there too; only
	    * what 0 is handled, and msg.obj has to hold the reply text.
	    */
	   private Handler meHandler = new Handler() {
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
		 * Fills the page from a GetAppInfo reply; a reply without the game (code -1) leaves it as
		 * it is.
		 */
		protected void parseJsonMulti(String string) {
			try {
				JSONObject json = new JSONObject(string);
				// Any code other than 1 returns before a single field changes.
				if (json.getInt("code") != 1) {
					return;
				}
				// Only the first entry of datalist is shown; an empty list throws JSONException,
				// which is caught below.
				JSONObject game = json.getJSONArray("datalist").getJSONObject(0);
				// Fields are set one at a time, so a missing key stops at its getString and leaves
				// the earlier fields already updated.
				detail_gametitle.setText(game.getString("name"));
				detail_momerysize1.setText(game.getString("size"));
				detail_gametype1.setText(game.getString("typename"));
				detail_space2.setText(game.getString("version_u"));
				detail_textinfo.setText(game.getString("text"));
				// The picture file name from "pic" is appended to a fixed base address and loaded
				// through the shared ImageLoader instance.
				ImageLoader.getInstance().displayImage(
						"http://downloads.example/pingtai.pic/game/" + game.getString("pic"), detail_image);
				// Each recognised control tag fills the next icon and its word, up to three.
				ImageView[] icons = { image_control1, image_control2, image_control3 };
				TextView[] words = { text_control1, text_control2, text_control3 };
				// Counts the filled slots, and also indexes the next free icon and word.
				int testNum = 0;
				for (String tag : game.getString("tag").split(",")) {
					// Each of four known tag strings maps to a drawable; any other tag gives 0 and
					// is skipped without using a slot. For example, "鼠标,x,手柄" puts new_mouse in
					// slot 0 and new_handle in slot 1 and leaves slot 2 unchanged.
					int icon = tag.equals("遥控器") ? R.drawable.new_remote : tag.equals("鼠标") ? R.drawable.new_mouse
							: tag.equals("手柄") ? R.drawable.new_handle : tag.equals("虚拟操控") ? R.drawable.xuni_device : 0;
					// Recognised tags after the third are dropped.
					if (icon != 0 && testNum < icons.length) {
						icons[testNum].setImageResource(icon);
						words[testNum].setText(tag);
						testNum++;
					}
				}
			} catch (JSONException e) {
				// Parse failures are only logged, and the page keeps whatever was set before the
				// failure.
				e.printStackTrace();
			}
		}
	    
	
    
    
	@Override
	public void initView() {
		detail_image=(ImageView)findViewById(R.id.detail_image);
		detail_download=(ImageView)findViewById(R.id.detail_download);
		image_control1=(ImageView)findViewById(R.id.image_control1);
		image_control2=(ImageView)findViewById(R.id.image_control2);
		image_control3=(ImageView)findViewById(R.id.image_control3);
		bottom_image1=(ImageView)findViewById(R.id.bottom_image1);
		bottom_image2=(ImageView)findViewById(R.id.bottom_image2);
		detail_leave_space5=(TextView)findViewById(R.id.detail_leave_space5);
		detail_space2=(TextView)findViewById(R.id.detail_space2);
		detail_leave_space2=(TextView)findViewById(R.id.detail_leave_space2);
		detail_leave_space6=(TextView)findViewById(R.id.detail_leave_space6);
		detail_gametitle=(TextView)findViewById(R.id.detail_gametitle);
		detail_momerysize1=(TextView)findViewById(R.id.detail_momerysize1);
		detail_gametype1=(TextView)findViewById(R.id.detail_gametype1);
		text_control1=(TextView)findViewById(R.id.text_control1);
		text_control2=(TextView)findViewById(R.id.text_control2);
		text_control3=(TextView)findViewById(R.id.text_control3);
		detail_textinfo= (TextView)findViewById(R.id.detail_textinfo);
		detail_list=(ListView)findViewById(R.id.detail_list);
	}

	@Override
	public void initListener() {
	
	}

	/** Asks the server for the game named by the activity's "appid". */
	@Override
	public void updateData() {
		// A missing extra gives null, which the concatenation turns into the text "null" in the
		// query.
		String appid = ((Activity) mcontext).getIntent().getStringExtra("appid");
		// Passes meHandler, whose case 0 hands the reply text to parseJsonMulti.
		new GetAppInfo().getappinfo(TvInfoCode.url + "GetAppInfo?appid=" + appid, meHandler);
	}

	@Override
	public void destroy() {

	}

	
}
