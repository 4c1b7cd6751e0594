/*
 * Builds a full-screen detail page from one of two inflated layouts, chosen by a flag in the
 * "MiBOX" preferences, and gives that content a blurred capture of the hosting activity's window
 * as its background. The constructor needs an Activity as its context, because the screenshot step
 * casts it. initView then looks up the child widgets in the inflated tree, so it only works after
 * construction has added that tree. The other interface methods and the handler have empty bodies.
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

import com.tortedex.R;

import telvozo.tortedex.effect.Blur;

public class DetailLayout extends LinearLayout implements IVstHomeView{
	
	/**
	 * The context passed to the constructor, used for inflation, preferences and the screenshot,
	 * so it has to be an Activity.
	 */
	private Context context;
	/**
	 * Filled by initView; they stay null until it runs.
	 */
	private ImageView detail_image,detail_download
	                           ,image_control1,image_control2,image_control3,bottom_image1,bottom_image2;
	private TextView version,detail_space1,detail_leave_space1,detail_leave_space5
	,detail_space2,detail_leave_space2,detail_leave_space6
	           ,detail_developer,detail_gametitle,detail_momerysize,detail_momerysize1
	           ,detail_gametype,detail_gamecontrol,text_control1,text_control2,text_control3
	           ,detail_gametype1,detail_textinfo;
	private ListView detail_list;
	
	@SuppressLint("NewApi") 
	public DetailLayout(Context context) {
		super(context);
		this.context=context;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		
		View view;
		SharedPreferences pref = context.getSharedPreferences("MiBOX", Context.MODE_PRIVATE);
		String flat = pref.getString("MiBOX","");
		// The stored value only needs to contain "MiBOX", not equal it; with nothing stored the
		// default is empty, so detail_layout is inflated.
		if(flat.contains("MiBOX")){
			view = LayoutInflater.from(this.context).inflate(R.layout.midetail_layout, null);
		}else{
			view = LayoutInflater.from(this.context).inflate(R.layout.detail_layout, null);
		}
		   
		    //导入背景图片
		    Bitmap bitmap = takeScreenShot((Activity) context);
			Bitmap newBitmap=Blur.fastblur(context, bitmap, 25);
		    BitmapDrawable drawable = new BitmapDrawable(newBitmap);
		    view.setBackgroundDrawable(drawable);
		    view.setBackgroundResource(R.drawable.ic_launcher);
		   // The inflated tree becomes this layout's child, and initView's findViewById calls
		   // search that tree.
		   addView(view);
	}
	
	@Override
	public void initView() {
		// Each lookup searches the child tree added by the constructor; an id absent from the
		// chosen layout leaves its field null.
		detail_image=(ImageView)findViewById(R.id.detail_image);
		detail_download=(ImageView)findViewById(R.id.detail_download);
		image_control1=(ImageView)findViewById(R.id.image_control1);
		image_control2=(ImageView)findViewById(R.id.image_control2);
		image_control3=(ImageView)findViewById(R.id.image_control3);
		bottom_image1=(ImageView)findViewById(R.id.bottom_image1);
		bottom_image2=(ImageView)findViewById(R.id.bottom_image2);
		version=(TextView)findViewById(R.id.version);
		detail_space1=(TextView)findViewById(R.id.detail_space1);
		detail_leave_space1=(TextView)findViewById(R.id.detail_leave_space1);
		detail_leave_space5=(TextView)findViewById(R.id.detail_leave_space5);
		detail_space2=(TextView)findViewById(R.id.detail_space2);
		detail_leave_space2=(TextView)findViewById(R.id.detail_leave_space2);
		detail_leave_space6=(TextView)findViewById(R.id.detail_leave_space6);
		detail_developer=(TextView)findViewById(R.id.detail_developer);
		detail_gametitle=(TextView)findViewById(R.id.detail_gametitle);
		detail_momerysize=(TextView)findViewById(R.id.detail_momerysize);
		detail_momerysize1=(TextView)findViewById(R.id.detail_momerysize1);
		detail_gametype=(TextView)findViewById(R.id.detail_gametype);
		detail_gametype1=(TextView)findViewById(R.id.detail_gametype1);
		detail_gamecontrol=(TextView)findViewById(R.id.detail_gamecontrol);
		text_control2=(TextView)findViewById(R.id.text_control2);
		text_control3=(TextView)findViewById(R.id.text_control3);
		detail_textinfo= (TextView)findViewById(R.id.detail_textinfo);
		detail_list=(ListView)findViewById(R.id.detail_list);

	}

	

	@Override
	public void updateData() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void initListener() {
	}

	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that constructs
	 * this layout; its switch has only a default branch, so every message falls through unchanged.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			
			default:
				break;
			}
		};
	};
	/*
	 * 截取屏幕层的背景
	 */
	private Bitmap takeScreenShot(Activity activity){
		// Captures the decor view's drawing cache and crops it from the row below the status bar,
		// at full display width, with the status bar height plus 50 pixels taken off the height.
		// For example, a 720x1280 display with a 48-pixel status bar gives a 720x1182 bitmap taken
		// from row 48.
		View view = activity.getWindow().getDecorView();
		//打开图像缓存
		view.setDrawingCacheEnabled(true);
		//必须调用这句代码，否则不能获取正确的屏幕截图
		view.buildDrawingCache();
		//获取能捕获位图
		Bitmap b1 = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible window frame is used as the status bar height.
		int statusBarHeight = frame.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		//根据坐标截取
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight,width, height-50-statusBarHeight);
		// Releases the cache built above once the crop has been taken.
		view.destroyDrawingCache();
		return b;
	}

}
