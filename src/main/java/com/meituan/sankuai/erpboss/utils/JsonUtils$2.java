/*
 * Gson deserializer that reads a JSON string into a Date. It parses with the pattern field and the
 * default locale, so locale-specific month or day names must match the device.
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

final class JsonUtils$2 implements JsonDeserializer {
    String pattern;

    @Override
    public Object deserialize(JsonElement jsonelement, Type type, JsonDeserializationContext context)
        throws JsonParseException
    {
        return parseDate(jsonelement, type, context);
    }

    public Date parseDate(JsonElement src, Type type, JsonDeserializationContext context) throws JsonParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // getAsString accepts a primitive. A JSON object here throws instead.
        String dateStr = src.getAsString();
        Date result = null;
        try {
            // An unparseable string is logged and yields null instead of a JsonParseException, so
            // the target field ends up null.
            result = format.parse(dateStr);
        } catch (ParseException e) {
            Logger2.e(e);
        }
        return result;
    }

}
