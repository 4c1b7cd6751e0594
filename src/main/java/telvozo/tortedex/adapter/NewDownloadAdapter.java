/*
 * Shows one twelve-row page of download records from a cursor whose column indexes are looked up
 * once in the constructor. getCount and getView both offset into the cursor by pagecode *
 * PAGE_SIZE, and getView moves the shared cursor before each bind. bindView reads per-download
 * details from a SharedPreferences file named after the row's title. When that file lists extra
 * data files, it adds the byte counts of the following records in a local downloads table to the
 * main record's. It then sets the progress, size text and status label, and when the package is
 * installed it sends a signed completion request whose reply handlersetup parses.
 */
package telvozo.tortedex.adapter;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import telvozo.tortedex.proxy.DbHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortedex.R;

import org.json.JSONException;
import org.json.JSONObject;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.control.CompleteSetup;
import telvozo.tortedex.util.HMACSHA1Util;

public class NewDownloadAdapter extends CursorAdapter {
	private Cursor mCursor;
	private int mIdColumnId;
	private Context mContext;
	private int mTitleColumnId;
	private CompleteSetup completeSetup;
	private int mTotalBytesColumnId;
	private int mCurrentBytesColumnId;
	private int mStatusColumnId;
	private int pagecode;
	public static final int PAGE_SIZE = 12;
	private int status;
	private long totalBytes;
	private long currentBytes;
	private int progress;
	/**
	 * True when the row's preferences list no extra data files; bindView sets it again on every
	 * bind.
	 */
	private boolean onlyAPK = true;
	private String datafiles;
	SQLiteDatabase db;
	SharedPreferences sp;

	public NewDownloadAdapter(Context context, Cursor c, int currpage) {
		super(context, c);
		mContext = context;
		mCursor = c;
		// getColumnIndexOrThrow makes construction fail with IllegalArgumentException if any of
		// these five columns is missing.
		mIdColumnId = mCursor
				.getColumnIndexOrThrow("_id");
		mTitleColumnId = mCursor
				.getColumnIndexOrThrow("title");
		mStatusColumnId = mCursor
				.getColumnIndexOrThrow("status");
		mTotalBytesColumnId = mCursor
				.getColumnIndexOrThrow("total_size");
		mCurrentBytesColumnId = mCursor
				.getColumnIndexOrThrow("bytes_so_far");
		pagecode = currpage;
	}

	@Override
	public int getCount() {
		// With 30 rows, page 2 has start 24 and returns 6. A count at or past end returns the full
		// PAGE_SIZE, and one at or below start returns 0.
		int start = pagecode * PAGE_SIZE;
		int end = start + PAGE_SIZE;

		int cc = mCursor.getCount();
		if (cc < end) {
			return Math.max(cc - start, 0);
		} else {
			return PAGE_SIZE;
		}
	}

	@Override
	public Object getItem(int position) {
		// Moves the shared cursor to the absolute row and returns the cursor itself, so the caller
		// must read it before anything else moves it. With no cursor it returns null.
		Cursor c = null;

		if (mCursor != null) {
			mCursor.moveToPosition(pagecode * PAGE_SIZE + position);
			c = mCursor;
		}

		return c;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mCursor == null) {
			throw new IllegalStateException(
					"this should only be called when the cursor is valid");
		}
		// The position is shifted to this page, so position 3 on page 1 reads cursor row 15.
		mCursor.moveToPosition(pagecode * PAGE_SIZE + position);
		View view;

