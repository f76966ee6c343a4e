// Stand-in for the WeChat open SDK: a mini-program card.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

/**
 * Writes its four fields into a Bundle under fixed keys.
 */
public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
    public int miniprogramType;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxminiprogram_webpageurl", webpageUrl);
        bundle.putString("_wxminiprogram_username", userName);
        bundle.putString("_wxminiprogram_path", path);
        bundle.putInt("_wxminiprogram_type", miniprogramType);
    }
}
