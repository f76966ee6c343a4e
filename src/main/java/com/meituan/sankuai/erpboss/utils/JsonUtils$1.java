/*
 * Gson serializer that writes a Date as a string formatted with the pattern field and the default
 * locale.
 */
package com.meituan.sankuai.erpboss.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class JsonUtils$1 implements JsonSerializer {
    String pattern;

    @Override
    public JsonElement serialize(Object object, Type type, JsonSerializationContext context)
    {
        // Any value that is not a Date fails here with a ClassCastException.
        return serializeDate((Date) object, type, context);
    }

    public JsonElement serializeDate(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // The pattern must be set before first use. A new SimpleDateFormat is built per call, so
        // no formatter instance is shared across threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return new JsonPrimitive(format.format(src));
    }

}
