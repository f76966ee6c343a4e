// Stand-in for the Retrofit fork's request helper (the fork itself is not served).
package com.sankuai.meituan.retrofit2;

import java.nio.charset.Charset;

public final class RequestHelper {
    private RequestHelper() {
    }

    /** The text in the media type's charset (UTF-8 when it names none). */
    public static RequestBody createRequestBody(MediaType mediaType, String content) {
        Charset charset = mediaType == null ? Charset.forName("UTF-8") : mediaType.charset(Charset.forName("UTF-8"));
        return RequestBodyBuilder.build(content == null ? new byte[0] : content.getBytes(charset),
                mediaType == null ? null : mediaType.toString());
    }
}
