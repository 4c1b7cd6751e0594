/*
 * Fetches a fixed url, made from TvInfoCode.url plus a "Ver" query with a set appname and chanid
 * 15, through RequestNoArray, which reports to the Handler. If setup throws, the Handler gets what
 * 0 with the exception message.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

import telvozo.tortedex.Infocode.TvInfoCode;

public class UpdateTorteDex {
	private String url = TvInfoCode.url + "Ver?appname=" + "洋葱电视娱乐中心"
			+ "&" + "chanid=" + "15";

	public void updatetvgamecenter(Handler callback) {
		try {
			if (!(checkUrl())) {
				throw new Exception("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04f2\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd");
			}
			RequestNoArray re = new RequestNoArray(url, callback);
			re.excute();
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = e.getMessage().toString();
			callback.sendMessage(msg);
		}
	}

	private boolean checkUrl() {
		boolean ret = false;
		if (url != null)
			ret = true;
		return ret;
	}
}
