/*
 * Passes the URL to RequestNoArray to fetch in the background; an exception while creating or
 * starting it is posted to the Handler as what 0.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

/**
 * 更新日志
 */
public class AddUpdateLog {
	public void addupdatelog(final String url ,final Handler callback) {
		try {
			System.out.println(url);
			RequestNoArray re = new RequestNoArray(url,callback);
			re.excute();
		} catch (Exception e) {
			Message msg = new Message();

			msg.what = 0;
			msg.obj = e.getMessage().toString();

			callback.sendMessage(msg);
		}
	}
}
