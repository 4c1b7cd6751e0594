/*
 * Runs an HTTP GET on a new background thread and sends one Message to the Handler per excute
 * call. A 200 response whose body parses as JSON is sent as the raw body string in obj. Any
 * exception, including a body that is not JSON, sends the exception text instead. msg.what is 0 in
 * every case, so the receiver can only tell the outcomes apart by obj.
 */
package telvozo.tortedex.https;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RequestGet {
	private String url;
	private Handler callback;

	public RequestGet(String url, Handler callback) {
		// trim throws at construction if url is null.
		this.url = url.trim();
		this.callback = callback;
	}

	public void excute() {
		final String url = this.url;
		final Handler callback = this.callback;
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HttpGet httpRequest = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					// 执行请求
					HttpResponse httpResponse = httpclient.execute(httpRequest);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						// throws if the response is not valid JSON
						new JSONObject(strResult);

						System.out.println(strResult);

						msg.what = 0;
						msg.obj = strResult;
					}
					httpclient.getConnectionManager().shutdown();
				} catch (Exception e) {
					msg.what = 0;
					msg.obj = String.valueOf(e.getMessage());
					Log.d("error", "\u947e\u5cf0\u5f47requestnoarray\u95bf\u6b12\ue1e4");
				}
				// After a non-200 status obj is still null when this is sent.
				callback.sendMessage(msg);

			}
		}.start();
	}
}
