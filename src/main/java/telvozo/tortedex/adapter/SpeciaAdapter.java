/*
 * Binds SpecillInfo entries to item views and marks one position as selected. setSelectItem stores
 * the selected position and requests a rebind only when it changes. getView then animates the
 * selected item's image up, shows its focus overlay and loads that entry's img into
 * SpecialActivity.imgView, while every other item animates down and shows the dark overlay. Item
 * views are inflated once, with a layout chosen by a stored preference, and reused through a
 * Holder kept as the view's tag.
 */
package telvozo.tortedex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortedex.R;

import java.util.ArrayList;

import telvozo.tortedex.activity.SpecialActivity;
import telvozo.tortedex.custom.AsyncImageLoader;
import telvozo.tortedex.custom.CallbackImplNew;
import telvozo.tortedex.effect.ScaleAnimEffect;

public class SpeciaAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * An int field starts at 0, so the first item is drawn as selected until setSelectItem is
	 * called.
	 */
	private int selectItem;
	private LayoutInflater inflater;
	private AsyncImageLoader loader=new AsyncImageLoader();
	private ArrayList<SpecillInfo> specillInfos;
	GridView gridView;
	Holder holder = null;
	ScaleAnimEffect animEffect = new ScaleAnimEffect();
	public SpeciaAdapter(Context c,ArrayList<SpecillInfo> specillInfos){
		mContext=c;
		this.inflater = LayoutInflater.from(c);
		this.specillInfos = specillInfos;
	}
	
	@Override
	public int getCount() {
		return specillInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return specillInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectItem(int selectItem) {
        // Skipping an unchanged value avoids a full rebind, which would restart every visible
        // item's up or down animation.
        if(this.selectItem != selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
        }
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecillInfo specillInfo = specillInfos.get(position);
		if (convertView == null) {
			holder = new Holder();
			// 通过LayoutInflater实例化布局
			SharedPreferences mibox = mContext.getSharedPreferences("MiBOX", Context.MODE_PRIVATE);
        	String shared = mibox.getString("MiBOX", "");
        	// The layout is chosen only when an item view is created: mispecialayout_item when the
        	// stored "MiBOX" text contains "MiBOX", and specialayout_item otherwise. Both layouts
        	// need the four ids looked up below.
        	if(shared.contains("MiBOX")){
        		convertView = inflater.inflate(R.layout.mispecialayout_item, null);	
        	}else{
        		convertView = inflater.inflate(R.layout.specialayout_item, null);	
        	}
			holder.nameText = (TextView) convertView.findViewById(R.id.special_name);
			holder.speciaImage = (ImageView) convertView.findViewById(R.id.specia_image);
			holder.image_nofocus = (ImageView) convertView.findViewById(R.id.image_nofocus);
			holder.specia_focus = (ImageView) convertView.findViewById(R.id.specia_focus);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// Clearing the reused image first keeps the previous entry's picture from showing
			// while the new img2 loads.
			resetViewHolder(holder);
		}
		
		  if(selectItem == position) {
		  /* 设置自定义动画 */
		    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.translate_special_up);  
		    // setFillAfter holds the image at the animation's end position; without it the image
		    // would snap back once the animation ends.
		    animation.setFillAfter(true);
		    holder.speciaImage.startAnimation(animation);
		    holder.specia_focus.setVisibility(View.VISIBLE); 
		    holder.image_nofocus.setVisibility(View.INVISIBLE);  //获取焦点，不显示默认黑色图片
		    // This runs on every bind of the selected position, not only when the selection
		    // changes, so the same img can be requested again.
		    loadImageNew(specillInfo.img,SpecialActivity.imgView);    //SpecialActivity.imgView显示有遮罩层的大图
		  }else {
		    holder.specia_focus.setVisibility(View.INVISIBLE);
		    holder.image_nofocus.setVisibility(View.VISIBLE); //失去焦点，显示黑色图片
		    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.translate_special_down);  
		    animation.setFillAfter(true);        
		    holder.speciaImage.startAnimation(animation);   
		  }	 		
		holder.nameText.setText(specillInfo.name);
		// img2 is each item's own image and is loaded for every position after its selection state
		// is applied.
		loadImageNew(specillInfo.img2,holder.speciaImage);
		return convertView;
	}
	
	 private void  resetViewHolder(Holder viewHolder)
    {
    	 viewHolder.speciaImage.setImageBitmap(null);
    }

	 
	private void loadImageView(String imageUrl, final ImageView imageView) {
		CallbackImplNew callback=new CallbackImplNew(imageView);
		
		// Only a non-null return value from loadDrawable is set here; the callback bound to
		// imageView is passed to the loader.
		Drawable Imagecache = loader.loadDrawable(imageUrl, callback);
		if (Imagecache != null) {
			// 如在缓存中返回图标
			imageView.setImageDrawable(Imagecache);
		}
	}
	
	/**
	 * 异步加载图片
	 * 
	 * @param imageUrl 图片的URL地址
	 */
	private void loadImageNew(String imageUrl,final ImageView imageview){
		// Universal Image Loader loads the URL in the background and sets the result on the given
		// view.
		ImageLoader.getInstance().displayImage(imageUrl, imageview);
	}
	
	class Holder{
		ImageView speciaImage;
		ImageView image_nofocus;
		ImageView backImage;
		ImageView specia_focus;
		TextView nameText;
	}
}
