// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fills a value list (strings, numbers) from a JSON array. */
public class JsonHelper {

    /** Replaces the list with the array under key; a JSON null empties it, a missing key leaves it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setListFromJson(List list, JSONObject json, String key) throws JSONException {
        if (list == null || !json.has(key)) {
            return;
        }
        list.clear();
        if (json.isNull(key)) {
            return;
        }
        JSONArray array = json.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.isNull(i) ? null : array.get(i));
        }
    }
}
