/*
 * Binds a list of GamekuInfo entries to tile views. getView inflates one of two tile layouts
 * depending on whether the "MiBOX" preference string contains "MiBOX". It then loads the entry's
 * img through the shared ImageLoader, sets its name, and picks background and overlay drawables
 * from its img2 code. The overlay view carries the click handler: position 0 opens
 * SpecialActivity, and any other position opens MainGameList with that entry's name and id.
 * setSelectItem redraws only when the stored index changes.
 */
package telvozo.tortedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortedex.R;

import java.util.ArrayList;

import telvozo.tortedex.activity.HomeActivity;
import telvozo.tortedex.activity.MainGameList;
import telvozo.tortedex.activity.SpecialActivity;
import telvozo.tortedex.custom.AsyncImageLoader;
import telvozo.tortedex.custom.CallbackImplNew;
import telvozo.tortedex.effect.ScaleAnimEffect;

public class GamekuAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is used as given, so that list's size and order
     * define the adapter positions.
     */
    private ArrayList<GamekuInfo> gamekuInfos = new ArrayList<GamekuInfo>();
    private AsyncImageLoader loader=new AsyncImageLoader();
    private int selectItem = 0;
    private boolean setOrNot = false;

    public GamekuAdapter(Context context, ArrayList<GamekuInfo> gamekuInfos){
        inflater = LayoutInflater.from(context);
        this.gamekuInfos = gamekuInfos;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return gamekuInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return gamekuInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Repeating the stored index does nothing. For example, with 2 stored, setSelectItem(2) skips
     * the refresh, while setSelectItem(3) stores 3 and rebinds every visible view.
     */
    public void setSelectItem(int selectItem) {
        if(this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    /**
     * Reassigned at the start of every getView call, so within a call it belongs to the view being
     * bound.
     */
    Holder holder = null;
    ScaleAnimEffect animEffect = new ScaleAnimEffect();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GamekuInfo  gamekuInfo= gamekuInfos.get(position);
        if (convertView == null) {
            holder = new Holder();

            SharedPreferences prefs = mContext.getSharedPreferences("MiBOX", Context.MODE_PRIVATE);
            if (prefs.getString("MiBOX", "").contains("MiBOX")) {
                convertView = inflater.inflate(R.layout.migamekulayout_item, null);
            } else {
                convertView = inflater.inflate(R.layout.gamekulayout_item, null);
            }
            holder.backImage = (ImageView) convertView.findViewById(R.id.back_image);
            holder.classifyImage = (ImageView) convertView.findViewById(R.id.game_image);
            holder.zhezhao = (ImageView) convertView.findViewById(R.id.zhezhao_image);
            holder.gamenameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.blackshadow=(ImageView)convertView.findViewById(R.id.shadownew);
            holder.whiteImageView=(ImageView)convertView.findViewById(R.id.shadowwhite);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // Clears the old image and text, and shows the overlay again, so a recycled cell does
            // not keep the previous item's look.
            resetViewHolder(holder);
        }
        // Attached anew on every bind, so a recycled tile opens the entry at its current position
        // rather than the one it showed before.
        holder.zhezhao.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                HomeActivity.tv_show.requestFocus();
                // The first tile always opens the topic list with the fixed type "热门专题". Every
                // other tile passes its own name as type and its id as typeid.
                if (position == 0) {
                    // 第一项跳转到专题列表
                    Intent i = new Intent(mContext, SpecialActivity.class);
                    i.putExtra("type", "热门专题");
                    mContext.startActivity(i);
                } else {
                    String type = gamekuInfos.get(position).name;
                    Intent i = new Intent(mContext, MainGameList.class);
                    i.putExtra("type", type);
                    i.putExtra("typeid", gamekuInfos.get(position).id);
                    mContext.startActivity(i);
                }
            }
        });

        ImageLoader.getInstance().displayImage(gamekuInfo.img, holder.classifyImage);
        Log.d("name",gamekuInfo.name);
        holder.gamenameText.setText(gamekuInfo.name);

        // img2 must not be null, since equals is called on it. "100" and "0" set a fixed
        // background and hide the overlay; "1" to "6" pair a colored background with a matching
        // overlay; "-1" clears both; any other value uses the yellow pair. A hidden overlay comes
        // back only through resetViewHolder when the view is recycled.
        if(gamekuInfo.img2.equals("100")){
            holder.backImage.setBackgroundResource(R.drawable.latest_game);
            holder.zhezhao.setVisibility(View.GONE);
        }else if(gamekuInfo.img2.equals("0")){
            holder.backImage.setBackgroundResource(R.drawable.speciallimage);
            holder.zhezhao.setVisibility(View.GONE);
        }else if(gamekuInfo.img2.equals("1")){
            holder.backImage.setBackgroundResource(R.drawable.bluebg_01);
            holder.zhezhao.setBackgroundResource(R.drawable.blueshade_01);
        }else if(gamekuInfo.img2.equals("2")){
            holder.backImage.setBackgroundResource(R.drawable.greenbg_02);
            holder.zhezhao.setBackgroundResource(R.drawable.greenshade_02);
        }else if(gamekuInfo.img2.equals("3")){
            holder.backImage.setBackgroundResource(R.drawable.orangebg_03);
            holder.zhezhao.setBackgroundResource(R.drawable.orangeshade_03);
        }else if(gamekuInfo.img2.equals("4")){
            holder.backImage.setBackgroundResource(R.drawable.purplebg_04);
            holder.zhezhao.setBackgroundResource(R.drawable.purpleshade_04);
        }else if(gamekuInfo.img2.equals("5")){
            holder.backImage.setBackgroundResource(R.drawable.redbg_05);
            holder.zhezhao.setBackgroundResource(R.drawable.redshade_05);
        }else if(gamekuInfo.img2.equals("6")){
            holder.backImage.setBackgroundResource(R.drawable.cyanbg_06);
            holder.zhezhao.setBackgroundResource(R.drawable.cyanshade_06);
        }else if(gamekuInfo.img2.equals("-1")){
            // Resource id 0 removes any background left from an earlier bind.
            holder.backImage.setBackgroundResource(0);
            holder.zhezhao.setBackgroundResource(0);
        }else{
            holder.backImage.setBackgroundResource(R.drawable.yellowbg_07);
            holder.zhezhao.setBackgroundResource(R.drawable.yellowshade_07);
        }
        return convertView;
    }
    /**
     * Backgrounds need no reset here, because every img2 branch sets the back image's background
     * again.
     */
    private void resetViewHolder(final Holder holder) {
        holder.classifyImage.setImageBitmap(null);
        holder.gamenameText.setText(null);
        holder.zhezhao.setVisibility(View.VISIBLE);
    }

    /** 异步加载图片并显示*/
    private void loadImageView(final String url, final ImageView imageView){
        // Passes the loader a CallbackImplNew bound to this view. A non-null result is a drawable
        // available at once and is set directly; on null, nothing is set here.
        CallbackImplNew callback = new CallbackImplNew(imageView);
        Drawable cacheImage = loader.loadDrawable(url, callback);
        if(cacheImage != null){
            imageView.setImageDrawable(cacheImage);
        }
    }

    /**
     * blackshadow and whiteImageView are looked up but not changed in getView.
     */
    class Holder {
        ImageView classifyImage,backImage,blackshadow,whiteImageView,zhezhao;
        TextView gamenameText;
    }
}
