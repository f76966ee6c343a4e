/*
 * Creates the ActionMsgMirror table through ORMLite when the database is first built, and again
 * when upgrading from any version below 2. In both paths a SQLException is logged through
 * PushLogger and swallowed, so the helper carries on even if the table was not created.
 */
package com.sankuai.ng.common.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import unnamed.ActionMsgMirror;
import unnamed.PushLogger;

public class DbOpenHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "xpush::DbOpenHelper";

	public DbOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
				int databaseVersion) {
			super(context, databaseName, factory, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase database,
				ConnectionSource connectionSource) {
			try {
				// Fresh installs get the table here directly, since Android does not call
				// onUpgrade for a database created at the current version.
				TableUtils.createTable(connectionSource, ActionMsgMirror.class);
			}catch (SQLException e) {
				PushLogger.infoThrowable(TAG, e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase database,
				ConnectionSource connectionSource, int oldVersion,
				int newVersion) {
			// 从数据库版本1升级到版本2，增加ActionMsgMirror表
			if(oldVersion < 2){
				try {
					TableUtils.createTable(connectionSource, ActionMsgMirror.class);
				}catch (SQLException e){
					PushLogger.infoThrowable(TAG, e);
				}
			}
		}

}
