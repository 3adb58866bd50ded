/*
 * Shared setup for Robolectric tests that run the app against a local stub HTTP server. Before
 * each test it drops the cached database helper and the login state, resets the stub server,
 * writes a fresh temp config from the sample, and starts the server on port 8089 with that config
 * and the sample videos. After each test it stops whichever server instance is current. Background
 * work reports back through the main looper, so await polls a condition while idling that looper.
 * The list helpers measure and lay out views at fixed sizes so that row views exist to be read or
 * tapped.
 */
package com.mideria.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mideria.app.db.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared test harness: the stub server on loopback, a clean app state, the app started as its manifest starts it. */
public abstract class AppHarness {
    /**
     * Relative path, resolved against the directory the tests run from; config.json and
     * videos.json are read from here.
     */
    public static final File SAMPLES = new File("stubs/server");
    /**
     * Tests may stop this and assign a restarted server, so stopServer always stops the latest
     * instance.
     */
    HttpServer server;
    /**
     * Temp file the server answers config requests from; rewriting it changes what later requests
     * return.
     */
    File config;

    @Before
    public void cleanState() throws Exception {
        // Clears ORMLite's shared helper, so db() builds a new one against this test's application
        // instead of reusing one from an earlier test.
        OpenHelperManager.setHelper(null);
        // Login state is held statically, so it would carry over between tests without this.
        com.sromku.simple.fb.SimpleFacebook.logOut();
        StubServer.reset();
        config = File.createTempFile("config", ".json");
        // The config is written before the server starts, so even the first request sees the
        // sample config.
        useConfig(new String(Files.readAllBytes(new File(SAMPLES, "config.json").toPath()), StandardCharsets.UTF_8));
        // The port is fixed because the app and the tests reach the server at this address; a test
        // that restarts the server must reuse it.
        server = StubServer.start(8089, config, new File(SAMPLES, "videos.json"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The config JSON the server answers from now on. */
    void useConfig(String json) throws Exception {
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    static MainActivity_ launch() {
        // setup() takes the activity through create, start and resume; the drawer is filled only
        // after background work, hence the wait.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        await(() -> !activity.drawer.getDrawerItems().isEmpty());
        return activity;
    }

    static DatabaseHelper db() {
        // Returns the shared helper; after setHelper(null) in cleanState, the first call of a test
        // creates a new one.
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work answers through it). */
    static void await(BooleanSupplier condition) {
        // Ten-second budget; once it passes with the condition still false, the assertion fails
        // the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling delivers results that background threads posted; the sleep then gives those
            // threads time to post more.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle drains work posted just as the condition became true.
        idle();
    }

    static IRecyclerView list(MainActivity activity) {
        // findViewById returns null while no screen with this list is shown, which is why callers
        // check list(activity) != null first.
        return (IRecyclerView) activity.findViewById(com.mideria.videohay.dancinggirls.R.id.listview);
    }

    /** Scrolls a list to its end and drags it up there until it rests, as a user asking for more does. */
    static void scrollToEnd(RecyclerView list) {
        // An exact 480x800 size gives the layout manager room to create row views; scrollBy with a
        // huge offset is clamped at the last row, so it lands at the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 1000000);
        long time = SystemClock.uptimeMillis();
        // Down at y 600, move to y 100 and up: a 500-pixel upward drag made while already at the
        // end. All three events share one down time, so they form a single gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, 240, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, 240, 100, 0));
        idle();
    }

    /** The texts of the drawer's rows, top to bottom. */
    static List<String> drawerRows(MainActivity activity) {
        RecyclerView rows = activity.drawer.getRecyclerView();
        // Laid out 4000 pixels tall, so rows further down also get child views to read.
        layout(rows);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // Children without a name view are skipped rather than failing the cast.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The drawer row that shows the text. */
    static View drawerRow(MainActivity activity, String text) {
        RecyclerView rows = activity.drawer.getRecyclerView();
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            if (name != null && text.equals(name.getText().toString())) return rows.getChildAt(i);
        }
        // Fails the test when no laid-out row shows exactly this text.
        throw new AssertionError("no drawer row " + text);
    }

    /** Taps the drawer row that shows the text. */
    static void tapDrawer(MainActivity activity, String text) {
        drawerRow(activity, text).performClick();
        idle();
    }

    static void layout(ViewGroup view) {
        // Same 480 width as scrollToEnd, but 4000 tall so long lists such as the drawer keep more
        // rows as children.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }
}
