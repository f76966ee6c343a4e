/*
 * Holds the parts of an app schema URL as parsed by Android's Uri. The fields stay null unless the
 * URL starts with one of the two accepted prefixes.
 */
package com.meituan.sankuai.erpboss.schema;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * Schema 解析后的 Uri
 */

public class SchemaUri {
    /**
     * 完整的URI
     */
    private String uri;

    /**
     * 请求参数
     */
    private HashMap<String, String> queryParams;

    /**
     * path
     */
    private String path;

    /**
     * host
     */
    private String host;

    /**
     * scheme
     */
    private String scheme;

    public String getHost() {
        return host;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    /**
     * The map stays null when the URL has no named query parameters, so callers must check for
     * null.
     */
    public HashMap<String, String> getQueryParams() {
        return queryParams;
    }

    public SchemaUri(){

    }

    public void parse(String url){

        //check schema
        if(TextUtils.isEmpty(url) || !url.startsWith("erpboss://erp.shop.example") && !url.startsWith("erpboss://erp.example/")){
            // An empty or non-matching URL leaves every field unset, including path, which
            // SchemaIntentBuilder treats as "no handler".
            return;
        }

        this.uri = url;

        Uri uri = Uri.parse(this.uri);
        this.scheme = uri.getScheme();
        this.host = uri.getHost();
        this.path = uri.getPath();

        //query params
        Set<String> names = uri.getQueryParameterNames();
        for(String name : names){
            // Each name appears once in the set, so for a repeated name only its first value is
            // kept.
            String value = uri.getQueryParameter(name);
            // Skips parameters with empty names.
            if(!TextUtils.isEmpty(name)){
                if(queryParams == null){
                    queryParams = new HashMap<>();
                }
                queryParams.put(name, value);
            }
        }
    }
}
