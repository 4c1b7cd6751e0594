/*
 * Fetches the user's records once with the stored userguid and lists them by type. The reply's
 * datalist goes into the records field, and show filters it into parallel time, name and size
 * arrays for the list adapter. The two buttons re-filter the same data without a new request.
 */
package telvozo.tortedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.tortedex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.adapter.MyRecordListAdapter;
import telvozo.tortedex.control.GetUserBalance;

/**
 * The user's records: recharges (type 1) or spending (type 2).
 */
public class MyRecordActivity extends Activity {
	/**
	 * Starts empty so that show works before a reply arrives, or if none does.
	 */
	private JSONArray records = new JSONArray();
	private ListView my_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrecording);
		my_record = (ListView) findViewById(R.id.my_record);
		findViewById(R.id.pay_record).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show("1", 1);
			}
		});
		findViewById(R.id.spend_record).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show("2", 0);
			}
		});
		String userguid = getSharedPreferences("username", Context.MODE_APPEND).getString("userguid", "");
		// With no stored userguid the request carries an empty value.
		new GetUserBalance().getuserbalance(TvInfoCode.url + "GetUserBalance?userguid=" + userguid, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				records = new JSONObject(msg.obj.toString()).getJSONArray("datalist");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Called even when parsing fails, so the list and the no-record notice still appear.
			show("1", 1);
		}
	};

	/** Lists the records of one type; page 1 hides the game names. */
	private void show(String type, int page) {
		ArrayList<String> time = new ArrayList<String>(), name = new ArrayList<String>(), size = new ArrayList<String>();
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			// Only entries whose type text equals the argument are kept, and values missing from
			// an entry become empty strings.
			if (record.optString("type").equals(type)) {
				time.add(record.optString("time"));
				name.add(record.optString("name"));
				size.add(record.optString("size"));
			}
		}
		my_record.setAdapter(new MyRecordListAdapter(this, time.toArray(new String[0]), name.toArray(new String[0]),
				size.toArray(new String[0]), page));
		// The notice shows when no record matched.
		findViewById(R.id.norecord).setVisibility(time.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
