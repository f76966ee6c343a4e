// Stand-in for the string-protection SDK: it decodes nothing. The project's hidden strings stay
// hidden; decodeString hands back the text it is given.
package mt.protect;

import android.content.Context;

public final class Installer {
    private Installer() {
    }

    public static void install(Context context) {
    }

    public static String decodeString(String text) {
        return text;
    }
}
