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

/**
 * 
 * 获取游戏信息类
 * 
 */
public class Request {
	private String url;
	private Handler callback;

	public Request(String url, Handler callback) {
		super();
		// trim() makes a null url fail here in the constructor, before any thread starts.
		this.url = url.trim();
		this.callback = callback;
	}

	/**
	 * Sends exactly one Message per call from a new thread. what=0 with obj = the "datalist"
	 * string means success, and what=1 with the exception text or status line means failure.
	 */
	public void excute() {
		final String url = this.url;
		final Handler callback = this.callback;

		new Thread() {
			public void run() {

				Message msg = new Message();
				try {
					HttpGet httpRequest = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);

					// Any status other than 200 is a failure, what=1 with the status line.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						JSONObject jsonObject = new JSONObject(strResult);
						System.out.println(strResult);
						// These calls throw if the "code" or "msg" keys are missing, sending the
						// response down the what=1 error path.
						jsonObject.getInt("code");
						jsonObject.getString("msg");
						String datalist = jsonObject.getString("datalist");
						msg.what = 0;
						msg.obj = datalist;
					} else {
						msg.what = 1;
						msg.obj = httpResponse.getStatusLine().toString();
					}
					httpclient.getConnectionManager().shutdown();

				} catch (Exception e) {
					msg.what =1;
					msg.obj = String.valueOf(e.getMessage());
					Log.d("error","\u83b7\u53d6request\u9519\u8bef\ue1e4");
				}
				callback.sendMessage(msg);
			}

		}.start();
	}
}
