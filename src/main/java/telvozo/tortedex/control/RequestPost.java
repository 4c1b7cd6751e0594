/*
 * Sends the given name/value pairs as a UTF-8 form POST on a new background thread and reports
 * back through the Handler with one Message per call to excute. On HTTP 200 the body is parsed as
 * JSON: its integer "code" becomes msg.what and the raw body becomes msg.obj. Any exception,
 * including a missing "code" or a body that is not JSON, sends what 0 with the exception text.
 * Each excute call starts its own thread and client.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RequestPost {
	private String url;
	private Handler callback;
	private ArrayList<NameValuePair> list;

	public RequestPost(String url, Handler callback,
			ArrayList<NameValuePair> list) {
		this.url = url.trim();
		this.callback = callback;
		this.list = list;
	}

	public void excute() {
		// Copied into final locals so the anonymous Thread can capture them.
		final String url = this.url;
		final Handler callback = this.callback;
		final ArrayList<NameValuePair> list = this.list;
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HttpPost httpRequest = new HttpPost(url);
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							list, HTTP.UTF_8);

					httpRequest.setEntity(entity);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					// On any other status the Message still goes out with the defaults, what 0 and
					// obj null.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						JSONObject json = new JSONObject(strResult);
						int code = json.getInt("code");
						msg.what = code;
						msg.obj = strResult;
					}
					httpclient.getConnectionManager().shutdown();
				} catch (Exception e) {
					msg.what = 0;
					// String.valueOf turns a null exception message into the text "null", so obj
					// is never null on this path.
					msg.obj = String.valueOf(e.getMessage());
					Log.d("error", "获取requestpost错误");
				}
				// Sent from the worker thread; the Handler runs it on the thread whose Looper it
				// is bound to.
				callback.sendMessage(msg);

			}
		}.start();
	}
}
