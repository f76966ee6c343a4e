/*
 * Bundles what one verification step needs and derives its options from the server's page data on
 * demand. typeList walks the "verifyMethods" entry of the data on every call and builds a fresh
 * TypeList of read-only lists of method ids. requestCode holds the index of the chosen option
 * within that list.
 */
package unnamed;

import com.meituan.android.yoda.bean.YodaResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One verification step: the page data the server sent for its request code, the listener of the
 * step and the option the user is on. The page data's "verifyMethods" lists the options, each a
 * list of verify method ids to pass one after the other.
 */
public final class VerifyContext {

    public YodaResult result;

    public YodaVerifyListener callback;

    /** The index of the option in use, -1 before one is chosen. */
    public int requestCode = -1;

    public TypeList typeList() {
        List<List<Integer>> options = new ArrayList<>();
        // A missing result, data map or key each yield an empty TypeList rather than an error.
        Object methods = result == null || result.data == null ? null : result.data.get("verifyMethods");
        if (methods instanceof List) {
            for (Object option : (List<?>) methods) {
                List<Integer> types = new ArrayList<>();
                // An option may be a list of ids or one bare number; [[4,71],40] becomes
                // [[4,71],[40]].
                if (option instanceof List) {
                    for (Object type : (List<?>) option) {
                        // Entries that aren't numbers are dropped, and intValue truncates any
                        // Number, so 71.0 becomes 71.
                        if (type instanceof Number) {
                            types.add(((Number) type).intValue());
                        }
                    }
                } else if (option instanceof Number) {
                    types.add(((Number) option).intValue());
                }
                // An option with no usable ids still takes a slot, so the indices keep matching
                // the server's order.
                options.add(Collections.unmodifiableList(types));
            }
        }
        return new TypeList(options);
    }

    /**
     * The options of a step.
     */
    public static final class TypeList {
        private final List<List<Integer>> options;

        TypeList(List<List<Integer>> options) {
            this.options = options;
        }

        public int size() {
            return options.size();
        }

        public List<Integer> get(int index) {
            return options.get(index);
        }

        /**
         * The index of the option that is exactly these methods, or -1.
         */
        public int findIndex(List<Integer> types) {
            // indexOf compares with List.equals, so order matters: [71,4] doesn't match [4,71].
            return options.indexOf(types);
        }
    }
}
