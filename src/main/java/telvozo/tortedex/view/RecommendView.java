/*
 * Builds a home-screen panel with a grid of recommended entries loaded from JSON, plus a large
 * picture, a title, a type label and up to four control-type icons for the entry in focus.
 * initView finds the views, binds Listadapter to the shared homeListInfos list and calls
 * GetAppRecList.getappreclist with handlerList. A what-0 message on that handler passes its text
 * to parseJsonMultiList, which fills the list, refreshes the grid and shows item 0 in the large
 * area. Moving the selection flips cards and the large picture with two-step 3D rotations,
 * coordinated through isOnAnimation, flippedPosition and needChange. initListener must run after
 * initView, because its listeners use first_list and views found there.
 */
package telvozo.tortedex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mozillaonline.providers.DownLoadItem;
import com.mozillaonline.providers.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortedex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.activity.GameInfoActivity;
import telvozo.tortedex.activity.MainGameList;
import telvozo.tortedex.adapter.HomeListInfo;
import telvozo.tortedex.adapter.RecomdAdapter;
import telvozo.tortedex.control.GetAppRecList;
import telvozo.tortedex.effect.Rotate3dAnimation;

/**
 * Of the IVstHomeView calls, only initView and initListener do work here; updateData and destroy
 * are empty.
 */
@SuppressLint({ "NewApi", "SdCardPath" })
public class RecommendView extends LinearLayout implements IVstHomeView {

	/** Animation--**/
	float mCenterX = 0f;
	
	float mCenterY = 0f;
	
	// Centre of containnew, used by both halves of the large-picture flip; onItemSelected sets it
	// just before applyRotationnew.
	float mCenterXX = 0f;
	
	float mCenterYY = 0f;
	
	private ImageView imageView1,imageView2,imageView3,imageView4;
	
	private TextView gametype_txt;
	
	private View containnew;
	
	private String hotName;
	
	private Listadapter listadapter;
	
	private GetAppRecList reclist;

	// Face whose first-half rotation was started most recently; it is set before each
	// applyRotation call in onItemSelected.
	View mStartAnimView = null;
	
	// The large image view being rotated away; SwapViewsNew later sets it to whichever of the two
	// large images it made visible.
	View mStartAnimViewBig = null;
	
	private TextView marqueetextView;

	private Context mcontext;
	
	private View detailView;
	private ImageView arrow;
	private ImageView detail_image, bigImageView,big_image_two;
	
	private ImageView image_focus, image_control1, image_control2, image_control3, bottom_image1, bottom_image2;
	
	private GridView first_list;
	public  static View progress_layout;
	public static ImageView detail_download;
	
	DownloadManager mDownloadManager;
	

	// The same list object is handed to Listadapter, so entries added by parseJsonMultiList reach
	// the grid once notifyDataSetChanged runs.
	private ArrayList<HomeListInfo> homeListInfos;
	
	DownLoadItem downLoadFileItem = new DownLoadItem();
	
	public Dialog dialog;
	 
	SharedPreferences spp;
	
	boolean changeFlag;
	
	int index = 1;
	
	// Id of the game opened by a click on the large picture; onItemSelected, the game branch of
	// onItemClick and parseJsonMultiList (with item 0's id) write it.
	private String APPid;

	// Chooses between two layouts by whether the string stored under the flag key contains that
	// key's text; the second layout is used otherwise, including when nothing is stored.
	// Listadapter.getView makes the same choice for grid cards.
	public RecommendView(Context context) {
		super(context);
		mcontext = context;
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(LinearLayout.VERTICAL);
		SharedPreferences getpref = mcontext.getSharedPreferences("MiBOX",
				Context.MODE_PRIVATE);
		String flagStr = getpref.getString("MiBOX", "");
		if (flagStr.contains("MiBOX")){
			this.addView(LayoutInflater.from(mcontext).inflate(R.layout.mirecommendview_layout,
					null));
		}else {
			this.addView(LayoutInflater.from(mcontext).inflate(R.layout.recommendview_layout,
					null));
		}
	}

