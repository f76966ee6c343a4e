// Stand-in for the Retrofit fork's header list (the fork itself is not served).
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Headers {
    private final List<Header> headers;

    private Headers(List<Header> headers) {
        this.headers = Collections.unmodifiableList(headers);
    }

    public static Headers of(Map<String, String> map) {
        List<Header> list = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                list.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        return new Headers(list);
    }

    public static Headers of(List<Header> list) {
        return new Headers(list == null ? new ArrayList<Header>() : new ArrayList<>(list));
    }

    public List<Header> get() {
        return headers;
    }

    /** The last value of the header named so, compared without case; null when there is none. */
    public String get(String name) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).getName().equalsIgnoreCase(name)) {
                return headers.get(i).getValue();
            }
        }
        return null;
    }
}
