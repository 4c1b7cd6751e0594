/*
 * Binds a list of RecomendListInfo entries to list rows, one row per entry, with getCount, getItem
 * and getView all reading the list given to the constructor. getView builds a row from one of two
 * layouts chosen by a stored preference and keeps the row's child views in a Holder stored as the
 * view's tag. It then fills the icon, name and size, and turns the entry's comma-separated tag
 * into up to three controller icons. Rows are recycled, so each bind clears all three controller
 * slots before filling them again.
 */
package telvozo.tortedex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortedex.R;

import java.util.ArrayList;

import telvozo.tortedex.custom.AsyncImageLoader;
import telvozo.tortedex.custom.CallbackImplNew;

public class RecomdAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only ever holds the Holder of the row bound last.
	 */
	Holder holder = null;
	// 利用自定义类AsyncImageLoader异步加载图片
	private AsyncImageLoader loaderNew =new AsyncImageLoader();
	private LayoutInflater inflater;
	private ArrayList<RecomendListInfo> recomendListInfos = new ArrayList<RecomendListInfo>();
	private Context context;
	/**
	 * Keeps a reference to the caller's list, not a copy, so the rows show whatever that list
	 * holds when they are next bound.
	 */
	public RecomdAdapter(Context context,ArrayList<RecomendListInfo> recomendListInfos){
		this.inflater = LayoutInflater.from(context);
		this.recomendListInfos = recomendListInfos;
		this.context = context;
	}
	@Override
	public int getCount() {
		return recomendListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return recomendListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecomendListInfo recomendListInfo = recomendListInfos.get(position);
		// A null convertView means there is no recycled row, so a row is inflated and its views
		// are looked up once; otherwise the Holder in the tag is reused and no findViewById calls
		// are needed.
		if (convertView == null) {
			holder = new Holder();
			// 通过LayoutInflater实例化布局
			SharedPreferences mibox = context.getSharedPreferences("MiBOX", Context.MODE_PRIVATE);
        	String shared = mibox.getString("MiBOX", "");
        	// The layout is chosen only when a row is created: miitem when the stored "MiBOX" text
        	// contains "MiBOX", and item otherwise, including when nothing is stored and the
        	// default "" comes back. Both layouts need all six ids looked up below.
        	if(shared.contains("MiBOX")){
        		convertView = inflater.inflate(R.layout.miitem, null);	
        	}else{
        		convertView = inflater.inflate(R.layout.item, null);	
        	}
			holder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.ItemText = (TextView) convertView.findViewById(R.id.ItemText);
			holder.text_size=(TextView) convertView.findViewById(R.id.text_size);
			holder.game_control1=(ImageView) convertView.findViewById(R.id.imageViewcontrol1);
			holder.game_control2=(ImageView) convertView.findViewById(R.id.imageViewcontrol2);
			holder.game_control3=(ImageView) convertView.findViewById(R.id.imageViewcontrol3);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Universal Image Loader fetches the icon URL in the background and sets it on the
		// ImageView when it is ready.
		ImageLoader.getInstance().displayImage(recomendListInfo.icon, holder.ItemImage);
		holder.ItemText.setText(recomendListInfo.name);
		holder.text_size.setText(recomendListInfo.size);
		// tag is a comma-separated tag list, e.g. "手柄,遥控器". Recognised controller tags fill
		// control1, control2 and control3 in order of appearance, and other tags are skipped. That
		// example gives control1 the handle icon and control2 the remote icon.
		String [] tagarray=recomendListInfo.tag.split(",");
		// A recycled row may still show the previous game's controller icons.
		holder.game_control1.setImageDrawable(null);
		holder.game_control2.setImageDrawable(null);
		holder.game_control3.setImageDrawable(null);
		// testNum counts the filled slots, from 0 to 3, and its value decides which slot the
		// current tag may fill.
		int testNum=0;
		for (int i=0;i<tagarray.length;i++)
		{
		   //从tag分析操作控制器方式：
		   if(testNum==0)   //第一位置，放第一优先控制器
		   {             
			   
				if(tagarray[i].equals("遥控器"))
				{
					holder.game_control1.setImageResource(R.drawable.new_remote);
					testNum=testNum+1;
					// The continue ends this tag's handling; without it the testNum==1 block below
					// would match the same tag in the same pass and copy the icon into control2.
					continue;
				}
				else if (tagarray[i].equals("鼠标"))
				{
					holder.game_control1.setImageResource(R.drawable.new_mouse);
					testNum=testNum+1;
					continue;
				}
				else if (tagarray[i].equals("手柄"))
				{
					holder.game_control1.setImageResource(R.drawable.new_handle);
					testNum=testNum+1;
					continue;
				}
		   }
		   // Example: "鼠标,x,遥控器,手柄,鼠标" puts the mouse in control1, skips x, puts the remote in
		   // control2 and the handle in control3. The last 鼠标 matches nothing because testNum is
		   // already 3. Repeated tags are not merged, so "手柄,手柄" fills two slots with the handle
		   // icon.
		   if(testNum==1)   //第2位置，放第2优先控制器
		   {    
			  // Empty pieces, as in "手柄,,鼠标", fail this test and fill no slot.
			  if((tagarray[i] !=null)&&(tagarray[i].length()!=0))
			   {
				if(tagarray[i].equals("鼠标"))
				{
						holder.game_control2.setImageResource(R.drawable.new_mouse);
						testNum=testNum+1;
						continue;
				}
				else if (tagarray[i].equals("手柄"))
				{
						holder.game_control2.setImageResource(R.drawable.new_handle);
						testNum=testNum+1;
						continue;
				}
				else if (tagarray[i].equals("遥控器"))
				{
						holder.game_control2.setImageResource(R.drawable.new_remote);
						testNum=testNum+1;
						continue;
				}
			   }
		   }
		   // This last block needs no continue because the loop body ends right after it.
		   if(testNum==2)   //第3位置，放第3优先控制器，playercontrol最多3种方式，所以只设置3个位置
		   {    
			   if((tagarray[i] !=null)&&(tagarray[i].length()!=0))
			   {
				 if(tagarray[i].equals("鼠标"))
				{
						holder.game_control3.setImageResource(R.drawable.new_mouse);
						testNum=testNum+1;
				}
				else if (tagarray[i].equals("手柄"))
				{
						holder.game_control3.setImageResource(R.drawable.new_handle);
						testNum=testNum+1;
				}
				else if (tagarray[i].equals("遥控器"))
				{
						holder.game_control3.setImageResource(R.drawable.new_remote);
						testNum=testNum+1;
				  }
			   }
		    }
		}
		return convertView;
	}

	/**
	 * 异步加载图片
	 * 
	 * @param imageUrl
	 *            图片的URL地址
	 * @param imageView
	 *            用于显示图片的控件ImageView
	 */
	private void loadImageView(String imageUrl, final ImageView imageView) {
		// The callback wraps imageView and is handed to loadDrawable; only a non-null return value
		// is set on the view here.
		CallbackImplNew callback=new CallbackImplNew(imageView);
		
		// 如果缓存过就会从缓存中取出图片，
		Drawable Imagecache = loaderNew.loadDrawable(imageUrl, callback);
		
		if (Imagecache != null) {
			// 如在缓存中返回图标
			imageView.setImageDrawable(Imagecache);
		}
	}
	
	/**
	 * One Holder per row, stored as the row's tag, caching its six child views.
	 */
	class Holder{
		ImageView ItemImage;
		TextView ItemText;
		TextView text_size;
		ImageView game_control1;
		ImageView game_control2;
		ImageView game_control3;
	}
}
