/*
 * Shows one page of a game grid. The constructor copies a PAGE_SIZE slice of four parallel arrays
 * (icon url, name, size, comma-separated control tags) into lists, and getView binds one cell per
 * list entry. Each cell gets its icon through the shared ImageLoader, its name and size as text,
 * and up to four control icons. These icons are chosen from its tag string and placed left to
 * right in the order the tags appear. The layout depends on whether the "MiBOX" preference string
 * contains "MiBOX".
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

public class MyGameListGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Entries per page: page pn covers source indexes pn*12 through pn*12+11.
     */
    public final static int PAGE_SIZE = 12;
    private List<String> iconlist;
    private List<String> namelist;
    private List<String> sizelist;
    private List<String> taglist;
    private int pagecode;

    public MyGameListGridViewAdapter(Context mContext, String[] arrIcon,
                                     String[] arrName, String[] arrSize, String[] arrTag, int pn)// 构造函数
    {
        this.mContext = mContext;
        iconlist = new ArrayList<String>();
        namelist = new ArrayList<String>();
        sizelist = new ArrayList<String>();
        taglist = new ArrayList<String>();
        this.pagecode = pn;
        // A page starting at or past the end leaves all lists empty, so getCount returns 0.
        // Example with 30 entries: pn=2 starts at 24, temp is 36, and the loop stops at 30, giving
        // indexes 24 to 29, six cells; pn=3 starts at 36 and copies nothing. pn is expected to be
        // non-negative. arrName, arrSize and arrTag must be at least as long as arrIcon, since
        // they are read at the same index.
        if ((pn * PAGE_SIZE) < arrIcon.length) {
            int temp = pn * PAGE_SIZE + PAGE_SIZE;
            int i = pn * PAGE_SIZE;
            while (i < arrIcon.length && i < temp) {
                iconlist.add(arrIcon[i]);
                namelist.add(arrName[i]);
                sizelist.add(arrSize[i]);
                taglist.add(arrTag[i]);
                i++;
            }
        }
    }

    @Override
    public int getCount() {
        return iconlist.size();
    }

    @Override
    public Object getItem(int position) { // 获得当前选项
        return iconlist.get(position);
    }

    @Override
    public long getItemId(int position) { // 获得当前选项ID
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);

            SharedPreferences prefs = mContext.getSharedPreferences("MiBOX", Context.MODE_PRIVATE);
            if (prefs.getString("MiBOX", "").contains("MiBOX")) {
                convertView = mInflater.inflate(R.layout.miitem, null);// 载入miitem.xml布局
            } else {
                convertView = mInflater.inflate(R.layout.item, null);// 载入item.xml布局
            }
            holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.imageViewcontrol1 = (ImageView) convertView.findViewById(R.id.imageViewcontrol1);
            holder.imageViewcontrol2 = (ImageView) convertView.findViewById(R.id.imageViewcontrol2);
            holder.imageViewcontrol3 = (ImageView) convertView.findViewById(R.id.imageViewcontrol3);
            holder.imageViewcontrol4 = (ImageView) convertView.findViewById(R.id.imageViewcontrol4);

            holder.textname = (TextView) convertView.findViewById(R.id.ItemText);
            holder.textsize = (TextView) convertView.findViewById(R.id.text_size);
            // Keeps the image and texts from taking focus, so focus stays on the grid cell itself.
            holder.image.setFocusable(false);
            holder.textname.setFocusable(false);
            holder.textsize.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(iconlist.get(position), holder.image);
        holder.textname.setText(namelist.get(position));
        holder.textsize.setText(sizelist.get(position));
        // A recycled cell may still show the previous game's control icons.
        holder.imageViewcontrol1.setImageDrawable(null);
        holder.imageViewcontrol2.setImageDrawable(null);
        holder.imageViewcontrol3.setImageDrawable(null);
        holder.imageViewcontrol4.setImageDrawable(null);
        // Counts the icons placed so far and doubles as the next free slot: 0 for
        // imageViewcontrol1 up to 3 for imageViewcontrol4.
        int testNum = 0;
        // split drops trailing empty strings but keeps inner ones, so "鼠标,,手柄" gives three parts
        // with an empty middle one.
        String[] tagarray = taglist.get(position).split(",");

        // Each part fills the next free slot only if it is one of the four known tags; unknown or
        // empty parts fill nothing. Once four icons are placed, testNum is 4 and later parts are
        // ignored. Example "手柄,x,鼠标": handle goes in slot 1, x is skipped, and mouse goes in slot
        // 2. A repeated tag fills one slot each time it appears.
        for (int i = 0; i < tagarray.length; i++) {
            if (testNum == 0) {
                if (tagarray[i].equals("遥控器")) {
                    holder.imageViewcontrol1.setImageResource(R.drawable.control);
                    testNum++;
                    // continue is needed after placing an icon. testNum has just grown, so without
                    // it the same part would also match the next block and fill the following slot
                    // too.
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
            if (testNum == 1) {
                if (tagarray[i] != null && tagarray[i].length() != 0) {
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
            }
            if (testNum == 2) {
                if (tagarray[i] != null && tagarray[i].length() != 0) {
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
            }

            // The last slot needs no continue, because no later block could match the same part.
            if (testNum == 3) {
                if (tagarray[i] != null && tagarray[i].length() != 0) {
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
        }


        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the child views of one cell for
     * reuse through the view tag.
     */
    private static class Holder {
        ImageView image, imageViewcontrol1, imageViewcontrol2, imageViewcontrol3, imageViewcontrol4;

        TextView textname, textsize;
    }

}
