/*
 * Builds an order's pay-state query, signs the text "orderid=<id>" with HMACSHA1Util and fetches
 * it through RequestNoArray, which posts the response text to the Handler.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

import telvozo.tortedex.Infocode.TvInfoCode;
import telvozo.tortedex.util.HMACSHA1Util;

/**
 * 查询订单支付状态
 */
public class CheckPayState {
	public void checkPayState(String orderid,final Handler callback) {
		String sign = "orderid="  +orderid;
		try {
			sign = HMACSHA1Util.getSignature(sign, "YOUR_HMAC_KEY");
		} catch (Exception e1) {			
			// With sign null, string concatenation writes the text "null" into the URL.
			sign = null;
			e1.printStackTrace();
		}
		
		// For orderid 42 this is TvInfoCode.CheckPayState, then "orderid=42&sign=", then the
		// signature of "orderid=42".
		String url = TvInfoCode.CheckPayState+"orderid=" + orderid + "&sign=" +sign ;
		System.out.println("CheckPayState===" + url);
		try {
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
