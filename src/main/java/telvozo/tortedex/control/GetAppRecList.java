/*
 * Requests the recommended app list from a fixed URL through Request, which posts the response's
 * datalist field to the Handler.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

import telvozo.tortedex.Infocode.TvInfoCode;

/**
 * 这是获取推荐Apps信息接口
 */
public class GetAppRecList {
	/**
	 * Built once per instance from TvInfoCode.url with the fixed values pfid 3 and chanid 15.
	 */
	private String url = TvInfoCode.url + "GetAppRecList_new?"
			+ "pfid=3" 
			+ "&" + "chanid=15" ;

	public void getappreclist(final Handler callback) {
		System.out.println(url);
		try {		
			// A false result throws here, and the catch below posts the exception message as what
			// 0.
			if (!checkUrl()) {
				throw new Exception("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u63a5\u8be7\u62f7\u951f\u65a4\u62f7\u4e3a\u951f\u65a4\u62f7");
			}

			Request re = new Request(url, callback);
			re.excute();
		} catch (Exception e) {

			Message msg = new Message();

			msg.what = 0;
			msg.obj = e.getMessage().toString();

			callback.sendMessage(msg);
		}
	}

	/**
	 * Returns true exactly when url is non-null.
	 */
	private boolean checkUrl() {
		boolean ret = false;
		if (url != null) {
			ret = true;
		}
		return ret;
	}
}
