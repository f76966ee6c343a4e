/*
 * Gson deserializer that turns a JSON string into a Date. It uses the pattern field with the
 * default locale and parses with a new SimpleDateFormat on each call.
 */
package com.meituan.sankuai.erpboss.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.Logger2;

final class JsonUtils$3 implements JsonDeserializer {
    String pattern;

    @Override
    public Object deserialize(JsonElement jsonelement, Type type, JsonDeserializationContext context)
        throws JsonParseException
    {
        return parseDate(jsonelement, type, context);
    }

    public Date parseDate(JsonElement src, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String dateStr = src.getAsString();
        Date result = null;
        try {
            // When the text does not match the pattern, the ParseException is logged and null is
            // returned. No error reaches Gson, so malformed dates silently become null fields.
            result = format.parse(dateStr);
        } catch (ParseException e) {
            Logger2.e(e);
        }
        return result;
    }

}
