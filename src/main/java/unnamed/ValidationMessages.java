/*
 * Answers questions about verification type ints from one static table: isKnownType checks whether
 * a type has a message, buildMessage joins the messages of a list of types into one string, and
 * isReservedType checks a separate set of five reserved types. The reserved entries are also
 * merged into the main table, so each reserved type also counts as known.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import java.util.List;
import java.util.Map;

public final class ValidationMessages {
    public static boolean isKnownType(int type) {
        return MessageTable.getInstance().containsMessage(type);
    }

    public static String buildMessage(List<Integer> types) {
        return MessageTable.getInstance().describeTypes(types);
    }

    public static boolean isReservedType(int type) {
        return MessageTable.getInstance().containsReserved(type);
    }

    private static class MessageTable {
        private static ArrayMap<Integer, String> messages = new ArrayMap<Integer, String>();
        private static Map<Integer, String> reservedMessages = new ArrayMap<Integer, String>();
        private static MessageTable INSTANCE = new MessageTable();

        static {
            messages.put(1, "\u56fe\u7247");
            messages.put(4, "\u77ed\u4fe1");
            messages.put(18, "\u652f\u4ed8\u5bc6\u7801");
            messages.put(40, "\u8bed\u97f3");
            messages.put(71, "\u6ed1\u5757");
            messages.put(79, "\u5386\u53f2\u5730\u7406\u4f4d\u7f6e");
            messages.put(87, "\u624b\u673a\u53f7");
            messages.put(89, "\u751f\u65e5");
            messages.put(90, "\u652f\u4ed8\u7f16\u53f7");
            messages.put(97, "\u652f\u4ed8\u7f16\u53f7");
            messages.put(100, "\u59d3\u540d");
            messages.put(69, "\u5386\u53f2\u8d2d\u4e70");

            // Reserved keys sit at the top of the int range, counting down from Integer.MAX_VALUE.
            reservedMessages.put(Integer.MAX_VALUE, "");
            reservedMessages.put(Integer.MAX_VALUE - 1, "");
            reservedMessages.put(Integer.MAX_VALUE - 2, "");
            reservedMessages.put(Integer.MAX_VALUE - 3, "");
            reservedMessages.put(Integer.MAX_VALUE - 4, "");
            messages.putAll(reservedMessages);
        }

        public static MessageTable getInstance() {
            return INSTANCE;
        }

        boolean containsMessage(int type) {
            for (Map.Entry<Integer, String> entry : messages.entrySet()) {
                // Because type is an int, getKey() is unboxed and values are compared, not Integer
                // references; the table is scanned linearly rather than looked up.
                if (entry.getKey() != type) continue;
                return true;
            }
            return false;
        }

        String describeTypes(List<Integer> types) {
            StringBuilder sb = new StringBuilder();
            // The fixed prefix comes first, then each type's text with '+' between them; for [1,
            // 4] this is the prefix, the text of 1, '+', then the text of 4.
            sb.append("\u9a8c\u8bc1");
            for (int i = 0; i < types.size(); ++i) {
                if (i == 0) {
                    sb.append(this.messageOf(types.get(i)));
                    continue;
                }
                sb.append('+');
                sb.append(this.messageOf(types.get(i)));
            }
            return sb.toString();
        }

        String messageOf(int type) {
            for (Map.Entry<Integer, String> entry : messages.entrySet()) {
                if (entry.getKey() != type) continue;
                return entry.getValue();
            }
            // A type missing from the table adds no text, so an unknown type that isn't first
            // leaves just its '+' separator in describeTypes.
            return "";
        }

        boolean containsReserved(int type) {
            for (Map.Entry<Integer, String> entry : reservedMessages.entrySet()) {
                if (entry.getKey() != type) continue;
                return true;
            }
            return false;
        }
    }

}
