/*
 * Starts a Request for the URL, whose thread posts the response's datalist field to the Handler;
 * setup exceptions are posted as what 0.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

public class GetInPlatForm  {
	public void getinplatform(final String url ,final Handler callback) {
		try {
			System.out.println(url);
			Request re = new Request(url,callback);
			re.excute();
		} catch (Exception e) {
			Message msg = new Message();

			msg.what = 0;
			msg.obj = e.getMessage().toString();

			callback.sendMessage(msg);
		}
	}
}
