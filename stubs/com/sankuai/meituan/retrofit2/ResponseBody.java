// Stand-in for the Retrofit fork's response body: a stream with its type and length.
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public abstract class ResponseBody implements Closeable {
    /** The Content-Type header value, or null. */
    public abstract String contentType();

    /** The byte count, or -1 when unknown. */
    public abstract long contentLength();

    public abstract InputStream source();

    public final byte[] bytes() throws IOException {
        try (InputStream in = source()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The body decoded in the charset its content type names, UTF-8 when it names none. */
    public final String string() throws IOException {
        MediaType mediaType = MediaType.parse(contentType());
        Charset utf8 = Charset.forName("UTF-8");
        return new String(bytes(), mediaType == null ? utf8 : mediaType.charset(utf8));
    }

    @Override
    public void close() {
        try {
            source().close();
        } catch (IOException ignored) {
            // closing a finished stream
        }
    }

    public static ResponseBody create(final String contentType, final byte[] content) {
        return new ResponseBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public InputStream source() {
                return new ByteArrayInputStream(content);
            }
        };
    }
}