	// Must run before initListener and before the data message arrives, since both use the views
	// and adapter created here.
	@Override
	public void initView() {//type 1表示游戏  
 
		// 滚动条
		marqueetextView = (TextView) findViewById(R.id.ItemText);
		
		//图文混排控制器
		imageView1 = (ImageView) findViewById(R.id.imageview1);
		imageView2 = (ImageView) findViewById(R.id.imageview2);
		imageView3 = (ImageView) findViewById(R.id.imageview3);
		imageView4 = (ImageView) findViewById(R.id.imageview4);
		
		//图文混排游戏类型
		gametype_txt = (TextView) findViewById(R.id.gametype_txt);
		
		//上面的大Iamge
		bigImageView = (ImageView) findViewById(R.id.big_image);
		big_image_two = (ImageView) findViewById(R.id.big_image_two);
		containnew = findViewById(R.id.containnew);
		
		detailView = findViewById(R.id.detaillayout);
		
		//下面的箭头
		arrow = (ImageView)findViewById(R.id.arrow);

		first_list = (GridView) findViewById(R.id.list1);

		// The list and adapter are created before the data request so that parseJsonMultiList,
		// reached through handlerList, has a list to append to and an adapter to notify.
		homeListInfos = new ArrayList<HomeListInfo>();
		
		listadapter = new Listadapter(mcontext, homeListInfos);
        // A colour of 0 is fully transparent, so the grid draws no selection highlight of its own;
        // the focused card is marked by its flipped face instead.
        first_list.setSelector(new ColorDrawable(0));
        first_list.setAdapter(listadapter);
        
        first_list.setClickable(true);
        
        first_list.setFocusable(true);
        
        reclist = new GetAppRecList();
        
        // handlerList is a field built when the view was constructed, so its messages are handled
        // on that thread's looper; its case 0 hands msg.obj to parseJsonMultiList.
        reclist.getappreclist(handlerList);
		
		big_image_two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// flippedPosition is the item that was last flipped to the front. The big image always
				// shows that item, so the click opens it. APPid is kept in step by onItemSelected
				// and parseJsonMultiList. Before the first flip flippedPosition is -1 and the big image shows item 0.
				if (homeListInfos.get(Math.max(flippedPosition, 0)).typeId==1) {
					
					Intent intent = new Intent(mcontext, GameInfoActivity.class);
					intent.putExtra("appid", APPid);
					mcontext.startActivity(intent); 
					
				}else{
					
					String appname = homeListInfos.get(Math.max(flippedPosition, 0)).appName;
					final Intent intent = new Intent(mcontext, MainGameList.class);
					intent.putExtra("type",appname);
					intent.putExtra("typeid",homeListInfos.get(Math.max(flippedPosition, 0)).hotName);
					mcontext.startActivity(intent);
					
				}
				
				
			}
		});

		// Same routing as big_image_two, because after each large-picture flip either of the two
		// stacked images can be the visible one.
		bigImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (homeListInfos.get(Math.max(flippedPosition, 0)).typeId==1) {
					
					Intent intent = new Intent(mcontext, GameInfoActivity.class);
					intent.putExtra("appid", APPid);
					mcontext.startActivity(intent); 
					
				}else{
					
					String appname = homeListInfos.get(Math.max(flippedPosition, 0)).appName;
					final Intent intent = new Intent(mcontext, MainGameList.class);
					intent.putExtra("type",appname);
					intent.putExtra("typeid",homeListInfos.get(Math.max(flippedPosition, 0)).hotName);
					mcontext.startActivity(intent);
					
				}
				
				
			}
		});
	}

	@Override
	public void initListener() {

		// Type 1 entries open GameInfoActivity with the entry's app id; any other type opens
		// MainGameList with the entry name as "type" and its hotName as "typeid".
		first_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				if (homeListInfos.get(position).typeId==1) {
					
					// APPid is updated here too, so a later click on the large picture targets the
					// last game clicked until the selection changes it again.
					APPid = homeListInfos.get(position).appId;
					
					Intent intent = new Intent(mcontext, GameInfoActivity.class);
					intent.putExtra("appid", APPid);
					Log.d("cash", ""+ImageLoader.getInstance().getMemoryCache());
					mcontext.startActivity(intent); 
					
				}else{
					
					String appname = homeListInfos.get(position).appName;
					final Intent intent = new Intent(mcontext, MainGameList.class);
					intent.putExtra("type",appname);
					intent.putExtra("typeid",homeListInfos.get(position).hotName);
					mcontext.startActivity(intent);
					
				}
			}
		});
		
		// Drives the flip animations, the arrow, the title, the type label and the icons from the
		// focused position; a selection that arrives mid-animation is pushed back to
		// flippedPosition.
		first_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position,
					long id) {
				// Written on every selection, even when the animation lock below turns the
				// selection back.
				APPid = homeListInfos.get(position).appId;
				
				// Hides the arrow when the selection is among the last two positions of an
				// even-sized list, or on the last position of an odd-sized one: with 10 entries
				// positions 8 and 9 hide it, with 9 entries only position 8 does.
				if ((homeListInfos.size() % 2) == 0) {
					if (position == homeListInfos.size() - 1
							|| position == homeListInfos.size() - 2) {
						arrow.setVisibility(View.INVISIBLE);
					} else {
						arrow.setVisibility(View.VISIBLE);
					}
				} else if ((homeListInfos.size() % 2) != 0) {
					if (position == homeListInfos.size() - 1) {
						arrow.setVisibility(View.INVISIBLE);
					} else {
						arrow.setVisibility(View.VISIBLE);
					}
				}
				
				// 动画进行中时保持当前选中项
				if (isOnAnimation == 1) {
					// isOnAnimation is 1 from the moment a flip starts until about 150 ms after
					// its second half begins, so key presses during that window cannot move the
					// selection.
					first_list.setSelection(flippedPosition);
				} else {
					
						// When the first move leaves item 0, that item has to flip back. getView
						// showed item 0 with its back face up. flippedPosition is still -1 at that
						// point, so the generic flip-back below would skip it.
						if ((!(position == 0) && firstNeedChange)){
							View firstimage1 = parent.getChildAt(0).findViewById(R.id.flag11);
							View backview1 = parent.getChildAt(0).findViewById(R.id.backlayout);
							View contain1 = parent.getChildAt(0).findViewById(R.id.container);
							mStartAnimView = backview1;
							mCenterX = contain1.getWidth() / 2;
							mCenterY = contain1.getHeight() / 2;

							applyRotation(mStartAnimView, 0, 90, firstimage1, backview1,
									contain1, true);
							firstNeedChange = false;
						}
					
					// Nothing is flipped when item 0 is selected on first entry, because getView
					// already showed it back-face up and parseJsonMultiList already filled the
					// large area; reselecting the card that is already flipped does nothing
					// either.
					if (((position == 0) && firstIn)||(flippedPosition == position)) {
					} else {
						
						Log.d("POSITION", position+" "+ flippedPosition);

						// flippedPosition is -1 until the first flip, and then there is no earlier item
						// to turn back. The adapter position is turned into a child index by
						// subtracting getFirstVisiblePosition, because getChildAt only indexes the
						// visible children.
						if(flippedPosition != -1 ){
							
							View firstimage1 = parent.getChildAt(flippedPosition- parent.getFirstVisiblePosition()).findViewById(R.id.flag11);
							View backview1 = parent.getChildAt(flippedPosition - parent.getFirstVisiblePosition()).findViewById(R.id.backlayout);
							View contain1 = parent.getChildAt(flippedPosition - parent.getFirstVisiblePosition()).findViewById(R.id.container);
							mStartAnimView = backview1;
							mCenterX = contain1.getWidth() / 2;
							mCenterY = contain1.getHeight() / 2;
							applyRotation(mStartAnimView, 0, 90, firstimage1, backview1,
									contain1, true);
							
						}
						
						// Recorded before the new flip starts, so the next selection knows which
						// card to turn back.
						flippedPosition = position;
						
						// Rotates the card's front face (flag11) to edge-on with flag false;
						// SwapViews then reveals backlayout rotating in from 90 degrees.
						View firstimage = view.findViewById(R.id.flag11);
						View backview = view.findViewById(R.id.backlayout);
						View contain = view.findViewById(R.id.container);
						mStartAnimView = firstimage;
						mCenterX = contain.getWidth() / 2;
						mCenterY = contain.getHeight() / 2;
						
						// Sets the animation lock that the branch above checks; SwapViews clears
						// it on a background thread.
						changeFlag = false;
						isOnAnimation = 1;

						applyRotation(firstimage, 0, 90, firstimage, backview,
								contain, false);
						
						view.requestFocus();
						
						// containnew is measured at selection time, so the centre follows the
						// large area's current size.
						mCenterXX = containnew.getWidth() / 2;
						mCenterYY = containnew.getHeight() / 2;
						
						// The parity of needChange tracks which large image is showing: even means
						// bigImageView, because parseJsonMultiList loads item 0 there. Example:
						// the first flip (needChange 0) loads the new picture into big_image_two
						// and reveals it with flag false; the second (needChange 1) loads into
						// bigImageView and reveals that one with flag true.
						if (needChange%2==0) {
							
							mStartAnimViewBig = bigImageView;
							
							ImageLoader.getInstance().displayImage(homeListInfos.get(position).picBigstrString, big_image_two);
							
							applyRotationnew(mStartAnimViewBig, 0, 90, bigImageView, big_image_two,
									containnew, false); 
							
						}else{
							mStartAnimViewBig = big_image_two;
							
							ImageLoader.getInstance().displayImage(homeListInfos.get(position).picBigstrString, bigImageView);
							
							applyRotationnew(mStartAnimViewBig, 0, 90, bigImageView, big_image_two,
									containnew, true); 
						}
						
						marqueetextView.setText(homeListInfos.get(position).appName);  
						gametype_txt.setText(homeListInfos.get(position).typename);
						
						// All four icons are hidden first, so slots the new entry's tags do not
						// fill stay hidden.
						imageView1.setVisibility(View.INVISIBLE);
						imageView2.setVisibility(View.INVISIBLE);
						imageView3.setVisibility(View.INVISIBLE);
						imageView4.setVisibility(View.INVISIBLE);
						
						// Fills the four icon slots in order with the recognised tags among the
						// comma-separated values, skipping any other value. Example: a tag list of
						// A,x,B where A and B are recognised puts A in slot one and B in slot two,
						// and leaves slots three and four hidden. A fifth recognised tag is
						// ignored because testNum 4 matches no block.
						String[] tagarray = homeListInfos.get(position).tag.split(",");
                        int testNum=0;
						for (int i = 0; i < tagarray.length; i++) {
						    
							if (testNum==0) {
								if (tagarray[i].equals("遥控器")) {
									imageView1.setImageResource(R.drawable.new_remote);
									imageView1.setVisibility(View.VISIBLE);
									testNum++;
									// The continue is needed; without it the same tag would fall
									// into the next block, see the incremented testNum and fill
									// the following slot too.
									continue;
								} else if (tagarray[i].equals("鼠标")) {
									imageView1.setImageResource(R.drawable.new_mouse);
									imageView1.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								} else if (tagarray[i].equals("手柄")) {
									imageView1.setImageResource(R.drawable.new_handle);
									imageView1.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}else if(tagarray[i].equals("虚拟操控")){
									imageView1.setImageResource(R.drawable.xuni_device);
									imageView1.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}
							}
							
                            if(testNum==1 && tagarray[i]!=null && tagarray[i].length()!=0){
                            	if (tagarray[i].equals("鼠标")) {
									imageView2.setImageResource(R.drawable.new_mouse);
									imageView2.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}else if (tagarray[i].equals("手柄")) {
									imageView2.setImageResource(R.drawable.new_handle);
									imageView2.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}else if (tagarray[i].equals("遥控器")) {
									imageView2.setImageResource(R.drawable.new_remote);
									imageView2.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}else if(tagarray[i].equals("虚拟操控")){
									imageView2.setImageResource(R.drawable.xuni_device);
									imageView2.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}
                            }
                            
                            if(testNum==2 && tagarray[i]!=null && tagarray[i].length()!=0){
                            	if (tagarray[i].equals("鼠标")) {
									imageView3.setImageResource(R.drawable.new_mouse);
									imageView3.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}else if (tagarray[i].equals("手柄")) {
									imageView3.setImageResource(R.drawable.new_handle);
									imageView3.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}else if (tagarray[i].equals("遥控器")) {
									imageView3.setImageResource(R.drawable.new_remote);
									imageView3.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}else if(tagarray[i].equals("虚拟操控")){
									imageView3.setImageResource(R.drawable.xuni_device);
									imageView3.setVisibility(View.VISIBLE);
									testNum++;
									continue;
								}
                            }
                            
                            // No continue here: testNum becomes 4, and no later block can match
                            // it.
                            if(testNum==3 && tagarray[i]!=null && tagarray[i].length()!=0){
                            	if (tagarray[i].equals("鼠标")) {
									imageView4.setImageResource(R.drawable.new_mouse);
									imageView4.setVisibility(View.VISIBLE);
									testNum++;
								}else if (tagarray[i].equals("手柄")) {
									imageView4.setImageResource(R.drawable.new_handle);
									imageView4.setVisibility(View.VISIBLE);
									testNum++;
								}else if (tagarray[i].equals("遥控器")) {
									imageView4.setImageResource(R.drawable.new_remote);
									imageView4.setVisibility(View.VISIBLE);
									testNum++;
								}else if(tagarray[i].equals("虚拟操控")){
									imageView4.setImageResource(R.drawable.xuni_device);
									imageView4.setVisibility(View.VISIBLE);
									testNum++;
								}
                            }

						}
						
						
						// APPid is set again for games; hotName is kept only for entries of other
						// types.
						if (homeListInfos.get(position).typeId==1) {
							APPid = homeListInfos.get(position).appId;
						}else {
							hotName = homeListInfos.get(position).hotName;
						}
						// From here on, selecting position 0 flips it like any other card.
						firstIn = false;
						needChange++;
					}
				}
					
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void updateData() {

	}

	@Override
	public void destroy() {
    
	}
	
	// True until the first real flip; it makes the first selection of position 0 a no-op.
	private boolean firstIn = true;
	
	// Number of large-picture flips so far; only its parity is read.
	private int needChange=0;

	// True until the selection first leaves item 0, when onItemSelected turns item 0's card back
	// to its front face.
	private boolean firstNeedChange = true;

	// Appends one HomeListInfo per element of the JSON array to whatever the list already holds,
	// refreshes the grid, then shows item 0's large picture, name, type and icons and makes it the
	// target of APPid.
	protected void parseJsonMultiList(String strResult) {

		// This parse only tests the text; its result is discarded. If it fails, the second parse
		// below throws as well and lands in its own catch.
		try {
			new JSONArray(strResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONArray arr = new JSONArray(strResult);
			// Each element must have every key read below. A missing key or a non-integer "type"
			// throws JSONException, which ends the loop, but entries added before the failing
			// element stay in the list.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = (JSONObject) arr.get(i);
				HomeListInfo homeListInfo = new HomeListInfo();
				String appid = temp.getString("appid");
				String pic = temp.getString("pic");
				String name = temp.getString("name");
				String tag = temp.getString("tag");
				String typename = temp.getString("typename");
				String pic2 = temp.getString("pic2");
				String jiaobiao = temp.getString("isrec");
				String hotname = temp.getString("hotname");
				int typeId = temp.getInt("type");
				
				homeListInfo.appId = appid;
				homeListInfo.appName = name;
				homeListInfo.tag = tag;
				homeListInfo.typename = typename;
				// Both picture names are joined onto the same fixed base address to form the URLs
				// that ImageLoader loads.
				homeListInfo.picString = new StringBuilder("http://downloads.example/pingtai.pic/game/").append(pic).toString();
				homeListInfo.picBigstrString = new StringBuilder("http://downloads.example/pingtai.pic/game/").append(pic2).toString();
				// The "isrec" string is kept as is; getView shows the badge only when it equals
				// "true".
				homeListInfo.jiaobiao = jiaobiao;
				homeListInfo.hotName=hotname;
				homeListInfo.typeId = typeId;
				
				homeListInfos.add(homeListInfo);
			}

		} catch (JSONException e) {
			System.out.println("json error fuck that");
			e.printStackTrace();
		}
		// 通知更新视图
		listadapter.notifyDataSetChanged();
		
		// With fewer than 9 entries the arrow starts hidden; onItemSelected can still show it for
		// positions other than the last ones.
		if (homeListInfos.size() < 9) {
			arrow.setVisibility(View.INVISIBLE);
		}
		// With no items there is no first game to show.
		if (homeListInfos.isEmpty()) {
			return;
		}

		// 默认游戏：显示第一个列表的那个大图片
		ImageLoader.getInstance().displayImage(
				homeListInfos.get(0).picBigstrString, bigImageView);
		// Fills the large area for item 0 without any animation; needChange is still 0, matching
		// bigImageView as the visible face.
		marqueetextView.setText(homeListInfos.get(0).appName);
		gametype_txt.setText(homeListInfos.get(0).typename);
		// 获取资源图片
		String[] tagarray = homeListInfos.get(0).tag.split(",");
        int testNum=0;
		// Same slot-filling rule as in onItemSelected, except that this pass only sets the images
		// and leaves the visibility of the four icon views unchanged.
		for (int i = 0; i < tagarray.length; i++) {
			if (testNum==0) {
				if (tagarray[i].equals("遥控器")) {
					imageView1.setImageResource(R.drawable.new_remote);
					testNum++;
					continue;
				} else if (tagarray[i].equals("鼠标")) {
					imageView1.setImageResource(R.drawable.new_mouse);
					testNum++;
					continue;
				} else if (tagarray[i].equals("手柄")) {
					imageView1.setImageResource(R.drawable.new_handle);
					testNum++;
					continue;
				}else if(tagarray[i].equals("虚拟操控")){
					imageView1.setImageResource(R.drawable.xuni_device);
					testNum++;
					continue;
				}
			}
            if(testNum==1 && tagarray[i]!=null && tagarray[i].length()!=0){
            	if (tagarray[i].equals("鼠标")) {
					imageView2.setImageResource(R.drawable.new_mouse);
					testNum++;
					continue;
				}else if (tagarray[i].equals("手柄")) {
					imageView2.setImageResource(R.drawable.new_handle);
					testNum++;
					continue;
				}else if (tagarray[i].equals("遥控器")) {
					imageView2.setImageResource(R.drawable.new_remote);
					testNum++;
					continue;
				}else if(tagarray[i].equals("虚拟操控")){
					imageView2.setImageResource(R.drawable.xuni_device);
					testNum++;
					continue;
				}
            }
            
            if(testNum==2 && tagarray[i]!=null && tagarray[i].length()!=0){
            	if (tagarray[i].equals("鼠标")) {
					imageView3.setImageResource(R.drawable.new_mouse);
					testNum++;
					continue;
				}else if (tagarray[i].equals("手柄")) {
					imageView3.setImageResource(R.drawable.new_handle);
					testNum++;
					continue;
				}else if (tagarray[i].equals("遥控器")) {
					imageView3.setImageResource(R.drawable.new_remote);
					testNum++;
					continue;
				}else if(tagarray[i].equals("虚拟操控")){
					imageView3.setImageResource(R.drawable.xuni_device);
					testNum++;
					continue;
				}
            }
            
            if(testNum==3 && tagarray[i]!=null && tagarray[i].length()!=0){
            	if (tagarray[i].equals("鼠标")) {
					imageView4.setImageResource(R.drawable.new_mouse);
					testNum++;
				}else if (tagarray[i].equals("手柄")) {
					imageView4.setImageResource(R.drawable.new_handle);
					testNum++;
				}else if (tagarray[i].equals("遥控器")) {
					imageView4.setImageResource(R.drawable.new_remote);
					testNum++;
				}else if(tagarray[i].equals("虚拟操控")){
					imageView4.setImageResource(R.drawable.xuni_device);
					testNum++;
				}
            }

		}

		// Set so that a click on the large picture before any flip opens item 0.
		APPid = homeListInfos.get(0).appId;
		

	}

	// Grid adapter over the outer list. Cards bind their small picture, name, type name, badge
	// and, for type 1 entries only, the control icons.
	private class Listadapter extends BaseAdapter{

		class Holder{
			
			View contain;
			
			ImageView firstImage;
			
			View firstlayout;
			
			View flag11;
			
			ImageView game_control1,game_control2,game_control3,game_control4;
			
			TextView game_tip,game_title;
			
			ImageView jiaobiao;
			
			
		}
		
		/**
		 * A single holder reference shared across calls; getView reassigns it on every call before
		 * using it.
		 */
		Holder holder = null;
		
		private  LayoutInflater inflater;
		
		/**
		 * The initial empty list is replaced in the constructor by the caller's list, which is
		 * what lets the outer class's additions show up.
		 */
		private ArrayList<HomeListInfo> homeListInfos = new ArrayList<HomeListInfo>();

		public Listadapter(Context context, ArrayList<HomeListInfo> homeListInfos) {
			inflater = LayoutInflater.from(context);
			this.homeListInfos = homeListInfos;
			
		}

		@Override
		public int getCount() {
			return homeListInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return homeListInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HomeListInfo homeListInfo = homeListInfos.get(position);
			// New cards use the same layout choice as the constructor, keyed on the same stored
			// flag.
			if (convertView == null) {
				holder = new Holder();
				SharedPreferences getpref = mcontext.getSharedPreferences("MiBOX",
						Context.MODE_PRIVATE);
				String flagStr = getpref.getString("MiBOX", "");
				if (flagStr.contains("MiBOX")){
					convertView = inflater.inflate(R.layout.micountry_layout, null);
				}else {
					convertView = inflater.inflate(R.layout.country_layout, null);
				}
				
				holder.flag11 = convertView.findViewById(R.id.flag11);
				
				
				holder.jiaobiao = (ImageView) convertView.findViewById(R.id.jiaobiao);
				
				holder.firstImage = (ImageView) convertView.findViewById(R.id.flag1);
				
				holder.firstlayout = convertView.findViewById(R.id.backlayout);
				
				holder.game_title = (TextView) convertView.findViewById(R.id.game_title);
				
				holder.game_tip = (TextView) convertView.findViewById(R.id.game_tip);
				
				holder.contain = convertView.findViewById(R.id.container);
				
				holder.game_control1 =  (ImageView) convertView.findViewById(R.id.game_control1);
				holder.game_control2 =  (ImageView) convertView.findViewById(R.id.game_control2);
				holder.game_control3 =  (ImageView) convertView.findViewById(R.id.game_control3);
				holder.game_control4 =  (ImageView) convertView.findViewById(R.id.game_control4);
				
				// The holder travels with the view, so recycled views skip the findViewById
				// lookups.
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
				// Clears the picture, the text and the control icons left by the previous entry,
				// so a non-game entry or a tag list with fewer icons does not show stale ones.
				resetViewHolder(holder);
				
			}
			
			// The badge is set on every bind, shown only when jiaobiao equals "true", because a
			// recycled view may carry the previous entry's state.
			if (homeListInfo.jiaobiao.equals("true")) {
				holder.jiaobiao.setVisibility(View.VISIBLE);
			}else{
				holder.jiaobiao.setVisibility(View.INVISIBLE);
			}
			
			// Only the first bind of position 0 shows it back-face up, to match the large area
			// filled for item 0. After firstSet is cleared, later binds leave the faces as they
			// are.
			if (position==0&&firstSet) {
				holder.flag11.setVisibility(View.INVISIBLE);
				holder.firstlayout.setVisibility(View.VISIBLE);
				firstSet = false;
			}

			//判断类型为游戏，或者为应用
			String[] tagarray = homeListInfo.tag.split(",");
	        int testNum=0;
         
	        // Control icons are drawn only for type 1 entries, using the same four-slot rule as
	        // the large area.
	        if (homeListInfo.typeId==1) {
	        	
	        	
				for (int i = 0; i < tagarray.length; i++) {
					if (testNum==0) {
						if (tagarray[i].equals("遥控器")) {
							 holder.game_control1.setImageResource(R.drawable.new_remote);
							 testNum++;
							 continue;
						} else if (tagarray[i].equals("鼠标")) {
							 holder.game_control1.setImageResource(R.drawable.new_mouse);
							 testNum++;
							 continue;
						} else if (tagarray[i].equals("手柄")) {
							 holder.game_control1.setImageResource(R.drawable.new_handle);
							 testNum++;
							 continue;
						}else if(tagarray[i].equals("虚拟操控")){
							holder.game_control1.setImageResource(R.drawable.xuni_device);
							testNum++;
							continue;
						}
					}
					
	                if(testNum==1 && tagarray[i]!=null && tagarray[i].length()!=0){
	                	if (tagarray[i].equals("鼠标")) {
	                		 holder.game_control2.setImageResource(R.drawable.new_mouse);
							 testNum++;
							 continue;
						}else if (tagarray[i].equals("手柄")) {
							 holder.game_control2.setImageResource(R.drawable.new_handle);
							 testNum++;
							 continue;
						}else if (tagarray[i].equals("遥控器")) {
							 holder.game_control2.setImageResource(R.drawable.new_remote);
							 testNum++;
							 continue;
						}else if(tagarray[i].equals("虚拟操控")){
							holder.game_control2.setImageResource(R.drawable.xuni_device);
							testNum++;
							continue;
						}
	                }
	                
	                if(testNum==2 && tagarray[i]!=null && tagarray[i].length()!=0){
	                	if (tagarray[i].equals("鼠标")) {
	                		 holder.game_control3.setImageResource(R.drawable.new_mouse);
							 testNum++;
							 continue;
						}else if (tagarray[i].equals("手柄")) {
							 holder.game_control3.setImageResource(R.drawable.new_handle);
							 testNum++;
							 continue;
						}else if (tagarray[i].equals("遥控器")) {
							 holder.game_control3.setImageResource(R.drawable.new_remote);
							 testNum++;
							 continue;
						}else if(tagarray[i].equals("虚拟操控")){
							holder.game_control3.setImageResource(R.drawable.xuni_device);
							testNum++;
							continue;
						}
	                }
	                
	                if(testNum==3 && tagarray[i]!=null && tagarray[i].length()!=0){
	                	if (tagarray[i].equals("鼠标")) {
	                		 holder.game_control4.setImageResource(R.drawable.new_mouse);
	                		 testNum++;
						}else if (tagarray[i].equals("手柄")) {
							 holder.game_control4.setImageResource(R.drawable.new_handle);
							 testNum++;
						}else if (tagarray[i].equals("遥控器")) {
							 holder.game_control4.setImageResource(R.drawable.new_remote);
							 testNum++;
						}else if(tagarray[i].equals("虚拟操控")){
							holder.game_control4.setImageResource(R.drawable.xuni_device);
							testNum++;
						}
	                }

				}

			}
				
				
			// The small card picture is loaded from the URL built in parseJsonMultiList.
			ImageLoader.getInstance().displayImage(homeListInfo.picString, holder.firstImage);
			holder.game_title.setText(homeListInfo.appName);
			holder.game_tip.setText(homeListInfo.typename);
	
			
			return convertView;
		}
		
		/**
		 * Resets the reused card's image and text content before rebinding; face visibility is not
		 * touched here.
		 */
		private void resetViewHolder(Holder holder) {
			 holder.firstImage.setImageBitmap(null);
			 holder.game_tip.setText(null); 
			 holder.game_tip.setText(null);
			 holder.game_control1.setImageBitmap(null);
			 holder.game_control2.setImageBitmap(null);
			 holder.game_control3.setImageBitmap(null);
			 holder.game_control4.setImageBitmap(null);
			 
		}
		
	}
	
	// Lets getView flip item 0 only on its first bind.
	private boolean firstSet = true;
	
	public	RecomdAdapter recomdAdapter;
	
	// Animation lock: set to 1 when a card flip starts and reset to 0 about 150 ms after the
	// second half of a flip begins.
	public	int isOnAnimation = 0;

	// Adapter position of the card currently showing its back face; -1 until the first flip.
	int flippedPosition = -1;

	// Receives the fetch result; only what 0 is acted on, with msg.obj turned to a string and
	// parsed.
	private Handler handlerList = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				parseJsonMultiList(msg.obj.toString());

				break;

			default:
				break;
			}
		}
	};

	// Refreshes the grid when a message with what 0 arrives.
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				listadapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
	};

	// First half of a card flip: rotates animView from start to end degrees over 150 ms, speeding
	// up, around mCenterX and mCenterY. The listener then swaps faces. flag true turns a card back
	// to its front; false turns it to its back.
	protected void applyRotation(final View animView, int start, int end, final View firstimage,final View backview,final View contain,final boolean flag) {

	    float centerX = mCenterX;
	    float centerY = mCenterY;
	    
	    Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 0.0f, true);
		
	    rotation.setDuration(150);
	    // Fill-after keeps the face at its end angle until SwapViews hides it, so it does not snap
	    // back flat for a frame.
	    rotation.setFillAfter(true);
	    rotation.setInterpolator(new AccelerateInterpolator());
	    rotation.setAnimationListener(new DisplayNextView(contain, backview, firstimage,flag));

	    animView.startAnimation(rotation);
	}

	// Carries the card's views and direction from applyRotation to SwapViews.
	private final class DisplayNextView implements Animation.AnimationListener {
		
		private View contain ,backview,firstimage;
		
		private boolean flag;
		
	    public DisplayNextView(View contain,View backview,View firstimage,boolean flag) {
	    	
	    	this.contain = contain;
	    	
	    	this.backview = backview;
	    	
	    	this.firstimage =  firstimage;
	    	
	    	this.flag = flag;
	    	
	    }

	    @Override
	    public void onAnimationStart(Animation animation) {
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
	        // Posting to contain runs the face swap as a separate UI-thread step after the
	        // animation callback has returned.
	        contain.post(new SwapViews(backview,firstimage,flag));
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }
	}
	
	/**BigImage Animation**/
	protected void applyRotationnew(final View animView, int start, int end,
			final ImageView firstimage, final ImageView backview,
			final View contain, final boolean flag) {

		// Same scheme as applyRotation, but centred on containnew and completed by SwapViewsNew,
		// which does not touch the animation lock.
		float centerX = mCenterXX;
		float centerY = mCenterYY;

		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 0.0f, true);
		rotation.setDuration(150);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation
				.setAnimationListener(new DisplayNextViewNew(contain,
						backview, firstimage, flag));

		animView.startAnimation(rotation);

	}

	// Carries the two large images and the direction from applyRotationnew to SwapViewsNew.
	private final class DisplayNextViewNew implements
			Animation.AnimationListener {

		private View contain;
		private ImageView backview, firstimage;

		private boolean flag;

		public DisplayNextViewNew(View contain, ImageView backview,
				ImageView firstimage, boolean flag) {

			this.contain = contain;

			this.backview = backview;

			this.firstimage = firstimage;

			this.flag = flag;

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posted for the same reason as in DisplayNextView: the image swap runs after the
			// callback returns.
			contain.post(new SwapViewsNew(backview, firstimage, flag));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/** 启动三维旋转特效T **/
	private final class SwapViews implements Runnable {

		/**
		 * True when the front face (firstimage) should be revealed; false for the back face.
		 */
		private boolean flag;

		private View mStartAnimViewCon = null;

		private View backview, firstimage;

		private SwapViews(View backview, View firstimage, boolean flag) {
			this.backview = backview;
			this.firstimage = firstimage;
			this.flag = flag;
		}

		@Override
		public void run() {
			// Both faces are hidden before one is shown, so the result does not depend on which
			// face was visible before.
			backview.setVisibility(View.GONE);
			firstimage.setVisibility(View.GONE);

			// Only a card that is turning back to its front takes focus here; first_list takes
			// focus again right after.
			if (flag) {
				mStartAnimViewCon = firstimage;
				mStartAnimViewCon.requestFocus();
			} else {
				mStartAnimViewCon = backview;
			}
			mStartAnimViewCon.setVisibility(View.VISIBLE);

			Rotate3dAnimation rotation = null;
			// The revealed face enters from the side opposite to the one the old face left by, -90
			// for front and +90 for back, and decelerates to flat over 400 ms using the centre
			// stored at this moment.
			if (flag) {
				rotation = new Rotate3dAnimation(-90, 0, mCenterX, mCenterY,
						0.0f, false);
			} else {
				rotation = new Rotate3dAnimation(90, 0, mCenterX, mCenterY,
						0.0f, false);
			}

			rotation.setDuration(400);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mStartAnimViewCon.startAnimation(rotation);
			// Focus goes back to the grid so that directional keys keep moving the selection after
			// the card views have asked for focus.
			first_list.requestFocus();

			// 稍后解除动画锁定
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						// The lock is released 150 ms after the second half starts, about 300 ms
						// after the selection, well before the 400 ms rotation ends. Each
						// selection that flips two cards starts two such threads.
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isOnAnimation = 0;
				};

			}.start();

		}
	}

	/** 启动三维旋转特效T **/
	private final class SwapViewsNew implements Runnable {

		private boolean flag;

		private ImageView backview, firstimage;

		private SwapViewsNew(ImageView backview, ImageView firstimage,
				boolean flag) {
			this.backview = backview;
			this.firstimage = firstimage;
			this.flag = flag;
		}

		@Override
		public void run() {
			backview.setVisibility(View.GONE);
			firstimage.setVisibility(View.GONE);

			// Records the revealed image in mStartAnimViewBig: flag true shows bigImageView
			// (firstimage), false shows big_image_two (backview).
			if (flag) {
				mStartAnimViewBig = firstimage;
			} else {
				mStartAnimViewBig = backview;
			}
			mStartAnimViewBig.setVisibility(View.VISIBLE);

			Rotate3dAnimation rotation = null;

			// The large picture always enters from -90 degrees and settles in 250 ms, whichever
			// image is revealed.
			rotation = new Rotate3dAnimation(-90, 0, mCenterXX, mCenterYY,
					0.0f, false);

			rotation.setDuration(250);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mStartAnimViewBig.startAnimation(rotation);

		}
	}


}
