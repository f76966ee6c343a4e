/*
 * Parses a type message such as "1,4|71" into groups of ints, one group per pipe-separated piece,
 * each holding that piece's comma-separated ints, and stores them in originTypeList.
 * supportTypeList then keeps only the groups in which ValidationMessages knows every type. Both
 * lists are filled once in the constructor, which is reached through create, and the getters only
 * read them.
 */
package unnamed;

import android.text.TextUtils;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class TypeChecker {
    private static String TAG = "abl";
    private static final Pattern PIPE_PATTERN = Pattern.compile("\\|");
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");
    private ArrayList<ArrayList<Integer>> originTypeList;
    private ArrayList<ArrayList<Integer>> supportTypeList;

    private TypeChecker(String message) {
        this.originTypeList = new ArrayList<ArrayList<Integer>>(8);
        parseTypes(message, this.originTypeList);
        this.supportTypeList = new ArrayList<ArrayList<Integer>>(8);
        copyValid(this.supportTypeList, this.originTypeList);
    }

    public static TypeChecker create(String message) {
        return new TypeChecker(message);
    }

    public int getOriginCount() {
        return this.originTypeList.size();
    }

    public int getSupportCount() {
        return this.supportTypeList.size();
    }

    /**
     * indexOf uses ArrayList.equals, so a different list holding the same ints in the same order
     * matches.
     */
    public int indexOfOriginType(ArrayList<Integer> type) {
        return this.originTypeList.indexOf(type);
    }

    public ArrayList<Integer> getOriginType(int index) {
        // Only indexes past the end give null; a negative index reaches get, which throws.
        return index > this.getOriginCount() - 1 ? null : this.originTypeList.get(index);
    }

    public ArrayList<Integer> getSupportType(int index) {
        return index > this.getSupportCount() - 1 ? null : this.supportTypeList.get(index);
    }

    // Adds only the type groups whose every type is known
    private void copyValid(List<ArrayList<Integer>> destList, List<ArrayList<Integer>> srcList) {
        if (destList == null || srcList == null) {
            return;
        }
        for (ArrayList<Integer> type : srcList) {
            int i = 0;
            // A group is added when the scan reaches its last index with every type known, so [1,
            // 4] is added at i = 1 if both are known, and an empty group is never added.
            while (i < type.size() && ValidationMessages.isKnownType(type.get(i))) {
                if (i == type.size() - 1) {
                    destList.add(type);
                }
                ++i;
            }
        }
    }

    private void parseTypes(String message, ArrayList<ArrayList<Integer>> destList) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String[] typeStrings = PIPE_PATTERN.split(message.trim());
        for (String typeString : typeStrings) {
            // Empty pieces, such as the middle one in "1||4", are skipped.
            if (TextUtils.isEmpty(typeString)) continue;
            ArrayList<Integer> typeList = new ArrayList<Integer>(4);
            this.parseIntegers(typeString, typeList);
            destList.add(typeList);
        }
    }

    private void parseIntegers(String typeString, ArrayList<Integer> split) {
        String[] typeSlices = COMMA_PATTERN.split(typeString.trim());
        for (String typeSlice : typeSlices) {
            // toInt gives 0 for text it can't parse, and slices aren't trimmed one by one, so "1,
            // 4" yields [1, 0].
            split.add(NumberUtils.toInt(typeSlice));
        }
    }

    @Override
    public String toString() {
        return "TypeChecker{originTypeList=" + this.originTypeList + ", supportTypeList=" + this.supportTypeList + '}' + super.toString();
    }
}
