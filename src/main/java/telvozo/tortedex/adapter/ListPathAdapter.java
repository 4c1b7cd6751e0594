/*
 * Shows each PathInfo as a radio button labelled with its reName and checked according to its
 * ischeck flag. Clicking a button writes that entry's address as "savingPath" in the "username"
 * preferences. It then moves the ischeck flag to that entry and redraws, so the list shows the
 * chosen path as the one checked.
 */
package telvozo.tortedex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.tortedex.R;

import java.util.ArrayList;

public class ListPathAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Holder holder = null;
    private ArrayList<PathInfo> pathInfos = new ArrayList<PathInfo>();
    SharedPreferences sp;
    private Context context;
    public ListPathAdapter(Context context, ArrayList<PathInfo> pathInfos){
        inflater = LayoutInflater.from(context);
        this.pathInfos = pathInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pathInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return pathInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reloaded on every bind. Here it only feeds the log line, where a missing savingPath
        // falls back to the external storage path.
        sp = context.getSharedPreferences("username",Context.MODE_APPEND);
        if(convertView==null){
            holder=new Holder();
            convertView=inflater.inflate(R.layout.downloadpath_item,null);
            holder.button = (RadioButton) convertView.findViewById(R.id.radio_btn);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        holder.button.setText(pathInfos.get(position).reName);
        Log.d("AAAAAAAA",sp.getString("savingPath", Environment.getExternalStorageDirectory().getPath())+"1");
        Log.d("ischeck",pathInfos.get(position).reName+"==="+pathInfos.get(position).ischeck);
        // Both states are set explicitly, because a recycled button may still be checked from the
        // entry it showed before.
        if(pathInfos.get(position).ischeck == true){
            holder.button.setChecked(true);
        }else{
            holder.button.setChecked(false);
        }
        // position is captured per bind, so the listener always refers to the entry this button
        // now shows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("AAAAAAAA","aaaa");
                SharedPreferences sp = context.getSharedPreferences("username",Context.MODE_APPEND);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("savingPath", pathInfos.get(position).getAddress());
                // commit writes synchronously, so the stored path is in place before the flags
                // change and the list redraws.
                edit.commit();
                // Only this item stays marked, so one path shows as checked.
                for (PathInfo info : pathInfos) {
                    info.setIscheck(false);
                }
                pathInfos.get(position).setIscheck(true);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class Holder{
        RadioButton button;

    }
}
