/*
 * Parses a schema URL into a SchemaUri and picks a handler by its path to build the Intent.
 * "/webview" goes to the web handler, and any other non-empty path goes to the default one.
 */
package com.meituan.sankuai.erpboss.schema;

import android.content.Intent;
import android.text.TextUtils;

import unnamed.SchemaHandler;
import unnamed.DefaultSchemaHandler;
import unnamed.WebviewSchemaHandler;

/**
 * schema 解析构造器
 *
 */
public class SchemaIntentBuilder {

    public static Intent buildIntent(String url) {
        SchemaUri uri = new SchemaUri();
        uri.parse(url);

        String path = uri.getPath();

        SchemaHandler schemaHandler = null;
        if (!TextUtils.isEmpty(path)) {
            switch (path) {
                //h5
                case "/webview":
                    schemaHandler = new WebviewSchemaHandler();
                    break;

                default:
                    schemaHandler = new DefaultSchemaHandler();
                    break;
            }
        }

        // A URL rejected by SchemaUri.parse leaves the path null, so no handler is chosen and null
        // is returned.
        return schemaHandler != null ? schemaHandler.createIntent(uri) : null;
    }

}
