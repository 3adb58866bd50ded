/*
 * Robolectric tests that start the app through AppHarness, wait for the home feed to fill, and
 * then check several results: how many config requests the stub server counted, the config cached
 * in the app's shared preferences, the rows saved to the database, the toolbar title and the
 * drawer. The config cache is steered by writing the configData and configUpdate keys before each
 * launch() call. The last test builds an encoded config by hand to pin down the order in which the
 * layers are decoded.
 */
package com.mideria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mideria.app.utils.Encoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import stubserver.StubServer;

/** Jobs 1 to 3: first start, config cache, new-source notification. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    /**
     * The same preferences file the app writes; the tests both read it and seed configData (the
     * config text) and configUpdate (the time of the last fetch, in milliseconds).
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.mideria.app.MainActivity__UserPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Read as UTF-8 because the first test expects the cached string to match this text exactly.
     */
    static String sampleConfig() throws Exception {
        return new String(Files.readAllBytes(SAMPLES.toPath().resolve("config.json")), StandardCharsets.UTF_8);
    }

    @Test
    public void firstStartFetchesCachesSavesAndShowsDrawerAndHome() throws Exception {
        MainActivity_ activity = launch();
        // The feed fills after launch returns, so the asserts wait until the list exists and has
        // at least one row.
        await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 0);

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication_);
        // A first start with empty preferences must make exactly one config request.
        assertEquals(1, StubServer.configRequests());
        assertEquals(sampleConfig(), prefs().getString("configData", null));
        assertEquals(4, db().getDao(com.mideria.app.db.model.VideoGroup.class).countOf());
        assertEquals("Dancing Girls Videos", activity.toolbar.getTitle().toString());
        // The drawer starts collapsed: group rows only, followed by the fixed entries.
        assertEquals(Arrays.asList("Home", "Dance", "Music", "History", "Favourites", "Share app", "Rate app", "More games"), drawerRows(activity));
        tapDrawer(activity, "Music");
        // Tapping Music expands it, so its two children appear between Music and History.
        assertEquals(Arrays.asList("Home", "Dance", "Music", "Live Covers", "Drum Lessons", "History"), drawerRows(activity).subList(0, 6));
    }

    @Test
    public void configIsFetchedAgainOnlyAfterAnHourOrWhenTheCacheIsEmpty() throws Exception {
        // Each stage below seeds the preferences and then checks the running request count from
        // the stub server, which goes 0, 1, 2, 3, then 5 after two more launches.
        long now = System.currentTimeMillis();
        prefs().edit().putString("configData", sampleConfig()).putLong("configUpdate", now - 60000).commit();
        MainActivity_ cached = launch();
        // A cache that is 60 seconds old is fresh, so this launch makes no request and the drawer
        // is built from the cached text.
        assertEquals(0, StubServer.configRequests());
        assertTrue(drawerRows(cached).contains("Dance"));

        // 3600001 ms is one hour plus 1 ms, just past the limit, so the next launch fetches.
        prefs().edit().putLong("configUpdate", now - 3600001).commit();
        launch();
        assertEquals(1, StubServer.configRequests());

        useConfig("");
        // The cache is empty but has a fresh timestamp; emptiness alone forces a fetch.
        prefs().edit().putString("configData", "").putLong("configUpdate", now).commit();
        launch();
        assertEquals(2, StubServer.configRequests());
        // The empty answer is stored as it is, so the following launch fetches again (count 3).
        assertEquals("", prefs().getString("configData", null));
        launch();
        assertEquals(3, StubServer.configRequests());

        prefs().edit().putString("configData", sampleConfig()).putLong("configUpdate", now - 3600001).commit();
        // With the config file gone, the stale-cache launch still shows the drawer from the cached
        // text.
        config.delete();
        assertTrue(drawerRows(launch()).contains("Dance"));
        useConfig(sampleConfig());
        launch();
        // The count reaches 5 only if both of these launches request the config, so the expected
        // value relies on the failed fetch leaving configUpdate stale.
        assertEquals(5, StubServer.configRequests());
    }

    @Test
    public void aTopLevelSourceNotStoredYetPostsTheNotification() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With "301" replaced by "202" in the served config, the first launch must post no
        // notification.
        useConfig(sampleConfig().replace("\"301\"", "\"202\""));
        launch();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        useConfig(sampleConfig());
        // A configUpdate of 0 makes the cache stale, so this launch fetches the unchanged sample
        // and posts exactly one notification.
        prefs().edit().putLong("configUpdate", 0).commit();
        launch();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("New videos", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void configDecodesByBase64ThenGunzipThenXor() throws Exception {
        // Builds the wire form by hand: XOR each byte with Encoder.key[i % key length], gzip the
        // result, then Base64 it; decoding has to undo the layers in reverse order.
        String json = "{\"shareUrl\":\"http://x\"}";
        byte[] xored = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < xored.length; i++) xored[i] ^= Encoder.key[i % Encoder.key.length];
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(xored);
        }
        byte[] encoded = Base64.encode(zipped.toByteArray(), Base64.DEFAULT);

        assertEquals(json, Encoder.xorString(Encoder.decompress(Base64.decode(encoded, Base64.DEFAULT))));
        try {
            // Gunzipping text that is still Base64 has to fail; the test expects a ZipException
            // because the bytes do not begin with a gzip header.
            Encoder.decompress(encoded);
            throw new AssertionError("gunzip before Base64 must fail");
        } catch (ZipException expected) {
        }
    }
}
