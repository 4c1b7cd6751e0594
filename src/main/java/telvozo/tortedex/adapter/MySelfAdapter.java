/*
 * Builds the rows of one seven-item page from parallel icon URL and name arrays. The constructor
 * copies the page's slice, and getView inflates a layout chosen by a stored preference, shows the
 * icon through the shared ImageLoader and sets the name, reusing views through a Holder kept in
 * each row's tag.
 */
package telvozo.tortedex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

public class MySelfAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> iconlist;
	private List<String> namelist;
	private AsyncImageLoader loader = new AsyncImageLoader();
	public static final int PAGE_SIZE = 7;

	/**
	 * 构造
	 * 
	 * @param c
	 * @param iconstring
	 * @param namestring
	 * @param page
	 */
	public MySelfAdapter(Context c, String[] iconstring, String[] namestring, int page) {
		// 上下文
		mContext = c;
		iconlist = new ArrayList<String>();
		namelist = new ArrayList<String>();
		// With 10 items, page 1 gives start 7 and end 14 and copies indexes 7 to 9. namestring is
		// read at the same index, so it must be at least that long.
		int start = page * PAGE_SIZE;
		int end = start + PAGE_SIZE;
		for (int i = start; i < iconstring.length; i++) {
			if (i < end) {
				iconlist.add(iconstring[i]);
				namelist.add(namestring[i]);
			}
		}
	}

	public int getCount() {
		return iconlist.size();
	}

	/**
	 * Returns the icon URL for the position within this page.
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
			//判断加载哪个xml（MiBOX）
			SharedPreferences pre = mContext.getSharedPreferences("MiBOX",	Context.MODE_PRIVATE);
			String model = pre.getString("MiBOX", "");
			// The layout is chosen only on first inflation, so recycled rows keep the one they
			// were built with.
			if (model.contains("MiBOX")) {
				convertView = mInflater.inflate(R.layout.mimy_item, null);
			} else {
				convertView = mInflater.inflate(R.layout.my_item, null);
			}
			holder.image = (ImageView) convertView.findViewById(R.id.myItemImage);
			holder.textname = (TextView) convertView.findViewById(R.id.myItemText);
			// Unfocusable children leave focus on the row.
			holder.image.setFocusable(false);
			holder.textname.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 增加异步加载图片防止更新时图标延迟
		ImageLoader.getInstance().displayImage(iconlist.get(position), holder.image);
		// 加载文字
		holder.textname.setText(namelist.get(position));
		return convertView;
	}

	private static class Holder {
		ImageView image;
		TextView textname;
	}
}
