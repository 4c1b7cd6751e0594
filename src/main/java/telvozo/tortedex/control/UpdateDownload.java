/*
 * Hands the url and Handler to RequestNoArray and starts it; if that setup throws, the exception
 * message goes to the Handler with what 0.
 */
package telvozo.tortedex.control;

import android.os.Handler;
import android.os.Message;

public class UpdateDownload {
	
	public void updatedownload(String url,Handler callback){
		try{
			System.out.println(url);
			RequestNoArray re=new RequestNoArray(url,callback);
			re.excute();
		}catch(Exception e){
			Message msg = new Message();
			msg.what = 0;
			msg.obj = e.getMessage().toString();
			callback.sendMessage(msg);
		}
	}

}
