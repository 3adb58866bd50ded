/*
 * Extends MainActivity to fill its fields before the base onCreate runs, then bind views and start
 * the screen once a layout is set. onCreate injects preferences, system and app services and two
 * ORMLite DAOs, registers the activity for view-change callbacks, runs the base onCreate, then
 * sets activity_main; that layout change reaches onViewChanged, which finds the toolbar and frame
 * container and calls init(). startApp, applyConfig, showHomeFragment, refreshDrawer and
 * showMoreGames are handed to the UI thread, while loadConfig runs on a background executor. The
 * database helper taken in init_ is released in onDestroy.
 */
package com.mideria.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mideria.app.db.DatabaseHelper;
import com.mideria.app.db.model.MenuGroup;
import com.mideria.app.db.model.VideoGroup;
import com.mideria.app.services.ClientService_;
import com.mideria.app.services.domain.ErrorHandler_;
import com.mideria.app.utils.UserPrefs_;
import com.mideria.videohay.dancinggirls.R;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registered inside init_ lands on it;
        // the previous notifier is restored right after, so later registrations elsewhere don't
        // attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before the base onCreate so every injected field is already set when base code
        // reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the base onCreate; the override below fires onViewChanged, so views are bound
        // and init() runs only once a layout exists.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        userPrefs = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        mainApplication = MainApplication_.getInstance();
        errorHandler = ErrorHandler_.getInstance_(this);
        // The fullscreen flag is applied before any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Database
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // A DAO that can't be created is only logged, so the activity carries on without it and
        // later DAO use must cope.
        try {
            this.videoGroupDao = this.databaseHelper.getDao(VideoGroup.class);
        } catch (SQLException e) {
            Log.e(MainActivity_.class.getSimpleName(), "Could not create DAO videoGroupDao", e);
        }
        try {
            this.menuGroupDao = this.databaseHelper.getDao(MenuGroup.class);
        } catch (SQLException e) {
            Log.e(MainActivity_.class.getSimpleName(), "Could not create DAO menuGroupDao", e);
        }
        clientService = new ClientService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so every layout change re-finds the views and
        // calls init() again.
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the current layout lacks the id, so both fields can be
        // null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        container = ((ViewGroup) hasViews.internalFindViewById(R.id.frame_container));
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the two handled items report true directly; any other id falls back to the base
        // handling.
        boolean result = true;
        if (id == R.id.action_more_game) {
            openMoreGames();
        } else {
            if (id == R.id.action_share_app) {
                shareApp();
            } else {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    @Override
    public void startApp(final Bundle savedInstanceState) {
        // Posted to the UI thread with no delay, so the background loadConfig task can call this
        // and the other UI-bound methods safely from its thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.startApp(savedInstanceState);
            }

        }, 0);
    }

    @Override
    public void applyConfig(final String config) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.applyConfig(config);
            }

        }, 0);
    }

    @Override
    void showHomeFragment() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.showHomeFragment();
            }

        }, 0);
    }

    @Override
    public void refreshDrawer() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.refreshDrawer();
            }

        }, 0);
    }

    @Override
    public void showMoreGames() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.showMoreGames();
            }

        }, 0);
    }

    @Override
    public void loadConfig(final Bundle savedInstanceState) {
        // The base loadConfig runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadConfig(savedInstanceState);
                } catch (Throwable e) {
                    // Any failure is passed to the thread's default uncaught handler instead of
                    // being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    // Database
    private DatabaseHelper databaseHelper = null;

    @Override
    public void onDestroy() {
        // Pairs with the getHelper call in init_; the field is cleared so this activity no longer
        // holds the released helper.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch shows up as a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

}
