/*
 * Reads the bundled asset whole through the assets of YodaUtils.context() and returns it as text;
 * an IOException from opening or reading goes to the caller.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The country and area codes the phone steps offer, grouped by initial, as shipped in the asset
 * yoda_country_codes.json.
 */
final class ConfigSource {

    private static final String ASSET = "yoda_country_codes.json";

    private ConfigSource() {
    }

    static String loadJson() throws IOException {
        InputStream in = YodaUtils.context().getAssets().open(ASSET);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character that is split across two 4 KB
            // reads intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
