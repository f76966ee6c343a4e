/*
 * Points the generic provider at tb_download and reports one fixed type for every URI.
 */
package com.sankuai.download.data.provider;

import android.net.Uri;

public class DownloadProvider extends BaseProvider {

    @Override
    public boolean onCreate() {
        this.tableName = "tb_download";
        return super.onCreate();
    }

    @Override
    public String getType(Uri uri) {
        return "erpboss/download";
    }


}
