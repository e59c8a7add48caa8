/*
 * Builds JSON object text from alternating key and value arguments, turning each key into a string
 * with String.valueOf.
 */
package sdk.platform;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamUtil {

	// The JSON object text of alternating keys and values.
	public static String create(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			// The i + 1 bound drops an unpaired last key, so create("a", 1, "b") gives {"a":1}.
			for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
				json.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString();
	}
}
