/*
 * Opens the app's SQLite database through ORMLite and manages its schema. onCreate builds the
 * VideoGroup, VideoHistory and MenuGroup tables; onUpgrade drops all three and calls onCreate, so
 * any version change discards every stored row, history included.
 */
package com.mideria.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mideria.app.db.model.MenuGroup;
import com.mideria.app.db.model.VideoGroup;
import com.mideria.app.db.model.VideoHistory;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private final String tag = getClass().getName();

    private static final String DATABASE_NAME = "nhacvang.db";
    /**
     * Raising this number makes existing installs run onUpgrade on next open.
     */
    private static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, VideoGroup.class);
            TableUtils.createTable(connectionSource, VideoHistory.class);
            TableUtils.createTable(connectionSource, MenuGroup.class);
        } catch (SQLException e) {
            // Creation stops at the first failing table, so tables later in the list are left
            // uncreated, and the error is only logged.
            Log.e(tag, "Could not create new table for Thing", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(cs, VideoGroup.class, true);
            TableUtils.dropTable(cs, VideoHistory.class, true);
            TableUtils.dropTable(cs, MenuGroup.class, true);
            onCreate(db, cs);
        } catch (SQLException e) {
            Log.e(tag, "Could not upgrade the table for Thing", e);
        }
    }
}
