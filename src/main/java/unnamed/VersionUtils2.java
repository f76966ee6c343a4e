/*
 * Compares dotted version strings: null sorts first, parts are compared by length and then as
 * text, and when all shared parts match the one with more parts is larger. For "1.10" vs "1.9" the
 * second parts differ in length, giving 1; "1.2" vs "1.2.0" gives -1. The result is a signed
 * difference, not only -1, 0 or 1.
 */
package unnamed;

public class VersionUtils2 {
    public static int compareVersions(String left, String right) {
        if (left == null && right == null) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }

        int result = 0;

        String[] leftStrArr = left.split("\\.");
        String[] rightStrArr = right.split("\\.");

        int count = Math.min(leftStrArr.length, rightStrArr.length);
        for (int i = 0; i < count; ++i) {
            result = leftStrArr[i].length() - rightStrArr[i].length();
            if (result != 0)
                break;

            result = leftStrArr[i].compareTo(rightStrArr[i]);
            if (result != 0)
                break;
        }

        if (result == 0) {
            result = leftStrArr.length - rightStrArr.length;
        }
        return result;
    }
}
