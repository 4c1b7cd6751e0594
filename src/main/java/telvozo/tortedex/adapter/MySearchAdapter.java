/*
 * Builds the rows of one page of a search-result list from four parallel string arrays: icon URL,
 * name, size text and a comma-separated tag string. The constructor copies only the slice for the
 * requested page. getView inflates a row layout chosen by a stored preference, loads the icon
 * through the shared ImageLoader, fills in the text and turns the tags into up to four
 * control-type icons. A Holder stored in each row's tag carries the looked-up views from one
 * recycle to the next.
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
import java.util.List;

import telvozo.tortedex.custom.AsyncImageLoader;
import telvozo.tortedex.custom.CallbackImplNew;

public class MySearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> iconlist;
	private List<String> namelist;
	private List<String> sizelist;
	private List<String> taglist;
	private AsyncImageLoader loader = new AsyncImageLoader();
	/**
	 * Rows per page: page n covers indexes n*4 through n*4+3 of the input arrays.
	 */
	public static final int PAGE_SIZE = 4;

	/**
	 * 构造
	 * 
	 * @param c
	 * @param iconstring
	 * @param namestring
	 * @param sizestring
	 * @param tagstring
	 * @param page
	 */
	public MySearchAdapter(Context c, String[] iconstring, String[] namestring, String[] sizestring, String[] tagstring, int page) {
		// 上下文
		mContext = c;
		iconlist = new ArrayList<String>();
		namelist = new ArrayList<String>();
		sizelist = new ArrayList<String>();
		taglist = new ArrayList<String>();
		// With 10 items, page 1 gives start 4 and end 8 and copies indexes 4 to 7. Page 2 copies 8
		// and 9, and a page past the end leaves every list empty. The other three arrays are read
		// at the same index, so each must reach at least as far as iconstring does within the
		// page, and page must not be negative.
		int start = page * PAGE_SIZE;
		int end = start + PAGE_SIZE;
		for (int i = start; i < iconstring.length; i++) {
			if (i < end) {
				iconlist.add(iconstring[i]);
				namelist.add(namestring[i]);
				sizelist.add(sizestring[i]);
				taglist.add(tagstring[i]);
			}
		}
	}

	/**
	 * Counts only this page's rows, from zero to PAGE_SIZE.
	 */
	public int getCount() {
		return iconlist.size();
	}

	/**
	 * Returns the row's icon URL string, with position counted within this page.
	 */
	public Object getItem(int position) {
		return iconlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			// 判断加载哪个xml（MiBOX）
			SharedPreferences pre = mContext.getSharedPreferences("MiBOX", Context.MODE_PRIVATE);
			String model = pre.getString("MiBOX", "");
			// The layout is chosen only when a row is first inflated, so recycled rows keep
			// whichever layout they were built with.
			if (model.contains("MiBOX")) {
				convertView = mInflater.inflate(R.layout.miitem, null);
			} else {
				convertView = mInflater.inflate(R.layout.item, null);
			}
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.imageViewcontrol1 = (ImageView) convertView.findViewById(R.id.imageViewcontrol1);
			holder.imageViewcontrol2 = (ImageView) convertView.findViewById(R.id.imageViewcontrol2);
			holder.imageViewcontrol3 = (ImageView) convertView.findViewById(R.id.imageViewcontrol3);
			holder.imageViewcontrol4 = (ImageView) convertView.findViewById(R.id.imageViewcontrol4);
			holder.textname = (TextView) convertView.findViewById(R.id.ItemText);
			holder.textsize = (TextView) convertView.findViewById(R.id.text_size);
			// Child views are made unfocusable so focus stays with the row itself.
			holder.image.setFocusable(false);
			holder.textname.setFocusable(false);
			holder.textsize.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 增加异步加载图片防止更新时图标延迟
		ImageLoader.getInstance().displayImage(iconlist.get(position), holder.image);
		// 加载文字
		holder.textname.setText(namelist.get(position));
		holder.textsize.setText(sizelist.get(position));
		// A recycled row may still show the previous game's control icons.
		holder.imageViewcontrol1.setImageDrawable(null);
		holder.imageViewcontrol2.setImageDrawable(null);
		holder.imageViewcontrol3.setImageDrawable(null);
		holder.imageViewcontrol4.setImageDrawable(null);
		// Counts the control slots already filled, which is also the index of the next free slot,
		// from 0 to 4.
		int testNum = 0;
		// An empty tag string leaves all four slots cleared.
		if (taglist.get(position).equals("")) {
			return convertView;
		}

		// 每个标签最多占用一个控制类型图标位置
		String[] tagarray = taglist.get(position).split(",");
		// Tags that match none of the four known words are skipped without using a slot, and once
		// four slots are filled any later tags are ignored. For tags that map to mouse, an unknown
		// word and then handle, slot 1 gets mouse, the word is skipped and slot 2 gets handle. A
		// repeated tag fills another slot with the same icon.
		for (int i = 0; i < tagarray.length; i++) {
			if (testNum == 0) {
				if (tagarray[i].equals("遥控器")) {
					holder.imageViewcontrol1.setImageResource(R.drawable.control);
					testNum++;
					continue;
				} else if (tagarray[i].equals("鼠标")) {
					holder.imageViewcontrol1.setImageResource(R.drawable.mouse);
					testNum++;
					continue;
				} else if (tagarray[i].equals("手柄")) {
					holder.imageViewcontrol1.setImageResource(R.drawable.handle);
					testNum++;
					continue;
				} else if (tagarray[i].equals("虚拟操控")) {
					holder.imageViewcontrol1.setImageResource(R.drawable.xuni_device);
					testNum++;
					continue;
				}
			}
			if (testNum == 1 && (tagarray[i] != null) && tagarray[i].length()!=0) {
				if (tagarray[i].equals("鼠标")) {
					holder.imageViewcontrol2.setImageResource(R.drawable.mouse);
					testNum++;
					continue;
				} else if (tagarray[i].equals("手柄")) {
					holder.imageViewcontrol2.setImageResource(R.drawable.handle);
					testNum++;
					continue;
				} else if (tagarray[i].equals("遥控器")) {
					holder.imageViewcontrol2.setImageResource(R.drawable.control);
					testNum++;
					continue;
				} else if (tagarray[i].equals("虚拟操控")) {
					holder.imageViewcontrol2.setImageResource(R.drawable.xuni_device);
					testNum++;
					continue;
				}
			}
			if (testNum == 2 && (tagarray[i] != null) && tagarray[i].length()!=0) {
				if (tagarray[i].equals("鼠标")) {
					holder.imageViewcontrol3.setImageResource(R.drawable.mouse);
					testNum++;
					continue;
				} else if (tagarray[i].equals("手柄")) {
					holder.imageViewcontrol3.setImageResource(R.drawable.handle);
					testNum++;
					continue;
				} else if (tagarray[i].equals("遥控器")) {
					holder.imageViewcontrol3.setImageResource(R.drawable.control);
					testNum++;
					continue;
				} else if (tagarray[i].equals("虚拟操控")) {
					holder.imageViewcontrol3.setImageResource(R.drawable.xuni_device);
					testNum++;
					continue;
				}
			}
			if (testNum == 3 && (tagarray[i] != null) && tagarray[i].length()!=0) {
				if (tagarray[i].equals("鼠标")) {
					holder.imageViewcontrol4.setImageResource(R.drawable.mouse);
					testNum++;
				} else if (tagarray[i].equals("手柄")) {
					holder.imageViewcontrol4.setImageResource(R.drawable.handle);
					testNum++;
				} else if (tagarray[i].equals("遥控器")) {
					holder.imageViewcontrol4.setImageResource(R.drawable.control);
					testNum++;
				} else if (tagarray[i].equals("虚拟操控")) {
					holder.imageViewcontrol4.setImageResource(R.drawable.xuni_device);
					testNum++;
				}
			}
		}
		/*** 控制类型结束 ***/
		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	private static class Holder {
		ImageView image;
		ImageView imageViewcontrol1;
		ImageView imageViewcontrol2;
		ImageView imageViewcontrol3;
		ImageView imageViewcontrol4;
		TextView textname;
		TextView textsize;
	}

	/**
	 * Asks AsyncImageLoader for the drawable, passing a callback bound to the same view. A
	 * non-null result is shown at once; otherwise the iconnew placeholder is set.
	 */
	private void loadImage(String url, ImageView imageView) {
		CallbackImplNew callbackImpl = new CallbackImplNew(imageView);
		// 从内存中取图片
		Drawable cacheImage = loader.loadDrawable(url, callbackImpl);
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		} else {
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iconnew));
		}
	}
}
