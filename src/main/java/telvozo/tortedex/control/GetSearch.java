/*
 * Passes the URL unchanged to a new RequestGet and starts it; an exception while creating or
 * starting it is posted to the Handler as what 0 with its message.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

import telvozo.tortedex.https.RequestGet;

public class GetSearch {
	public   void getappsearch(final String url ,final Handler callback) {
		try {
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
