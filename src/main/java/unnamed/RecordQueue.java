/*
 * Keeps recent log records in insertion order and drops the oldest once the list grows past its
 * capacity. add and clear lock on the list, while getRecords returns the live list itself.
 */
package unnamed;

import java.util.LinkedList;

/**
 * 记录队列
 */
public class RecordQueue {

    private int capacity;

    private LinkedList<MegrezLogger.LogRecord> records;

    public RecordQueue(int capacity) {
        records = new LinkedList<>();
        this.capacity = capacity;
    }

    public void add(MegrezLogger.LogRecord record) {
        synchronized (records) {
            // The oldest record is dropped only when the size already exceeds capacity. With
            // capacity 30 the list grows to 31, and from then on each add removes one record and
            // appends one, so it stays at 31.
            if (records.size() > this.capacity) {
                records.poll();
            }
            records.add(record);
        }
    }

    public void clear() {
        synchronized (records) {
            records.clear();
        }
    }

    public LinkedList<MegrezLogger.LogRecord> getRecords() {
        return records;
    }

}
