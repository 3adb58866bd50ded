/*
 * Creates a VideoHistoryAdapter with its context and VideoHistory DAO in place. create calls the
 * private constructor, which stores the context and runs initDao. initDao copies the context into
 * the parent's field and asks the shared database helper for the DAO. If that throws SQLException,
 * the error is logged and dao stays null.
 */
package com.mideria.app.ui.adapter;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mideria.app.db.DatabaseHelper;
import com.mideria.app.db.model.VideoHistory;

import java.sql.SQLException;

public final class VideoHistoryAdapter_ extends VideoHistoryAdapter {
    private Context context_;
    private DatabaseHelper databaseHelper;

    private VideoHistoryAdapter_(Context context) {
        context_ = context;
        initDao();
    }

    public static VideoHistoryAdapter_ create(Context context) {
        return new VideoHistoryAdapter_(context);
    }

    private void initDao() {
        this.context = this.context_;
        this.databaseHelper = OpenHelperManager.getHelper(this.context_, DatabaseHelper.class);
        try {
            this.dao = this.databaseHelper.getDao(VideoHistory.class);
        } catch (SQLException e) {
            Log.e("VideoHistoryAdapter_", "Could not create DAO videoVideoHistoryDao", e);
        }
    }
}
