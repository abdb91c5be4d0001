/*
 * Gson adapter that turns one JSON object into an ImageSet. It reads four known integer fields,
 * each -1 when absent, plus a map of every top-level key to its string form.
 */
package how.draw.direct.data;

import android.support.v4.util.ArrayMap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import how.draw.direct.data.images.ImageSet;

import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public class ItemDeserializer implements JsonDeserializer {

    public ItemDeserializer() {
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseItem(json, typeOfT, context);
    }

    public ImageSet parseItem(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject root = json.getAsJsonObject();

        int ider = root.has("ider") ? root.get("ider").getAsInt() : -1;
        int type = root.has("type") ? root.get("type").getAsInt() : -1;
        int size = root.has("size") ? root.get("size").getAsInt() : -1;
        // The info field supplies the time argument.
        int time = root.has("info") ? root.get("info").getAsInt() : -1;
        ArrayMap<String,String> lang = new ArrayMap<>();

        // Every key is copied, including the numeric ones. Each value must be a JSON primitive,
        // because getAsJsonPrimitive fails on any other kind of value.
        for (String key: root.keySet()) {
            lang.put(key, root.getAsJsonPrimitive(key).getAsString());
        }

        return new ImageSet(ider, type, size, time, lang);
    }
}
