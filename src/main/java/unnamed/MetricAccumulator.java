/*
 * Keeps two in-memory tallies for each log type: how many times it occurred and a running sum of
 * values. Increments start from zero for a type not yet seen. Merging copies the given entries in
 * and replaces any current tally for the same type rather than adding to it.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

class MetricAccumulator {
    private final Map<Integer, Integer> countMap = new HashMap<>();
    private final Map<Integer, Integer> valueSums = new HashMap<>();

    @SuppressLint({"UseSparseArrays"})
    public MetricAccumulator() {
    }

    public void increaseCount(Integer logType) {
        int count = countMap.containsKey(logType) ? countMap.get(logType) : 0;
        countMap.put(logType, count + 1);
    }

    public void addValue(Integer logType, int size) {
        int sum = valueSums.containsKey(logType) ? valueSums.get(logType) : 0;
        valueSums.put(logType, sum + size);
    }

    public void mergeCounts(Map<Integer, Integer> counts) {
        if (counts != null) {
            countMap.putAll(counts);
        }
    }

    public void mergeValues(Map<Integer, Integer> values) {
        if (values != null) {
            valueSums.putAll(values);
        }
    }
}
