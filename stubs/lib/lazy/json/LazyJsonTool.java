// Replacement for the lazy.json library (not served by any registry): JSON conversion over Gson.
package lazy.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Converts models to JSON text and back.
 */
public class LazyJsonTool {
    private static final Gson GSON = new Gson();

    public static String convertToJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** Returns null when the text is null or does not parse as the given type. */
    public static <T> T convertToObject(String json, TypeToken<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