		if (convertView == null) {
			// New views come from newView, and a given convertView is reused as it stands.
			view = newView(mContext, mCursor, parent);
		} else {
			view = convertView;
		}
		bindView(view, mContext, mCursor);
		return view;
	}

	/**
	 * A total of -1 means the size is unknown and yields 0. Otherwise the percentage is computed
	 * in long and then truncated, so 512 of 1024 bytes gives 50.
	 */
	private int getProgressValue(long totalBytes, long currentBytes) {
		if (totalBytes == -1) {
			return 0;
		} else {
			return (int) (100 * currentBytes / totalBytes);
		}
	}

	private void loadImage(String url, int viewId, View v) {
		ImageView imageView = (ImageView) v.findViewById(viewId);
		ImageLoader.getInstance()
				.displayImage(url, imageView);
	}

	/**
	 * A negative total gives an empty string; otherwise the current and total sizes are formatted
	 * for display and joined by a slash.
	 */
	private String getSizeText(long totalBytes, long currentBytes) {
		String sizeText = "";

		if (totalBytes >= 0) {
			sizeText = Formatter.formatFileSize(mContext, currentBytes) + "/"
					+ Formatter.formatFileSize(mContext, totalBytes);
		}

		return sizeText;
	}

	private void setTextForView(View parent, int resourceId, String text) {
		TextView textView = (TextView) parent.findViewById(resourceId);
		textView.setText(text);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view;
		// 判断加载哪个xml（MiBOX）
		SharedPreferences pre = mContext.getSharedPreferences("MiBOX",
				Context.MODE_PRIVATE);
		String model = pre.getString("MiBOX", "");
		if (model.contains("MiBOX")) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.midownloadlist_item, null);
		} else {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.downloadlist_item, null);
		}
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// status, totalBytes, currentBytes and progress are adapter fields, not locals. Each bind
		// sets them from this row before the code below reads them.
		sp = mContext.getSharedPreferences(cursor.getString(mTitleColumnId),
				Context.MODE_APPEND);
		// retrieveAndSetIcon reads the title from mCursor, which getView has already moved to this
		// row.
		retrieveAndSetIcon(view);

		long id = cursor.getLong(mIdColumnId);
		String appname = sp.getString("name", "");
		String packagename = sp.getString("packageName", "");
		// 查看是否提供附加包，如果没有就只下载本身APK
		datafiles = sp.getString("datafiles", "");
		if (datafiles.equals("") || datafiles == null
				|| datafiles.equals("null")) {
			onlyAPK = true;
		} else {
			onlyAPK = false;
		}
		if (onlyAPK) {
			status = cursor.getInt(mStatusColumnId);
			totalBytes = cursor.getLong(mTotalBytesColumnId);
			currentBytes = cursor.getLong(mCurrentBytesColumnId);
			progress = getProgressValue(totalBytes, currentBytes);
			setTextForView(view, R.id.download_size,
					getSizeText(totalBytes, currentBytes));
		} else {

			status = cursor.getInt(mStatusColumnId);
			totalBytes = cursor.getLong(mTotalBytesColumnId);
			currentBytes = cursor.getLong(mCurrentBytesColumnId);
			progress = getProgressValue(totalBytes, currentBytes);
			// Each comma-separated entry stands for one extra record. With two entries and main id
			// 40, records 41 and 42 are added.
			String[] str = datafiles.split(",");
			// A new helper and database are opened on each bind and closed after the loop.
			db = new DbHelper(mContext).getWritableDatabase();
			// 附加包的下载记录紧跟在主APK记录之后
			for (long i = 1; i < str.length + 1; i++) {
				Cursor cursorfiles = db.rawQuery(
						"select * from downloads where _id=?",
						new String[] { (id + i) + "" });
				// Sums build up across records, and progress is recomputed from the running
				// totals. This table's columns are total_bytes and current_bytes, not the cursor's
				// column names.
				while (cursorfiles.moveToNext()) {
					totalBytes = totalBytes
							+ cursorfiles.getLong(cursorfiles
									.getColumnIndex("total_bytes"));
					currentBytes = currentBytes
							+ cursorfiles.getLong(cursorfiles
									.getColumnIndex("current_bytes"));
					progress = getProgressValue(totalBytes, currentBytes);
					// A record with status 192 sets STATUS_RUNNING, and 193 sets STATUS_PAUSED. Once
					// the summed progress reaches 100, status becomes STATUS_SUCCESSFUL.
					if (cursorfiles.getInt(cursorfiles
							.getColumnIndex("status")) == 192) {
						status = DownloadManager.STATUS_RUNNING;
					}
					if (cursorfiles.getInt(cursorfiles
							.getColumnIndex("status")) == 193) {
						status = DownloadManager.STATUS_PAUSED;
					}
				}
				cursorfiles.close();
				// This is checked after each extra record, so reaching 100 at any step sets
				// STATUS_SUCCESSFUL, which a later record with status 192 or 193 can replace.
				if (progress == 100) {
					status = DownloadManager.STATUS_SUCCESSFUL;
				}
			}
			db.close();
		}
		setTextForView(view, R.id.download_size,
				getSizeText(totalBytes, currentBytes));
		setTextForView(view, R.id.download_ItemText, appname);
		// STATUS_PENDING makes the bar indeterminate, which skips setting the progress and the size
		// text.
		boolean indeterminate = (status == DownloadManager.STATUS_PENDING);
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.download_progress);
		progressBar.setIndeterminate(indeterminate);
		TextView size = (TextView) view.findViewById(R.id.download_size);
		if (!indeterminate) {
			progressBar.setProgress(progress);
			size.setText(getSizeText(totalBytes, currentBytes));
		}
		// Failed and finished rows leave the visibility as it was.
		if ((status != DownloadManager.STATUS_FAILED) && (status != DownloadManager.STATUS_SUCCESSFUL)) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// Runs on every bind while the package is installed.
		if (CheckInstall(packagename)) {
			completesetup(packagename);
		}
		// Any other status, including pending and failed, gets the normal drawable and an empty
		// label.
		if (status == DownloadManager.STATUS_RUNNING) {
			progressBar.setProgressDrawable(mContext.getResources().getDrawable(
					R.drawable.progress));
			setTextForView(view, R.id.download_status, "下载中");
		} else if (status == DownloadManager.STATUS_PAUSED) {
			progressBar.setProgressDrawable(mContext.getResources().getDrawable(
					R.drawable.progress_pause));
			setTextForView(view, R.id.download_status, "暂停中");
		} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
			progressBar.setProgressDrawable(mContext.getResources().getDrawable(
					R.drawable.progressbar_success));
			setTextForView(view, R.id.download_status, "下载完成");
			Log.d("ifchange", "ifchange");
		} else {
			progressBar.setProgressDrawable(mContext.getResources().getDrawable(
					R.drawable.progress));
			setTextForView(view, R.id.download_status, "");
		}
	}

	/**
	 * Returns true only when getPackageInfo finds the package; NameNotFoundException counts as not
	 * installed.
	 */
	private boolean CheckInstall(String packagename) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	// 安装完成发送信息
	private void completesetup(String packagename) {
		// 向服务器端发送安装成功的消息
		SharedPreferences sp = mContext.getSharedPreferences("username",
				Context.MODE_APPEND);
		// The user id comes from the username preferences file. The app id comes from the title
		// file, read at mCursor's current position.
		String userguid = sp.getString("userguid", "");
		SharedPreferences spp = mContext.getSharedPreferences(
				mCursor.getString(mTitleColumnId), Context.MODE_APPEND);
		String appid = spp.getString("appid", "");

		// The signed string uses the same parameters, in the same order, as the query string
		// below, which then appends sign. If signing throws, sign stays null and the URL carries
		// the text null.
		String signz = "pfid=" + 3 + "&" + "chanid=" + 15 + "&" + "appid="
				+ appid + "&" + "userguid=" + userguid + "&" + "packagename="
				+ packagename;
		String sign = null;
		try {
			sign = HMACSHA1Util.getSignature(signz, "YOUR_SIGN_KEY");
		} catch (Exception e) {
			sign = null;
			e.printStackTrace();
		}
		try {
			completeSetup = new CompleteSetup();
			String url = TvInfoCode.url + "CompleteSetup?" + "pfid=" + 3 + "&"
					+ "chanid=" + 15 + "&" + "appid=" + appid + "&"
					+ "userguid=" + userguid + "&" + "packagename="
					+ packagename + "&" + "sign=" + sign;
			// handlersetup receives the server's reply.
			completeSetup.completesetup(url, handlersetup);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses msg.obj as JSON and, on code 1, only prints the app id; malformed JSON is printed and
	 * otherwise ignored. The title is read through mCursor wherever that cursor points at that
	 * moment.
	 */
	private Handler handlersetup = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			JSONObject jsonobject;
			try {
				jsonobject = new JSONObject(msg.obj.toString());
				int result = jsonobject.getInt("code");
				if (result == 1) {
					SharedPreferences spappid = mContext.getSharedPreferences(
							mCursor.getString(mTitleColumnId),
							Context.MODE_APPEND);
					String appid = spappid.getString("appid", "");
					System.out.println("appid为" + appid + "已经添加用户");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * An empty icon path shows the bundled logoyouximini drawable; otherwise the path goes to
	 * ImageLoader. The view is made visible in both cases.
	 */
	private void retrieveAndSetIcon(View view) {
		ImageView iconView = (ImageView) view.findViewById(R.id.ItemImage);
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				mCursor.getString(mTitleColumnId), Context.MODE_APPEND);
		String iconpath = sharedPreferences.getString("icon", "");
		System.out.println(iconpath);
		if (iconpath.length() == 0) {
			iconView.setImageResource(R.drawable.logoyouximini);
		} else {
			loadImage(iconpath, R.id.ItemImage, view);
		}
		iconView.setVisibility(View.VISIBLE);
	}
}
