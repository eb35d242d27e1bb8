package app.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Gson-backed JSON reading, one shared instance. The app's code calls the same three operations
 * under several names; those are the one-line delegates below.
 */
public class JsonParser {

    private static JsonParser instance;

    private final Gson gson = new Gson();

    public static synchronized JsonParser getInstance() {
        if (instance == null) {
            instance = new JsonParser();
        }
        return instance;
    }

    /** JSON to an object of the class. */
    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** JSON to an object of the (TypeToken) type, e.g. a List of entities. */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** One top-level field of a JSON object as text (an object or array field as its JSON); null if absent. */
    public String getString(String json, String key) {
        JsonElement value = com.google.gson.JsonParser.parseString(json).getAsJsonObject().get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T parseObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T parseEntity(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T parseBean(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T fromJsonClass(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T parseList(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T parseList(String json, Type type) {
        return fromJson(json, type);
    }

    public <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public <T> T fromJsonByType(String json, Type type) {
        return fromJson(json, type);
    }

    public <T> T parseByType(String json, Type type) {
        return fromJson(json, type);
    }

    public <T> T parseType(String json, Type type) {
        return fromJson(json, type);
    }

    public String getField(String json, String key) {
        return getString(json, key);
    }

    public String getStringField(String json, String key) {
        return getString(json, key);
    }

    public String getFieldString(String json, String key) {
        return getString(json, key);
    }

    public String getDataField(String json, String key) {
        return getString(json, key);
    }

    public String getJsonField(String json, String key) {
        return getString(json, key);
    }

    public String getJsonValue(String json, String key) {
        return getString(json, key);
    }

    public String getElement(String json, String key) {
        return getString(json, key);
    }

    public String getValue(String json, String key) {
        return getString(json, key);
    }

    public String parseField(String json, String key) {
        return getString(json, key);
    }
}
