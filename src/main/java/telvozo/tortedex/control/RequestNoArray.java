/*
 * Fetches a URL with an HTTP GET on a new thread and posts one Message to the given Handler. On
 * status 200 the message holds the full response text, once that text parses as a JSON object. If
 * anything throws, it holds the exception message instead. Both outcomes use what 0.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RequestNoArray {
	private String url;
	private Handler callback;

	public RequestNoArray(String url, Handler callback) {
		super();
		// trim removes surrounding spaces; a null url throws here, before any thread starts.
		this.url = url.trim();
		this.callback = callback;
	}

	public void excute() {
		final String url = this.url;
		final Handler callback = this.callback;

		// The GET blocks, so it runs on a new thread for each call, and sendMessage then delivers
		// the result on the Handler's own thread.
		new Thread() {
			public void run() {

				Message msg = new Message();
				try {
					HttpGet httpRequest = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					System.out.println("getStatusCode" + httpResponse.getStatusLine().getStatusCode());
					// With any other status the assignments are skipped, and the message goes out
					// with what 0 and a null obj.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						// 校验返回内容是否为合法JSON
						new JSONObject(strResult);
						System.out.println(strResult);
						msg.what = 0;
						msg.obj = strResult;
					}
					httpclient.getConnectionManager().shutdown();

				} catch (Exception e) {
					msg.what = 0;
					// String.valueOf turns a null exception message into the text "null" instead
					// of throwing.
					msg.obj = String.valueOf(e.getMessage());
					Log.d("error","\u947e\u5cf0\u5f47requestnoarray\u95bf\u6b12\ue1e4");
				}
				callback.sendMessage(msg);
			}

		}.start();
	}
}
