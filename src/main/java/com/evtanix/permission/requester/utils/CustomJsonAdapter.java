/*
 * Gson adapter that wraps each value as an object with "type", the runtime class's simple name,
 * and "properties", the value serialized by that class. Deserializing reverses this by loading the
 * class from the text package. Text names it through @JsonAdapter, so StringText and StringResText
 * round-trip through abstract Text fields.
 */
package com.evtanix.permission.requester.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * <pre>
 *     描述  : 自定义序列化和反序列化处理 用来解决文本抽象成string和int的特殊数据包装处理
 * </pre>
 */
public class CustomJsonAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        String type = jsonObject.get("type").getAsString();
        JsonElement jsonElement = jsonObject.get("properties");
        try {
            // The class is resolved as the text package plus the stored name, so only classes in
            // that package can be read back. For example,
            // {"type":"StringText","properties":{"text":"Hi"}} yields a StringText, while an
            // unknown name becomes a JsonParseException.
            return (T) context.deserialize(jsonElement, Class.forName("com.evtanix.permission.requester.text." + type));
        } catch (ClassNotFoundException e) {
            throw new JsonParseException("unknown element type: " + type, e);
        }
    }

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("type", new JsonPrimitive(src.getClass().getSimpleName()));
        // Serializes with the concrete class so that subclass fields such as text or textRes are
        // written, not just those of the declared type.
        jsonObject.add("properties", context.serialize(src, src.getClass()));
        return jsonObject;
    }
}
