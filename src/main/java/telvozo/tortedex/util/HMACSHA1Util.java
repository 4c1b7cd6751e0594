/*
 * Signs data with key by HMAC-SHA1, with both encoded as UTF-8, giving 40 hex characters.
 */
package telvozo.tortedex.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 signatures for request parameters, as lowercase hex.
 */
public class HMACSHA1Util {
	public static String getSignature(String data, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		StringBuilder sb = new StringBuilder();
		for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
			// b & 0xff maps -1 to 255, which prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
