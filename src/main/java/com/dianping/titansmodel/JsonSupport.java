/*
 * Any JsonSupport creator is also a JsonHelper creator, so it works with parseArray unchanged.
 */
package com.dianping.titansmodel;

/**
 * The name some models use for the model creator; it is JsonHelper's creator under another name.
 */
public final class JsonSupport {

    public interface JsonCreator<T> extends JsonHelper.JsonCreator<T> {
    }

    private JsonSupport() {
    }
}
