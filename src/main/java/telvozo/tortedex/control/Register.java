/*
 * Fetches the given URL through RequestNoArray in the background; an exception while creating or
 * starting it reaches the Handler as what 0.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

public class Register {
	public void register(final String url ,final Handler callback) {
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
