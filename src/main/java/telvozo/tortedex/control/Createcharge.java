/*
 * Passes the given URL unchanged to RequestGet and starts it; an exception thrown while creating
 * or starting it reaches the Handler as what 0 with its message.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

import telvozo.tortedex.https.RequestGet;

public class Createcharge {
	public void createcharge(final String appidurl ,final Handler callback) {
		try {
			String url = appidurl;
			System.out.println(url);
			RequestGet re = new RequestGet(url,callback);
			re.excute();
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = e.getMessage().toString();
			callback.sendMessage(msg);
		}
	}
}
