/*
 * SQLite store with one account table keyed by the integer account id, holding each user's login,
 * weak-password flag, tokens and expiry fields. saveUser asks hasKey whether the id already has a
 * row, then inserts or updates. getAllUsers reads every row back into User objects, and deleteAll
 * clears the table. getContentValues is the single User-to-column mapping, so inserts and updates
 * write the same columns. Exceptions from the queries in hasKey, getAllUsers and deleteAll's row
 * count are printed and swallowed, so callers see a zero count or an empty list instead.
 */
package com.meituan.epassport.plugins.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.epassport.modules.login.model.User;

import java.util.ArrayList;
import java.util.List;

public class SqlEpassportHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "account";
    /**
     * Column names are public so other code can refer to the same columns.
     */
    public static final String ACCOUNT_ID = "biz_account_id";
    public static final String PART_TYPE = "part_type";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String EXPIRE_IN = "expire_in";
    public static final String PART_KEY = "part_key";
    public static final String USER_NAME = "login";
    public static final String IS_WEAK_PASSWORD = "is_weak_password";
    public static final String REFRESH_IN = "refresh_in";
    public static final String DATABASE_NAME = "epassport.db";


    public SqlEpassportHelper(Context context) {
        // Passes schema version 1 and a null cursor factory, so the default Cursor implementation
        // is used.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Making the account id the integer primary key means a second row with the same id is
        // rejected. That is why saveUser checks hasKey before choosing insert or update.
        sqLiteDatabase.execSQL("create table "
                + TABLE_NAME
                + " (" +
                ACCOUNT_ID + " integer primary key, "
                + PART_TYPE + " integer, "
                + PART_KEY + " text, "
                + USER_NAME + " text, "
                + IS_WEAK_PASSWORD + " integer,"
                + ACCESS_TOKEN + " text, "
                + REFRESH_TOKEN + " text, "
                + EXPIRE_IN + " integer, "
                + REFRESH_IN + " integer)");
    }

    /**
     * SQLiteOpenHelper calls this only when the version passed to super is higher than the one
     * stored in the database file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * A null model gives false. A count of 0 inserts and a count of 1 updates. hasKey also returns
     * 0 when its query fails, so that case leads to an insert attempt.
     */
    boolean saveUser(User model) {
        if (model == null) return false;
        boolean result = false;
        // getReadableDatabase normally returns the same writable database as getWritableDatabase,
        // and the insert and update below write through it.
        SQLiteDatabase db = getReadableDatabase();
        int isExit = hasKey(model.getBizAcctId(), db);
        if (isExit == 0)
            result = insertUser(model, db);
        if (isExit == 1)
            result = updateUser(model, db);
        return result;
    }

    private boolean insertUser(User model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values = getContentValues(model);
        // insertOrThrow throws SQLException on failure instead of returning -1, and nothing here
        // catches it, so the exception reaches saveUser's caller.
        long rowId = db.insertOrThrow(TABLE_NAME, null, values);
        if (rowId == -1) {
            return false;
        }
        return true;
    }

    private boolean updateUser(User model, SQLiteDatabase db) {
        // Matches on the account id passed as a string argument. The result is true only if at
        // least one row changed.
        int rows = db.update(TABLE_NAME, getContentValues(model), "biz_account_id=?", new String[]{String.valueOf(model.getBizAcctId())});
        return rows > 0;
    }

    /**
     * Uses the database handle the caller supplies and returns true when any row was removed.
     */
    public boolean deleteUser(User model, SQLiteDatabase db) {
        int rows = db.delete(TABLE_NAME, ACCOUNT_ID + "=?", new String[]{String.valueOf(model.getBizAcctId())});
        return rows != 0;
    }

    public List<User> getAllUsers() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        List<User> models = new ArrayList<>();
        try {
            // All columns and all rows, with no ordering, so the list comes back in whatever order
            // SQLite returns the rows.
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each column index is looked up by name on every row, so the order of columns in
                // the schema does not matter here.
                int bizAccountId = cursor.getInt(cursor.getColumnIndex(ACCOUNT_ID));
                int partType = cursor.getInt(cursor.getColumnIndex(PART_TYPE));
                String partKey = cursor.getString(cursor.getColumnIndex(PART_KEY));
                String login = cursor.getString(cursor.getColumnIndex(USER_NAME));
                int isWeakPassword = cursor.getInt(cursor.getColumnIndex(IS_WEAK_PASSWORD));
                String accessToken = cursor.getString(cursor.getColumnIndex(ACCESS_TOKEN));
                String refreshToken = cursor.getString(cursor.getColumnIndex(REFRESH_TOKEN));
                int expireIn = cursor.getInt(cursor.getColumnIndex(EXPIRE_IN));
                int refreshIn = cursor.getInt(cursor.getColumnIndex(REFRESH_IN));
                // The argument order must match the User constructor's parameter order.
                models.add(new User(bizAccountId, partType, partKey, login, isWeakPassword, accessToken, refreshToken, expireIn, refreshIn));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // Rows read before the failure stay in the returned list.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return models;
    }

    /**
     * An empty table returns true without deleting anything. Otherwise every row is deleted, and
     * the result is true when at least one row was removed.
     */
    public boolean deleteAll() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            int cursorCount = cursor.getCount();
            if (cursorCount == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The table is cleared even if counting the rows failed
        int row = db.delete(TABLE_NAME, null, null);
        // With a null where clause, delete removes every row and returns how many it removed.
        return row > 0;
    }

    /**
     * Returns how many rows have this account id: 0 or 1 under the primary key, and 0 if the query
     * throws.
     */
    private int hasKey(int surrogate_key, SQLiteDatabase db) {
        int isExit = 0;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, "biz_account_id=?", new String[]{String.valueOf(surrogate_key)}, null, null, null);
            isExit = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return isExit;

    }

    /**
     * Nine columns are filled, including the primary key, so an update also rewrites the id with
     * the same value.
     */
    private ContentValues getContentValues(User model) {
        ContentValues values = new ContentValues();
        values.put(SqlEpassportHelper.ACCOUNT_ID, model.getBizAcctId());
        values.put(SqlEpassportHelper.PART_TYPE, model.getPartType());
        values.put(SqlEpassportHelper.PART_KEY, model.getPartKey());
        values.put(SqlEpassportHelper.USER_NAME, model.getLogin());
        values.put(SqlEpassportHelper.IS_WEAK_PASSWORD, model.getIsWeakPassword());
        values.put(SqlEpassportHelper.ACCESS_TOKEN, model.getAccessToken());
        values.put(SqlEpassportHelper.REFRESH_TOKEN, model.getRefreshToken());
        values.put(SqlEpassportHelper.EXPIRE_IN, model.getExpireIn());
        values.put(SqlEpassportHelper.REFRESH_IN, model.getRefreshIn());
        return values;
    }


}
