package telvozo.tortedex.util;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONUtils {
	/**
	 * Reads one key from every object of a JSON array text. Unreadable text gives defaultArray.
	 */
	public static String[] getStringArray(String jsonArray, String key, String[] defaultArray) {
		try {
			JSONArray array = new JSONArray(jsonArray);
			String[] values = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				// A missing key or an element that is not an object also throws, so one bad entry
				// turns the whole result into defaultArray.
				values[i] = array.getJSONObject(i).getString(key);
			}
			return values;
		} catch (JSONException e) {
			return defaultArray;
		}
	}
}
