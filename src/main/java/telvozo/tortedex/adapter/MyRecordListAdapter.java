/*
 * Lists records from three parallel arrays of time, name and size, one row per entry, copied into
 * lists by the constructor. getView inflates one of two row layouts based on the "MiBOX"
 * preference and fills the three texts. It hides the name column when the adapter was built with
 * page 1.
 */
package telvozo.tortedex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortedex.R;

import java.util.ArrayList;
import java.util.List;

public class MyRecordListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> timelist;
    private List<String> namelist;
    private List<String> sizelist;
    private int page;
    public MyRecordListAdapter(Context mContext, String[] arrTime, String[] arrName, String[] arrSize, int p)// 构造函数
    {
        this.mContext = mContext;
        timelist = new ArrayList<String>();
        namelist = new ArrayList<String>();
        sizelist = new ArrayList<String>();
        this.page = p;
        // Row count comes from arrTime, so arrName and arrSize need at least as many entries or
        // the copy throws. An empty arrTime gives an empty list.
        for(int i=0;i<arrTime.length;i++){
            timelist.add(arrTime[i]);
            namelist.add(arrName[i]);
            sizelist.add(arrSize[i]);
        }
    }
    @Override
    public int getCount() {
        return timelist.size();
    }

    @Override
    public Object getItem(int position) { // 获得当前选项
        return timelist.get(position);
    }

    @Override
    public long getItemId(int position) { // 获得当前选项ID
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row looks up its three text views once and keeps them in the tag for reuse.
        if(convertView == null){
            holder = new Holder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // 判断是否是小米盒子
            SharedPreferences prefs = mContext.getSharedPreferences("MiBOX",
                    Context.MODE_PRIVATE);
            if (prefs.getString("MiBOX", "").contains("MiBOX")) {
                convertView = mInflater.inflate(R.layout.mimyrecording_item, null);// 载入mimyrecording_item.xml布局
            } else {
                convertView = mInflater.inflate(R.layout.myrecording_item, null);// 载入myrecording_item.xml布局
            }
            holder.texttime = (TextView) convertView.findViewById(R.id.pay_time);
            holder.textname = (TextView) convertView.findViewById(R.id.pay_game);
            holder.textsize = (TextView) convertView.findViewById(R.id.pay_size);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // page=1：游戏名称隐藏
        if(page==1){
            // INVISIBLE keeps the name's space in the row. page is set only in the constructor, so
            // every row of one adapter is treated the same, and a recycled row never needs the
            // name made visible again.
            holder.textname.setVisibility(View.INVISIBLE);
        }
        holder.texttime.setText(timelist.get(position));
        holder.textname.setText(namelist.get(position));
        holder.textsize.setText(sizelist.get(position));
        return convertView;
    }
    private static class Holder {
        TextView texttime, textname,textsize;
    }
}
