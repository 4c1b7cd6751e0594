/*
 * Hands the given URL to RequestNoArray, which fetches it on a background thread; a failure while
 * creating or starting it reaches the Handler as what 0.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

public class AddCurrentPage {
	public void addcurrentpage(final String url ,final Handler callback) {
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
