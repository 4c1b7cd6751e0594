/*
 * Shows the topics in a grid. onCreate requests them with GetAppTopic, and the handler appends
 * each reply entry to specillInfos and refreshes the adapter. Focus and click on the grid then
 * read that list by position. Selecting an item tells the adapter which one is selected, and
 * clicking opens MainGameList with the topic's name and id.
 */
package telvozo.tortedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.tortedex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.adapter.SpeciaAdapter;
import telvozo.tortedex.adapter.SpecillInfo;
import telvozo.tortedex.control.GetAppTopic;

/**
 * The topics in a grid; the selected topic's picture shows in imgView, and a click opens its games.
 */
public class SpecialActivity extends Activity {
	/**
	 * Static, so it refers to the picture view of the most recently created topic screen.
	 */
	public static ImageView imgView;
	private ArrayList<SpecillInfo> specillInfos = new ArrayList<SpecillInfo>();
	private SpeciaAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		imgView = (ImageView) findViewById(R.id.special_img);
		GridView grid = (GridView) findViewById(R.id.specia_gridview);
		adapter = new SpeciaAdapter(this, specillInfos);
		grid.setAdapter(adapter);
		// Remote focus moves fire this, so the selected mark follows the focus.
		grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectItem(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SpecialActivity.this, MainGameList.class);
				// MainGameList reads "type" as its title and "typeid" for its request.
				intent.putExtra("type", specillInfos.get(position).name);
				intent.putExtra("typeid", specillInfos.get(position).id);
				startActivity(intent);
			}
		});
		new GetAppTopic().getapptopic(TvInfoCode.url + "GetAppTopic", handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Handled on the main thread, where the handler was created.
		public void handleMessage(Message msg) {
			try {
				JSONArray arr = new JSONObject(msg.obj.toString()).getJSONArray("datalist");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject temp = arr.getJSONObject(i);
					SpecillInfo info = new SpecillInfo();
					info.id = temp.getString("id");
					info.name = temp.getString("name");
					info.img = "http://downloads.example/pingtai.pic/game/" + temp.getString("img");
					// Both pictures get the host prefix here, unlike in the home screen's category
					// list.
					info.img2 = "http://downloads.example/pingtai.pic/game/" + temp.getString("img2");
					specillInfos.add(info);
				}
				// The refresh comes after the whole list is read, so the grid redraws once.
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
