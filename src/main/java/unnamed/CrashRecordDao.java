/*
 * Stores, reads and deletes crash records in the tb_crash table through the shared
 * PerfCacheDatabase singleton, which must be initialised first. insert maps each CrashRecord field
 * to a column. queryRecent maps those columns back in the same order. deleteByGuid removes rows by
 * guid.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 *
 */
public class CrashRecordDao {

    private static PerfCacheDatabase db = PerfCacheDatabase.getInstance();

    public static boolean deleteByGuid(String[] guids) {
        db.delete("tb_crash", "guid=?", guids);
        return true;
    }

    /**
     * Returns up to count records, newest first by descending id. Any failure is swallowed and
     * whatever was read so far is returned, so an empty list can mean either no rows or an error.
     */
    public static List<CrashRecord> queryRecent(int count) {
        List<CrashRecord> recordList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("tb_crash",
                    new String[]{"log", "guid", "activity", "version", "option",
                            "ts", "ch", "city", "os", "net", "uuid"},
                    null, null, null, null, "id DESC", String.valueOf(count));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CrashRecord record = new CrashRecord();
                    // Cursor indexes follow the projection order above, so adding a column means
                    // changing both the array and these indexes.
                    record.setLog(cursor.getString(0));
                    record.setGuid(cursor.getString(1));
                    record.setActivity(cursor.getString(2));
                    record.setVersion(cursor.getString(3));
                    // A null or empty option leaves the record's own default in place.
                    if (!TextUtils.isEmpty(cursor.getString(4))) {
                        record.setOption(cursor.getString(4));
                    }
                    record.setTs(cursor.getLong(5));
                    record.setCh(cursor.getString(6));
                    record.setCity(cursor.getLong(7));
                    record.setOs(cursor.getString(8));
                    record.setNet(cursor.getString(9));
                    record.setUuid(cursor.getString(10));
                    recordList.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordList;
    }

    /**
     * Returns false only for a null record. Trimming the table to its limit happens inside the
     * database insert.
     */
    public static boolean insert(CrashRecord record) {
        if (record == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("log", record.getLog());
        cv.put("guid", record.getGuid());
        cv.put("activity", record.getActivity());
        cv.put("version", record.getVersion());
        cv.put("option", record.getOption());
        cv.put("ts", record.getTs());
        cv.put("ch", record.getCh());
        cv.put("city", record.getCity());
        cv.put("os", record.getOs());
        cv.put("net", record.getNet());
        cv.put("uuid", record.getUuid());

        db.insert("tb_crash", cv);
        return true;
    }
}
