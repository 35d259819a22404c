package com.gardebex.bfc.mobile.sdk.upload.worker;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the file server's dates: milliseconds since 1970, or "yyyy-MM-dd HH:mm:ss".
 */
public class DateTypeAdapter implements JsonDeserializer<Date> {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (value.isNumber()) {
            return new Date(value.getAsLong());
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(value.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException("not a date: " + value, e);
        }
    }
}
