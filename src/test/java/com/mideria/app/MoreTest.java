/*
 * Tests the drawer and menu extras against the stub server and stubbed SDKs: sharing the app,
 * rating, the more-games dialog, the quit dialog, opening a push, banner and interstitial ads, and
 * drawer icons. Several tests rewrite the config, set the "configUpdate" preference to 0 and
 * launch a second activity, which then works from the rewritten config. Shares are checked by
 * reading the stub server's feed through RowTest, and opened links by draining the
 * started-activity queue. The sample config and preferences come from StartTest.
 */
package com.mideria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mideria.app.utils.AdMobAdsManager;
import com.mideria.videohay.dancinggirls.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.onesignal.OneSignal;
import com.sromku.simple.fb.SimpleFacebook;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 12 to 18: share app, rate, more games, quit, push, ads, drawer icons. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppHarness {

    /** The links opened since the last call, oldest first. */
    static List<String> opened() {
        // Drains every started intent, so each call reports only what opened since the last one;
        // only VIEW intents are kept.
        List<String> links = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents come back newest first, so inserting at the front gives oldest-first order,
            // which the more-games test relies on.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) links.add(0, intent.getDataString());
        }
        return links;
    }

    @Test
    public void shareAppPublishesTheShareUrlFromTheDrawerAndFromTheMenuOnlyWithAnAppId() throws Exception {
        // An empty app id: the menu share must then post nothing, while the drawer share still
        // posts.
        useConfig(StartTest.sampleConfig().replace("\"facebookAppId\": \"1234567890\"", "\"facebookAppId\": \"\""));
        MainActivity_ activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_share_app);
        tapDrawer(activity, "Share app");
        String link = "\"link\":\"https://play.google.com/store/apps/details?id=com.mideria.videohay.dancinggirls\"";
        RowTest.awaitPost(link);
        // Splitting on the key counts the "link" fields; one post gives two pieces, so 1.
        assertEquals(1, RowTest.feed().split("\"link\"").length - 1);

        useConfig(StartTest.sampleConfig());
        // Zero forces the next launch to use the rewritten config.
        StartTest.prefs().edit().putLong("configUpdate", 0).commit();
        MainActivity_ withAppId = launch();
        shadowOf(withAppId).clickMenuItem(R.id.action_share_app);
        // With an app id, the menu share adds the second post.
        await(() -> RowTest.feed().split("\"link\"").length - 1 == 2);
    }

    @Test
    public void rateShowsTheRateDialog() {
        MainActivity_ activity = launch();
        tapDrawer(activity, "Rate app");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    static ListView gameCards() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still on screen.
        assertTrue(dialog.isShowing());
        ListView cards = (ListView) dialog.findViewById(R.id.cardListView);
        // Laying out the card list makes its cards into children that can be counted and clicked.
        layout(cards);
        return cards;
    }

    @Test
    public void moreGamesListsTheGamesAsCardsThatOpenTheirLinks() {
        MainActivity_ activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_more_game);
        idle();
        // The sample config lists two games.
        assertEquals(2, gameCards().getChildCount());
        ShadowDialog.getLatestDialog().dismiss();

        tapDrawer(activity, "More games");
        ListView cards = gameCards();
        assertEquals("Puzzle Blocks", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Race on endless roads", ((TextView) cards.getChildAt(1).findViewById(R.id.desc)).getText().toString());
        // Drains intents from launch, so the next check sees only the card's link.
        opened();
        cards.getChildAt(0).performClick();
        // The first card opens its store link directly.
        assertEquals(java.util.Collections.singletonList("market://details?id=com.example.puzzleblocks"), opened());
        cards.getChildAt(1).performClick();
        // The second card opens two links in this order: a click link on the stub server, then the
        // store page.
        assertEquals(java.util.Arrays.asList("http://127.0.0.1:8089/click/game-2", "https://play.google.com/store/apps/details?id=com.example.roadracer"), opened());
    }

    @Test
    public void backAtTheRootAsksToQuitAndShowsMoreGamesBeforeLeaving() throws Exception {
        MainActivity_ activity = launch();
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(2, gameCards().getChildCount());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());

        // Removing the "moreGames" entry makes confirming quit finish the activity at once.
        useConfig(StartTest.sampleConfig().replace("\"moreGames\": \"Our games\",", ""));
        StartTest.prefs().edit().putLong("configUpdate", 0).commit();
        MainActivity_ withoutGames = launch();
        withoutGames.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(withoutGames.isFinishing());
    }

    static JSONArray push(JSONObject additionalData) throws Exception {
        // The "custom" value is itself a JSON string, not an object; the additional data sits
        // under its key a, and the payload is an array of one notification.
        JSONObject custom = new JSONObject().put("i", "push-1").put("a", additionalData);
        return new JSONArray().put(new JSONObject().put("alert", "Hello").put("custom", custom.toString()));
    }

    @Test
    public void aTappedPushOpensTheLinkItsDataNames() throws Exception {
        launch();
        opened();
        // Data under openLink opens that link.
        OneSignal.handleNotificationOpen(RuntimeEnvironment.getApplication(), push(new JSONObject().put("openLink", "http://127.0.0.1:8089/promo")), false);
        idle();
        assertTrue(opened().contains("http://127.0.0.1:8089/promo"));
        // The same link under another key opens nothing.
        OneSignal.handleNotificationOpen(RuntimeEnvironment.getApplication(), push(new JSONObject().put("promo", "http://127.0.0.1:8089/promo")), false);
        idle();
        assertFalse(opened().contains("http://127.0.0.1:8089/promo"));
    }

    static LinearLayout banner(MainActivity activity) {
        return (LinearLayout) activity.findViewById(R.id.av_banner);
    }

    @Test
    public void aBannerNeedsItsUnitIdAndTheNetwork() throws Exception {
        // With the network up and a unit id, the banner holds one AdView and no "Missing
        // AdActivity" message.
        MainActivity_ activity = RowTest.homeShown();
        assertEquals(1, banner(activity).getChildCount());
        assertTrue(banner(activity).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        java.util.ArrayList<View> message = new java.util.ArrayList<>();
        banner(activity).findViewsWithText(message, "Missing AdActivity", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(message.isEmpty());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored for the last case.
        android.net.NetworkInfo up = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity_ offline = RowTest.homeShown();
        // With no active network, no banner view is added.
        assertEquals(0, banner(offline).getChildCount());

        shadowOf(connectivity).setActiveNetworkInfo(up);
        // Removing the banner unit id from the config also leaves the banner empty.
        useConfig(StartTest.sampleConfig().replace("ca-app-pub-0000000000000000/2222222222", ""));
        StartTest.prefs().edit().putLong("configUpdate", 0).commit();
        MainActivity_ noUnit = RowTest.homeShown();
        assertEquals(0, banner(noUnit).getChildCount());
    }

    @Test
    public void afterLoginStartAppRunsWithTheActivityAndEveryOtherOpenFallsBackToIt() {
        // Logging in before the activity is built makes it start logged in; the listener ignores
        // every result.
        SimpleFacebook.getInstance().login(new com.sromku.simple.fb.listeners.OnLoginListener() {
            public void onLogin(String token, List<com.sromku.simple.fb.Permission> granted, List<com.sromku.simple.fb.Permission> declined) {}
            public void onCancel() {}
            public void onFail(String reason) {}
            public void onException(Throwable throwable) {}
        });
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ activity = controller.get();
        await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 0);
        assertTrue(StartAppSDK.isInitialized());
        // The interstitial takes its unit id from the config.
        assertEquals("ca-app-pub-0000000000000000/1111111111", AdMobAdsManager.interstitialAd.getAdUnitId());
        controller.pause();
        // Pausing and resuming the activity are passed on to StartApp's lifecycle calls.
        assertEquals("onPause", StartAppAd.getLastLifecycleCall());
        controller.resume();
        assertEquals("onResume", StartAppAd.getLastLifecycleCall());

        // Counted from here because earlier steps may already have shown StartApp ads.
        int shown = StartAppAd.getShownCount();
        View row = RowTest.firstRow(activity);
        // Four opens of the row raise the StartApp count by exactly two.
        for (int i = 0; i < 4; i++) row.findViewById(R.id.cv).performClick();
        assertEquals(shown + 2, StartAppAd.getShownCount());
    }

    @Test
    public void aSourceWithAnAvatarGetsItsDrawerIconThroughTheAppsImageLoader() {
        MainActivity_ activity = launch();
        // Tapping Dance shows its source rows, Ballet Stage with an avatar and Street Dance
        // without one.
        tapDrawer(activity, "Dance");
        ViewGroup rows = activity.drawer.getRecyclerView();
        layout(rows);
        ImageView withAvatar = null, withoutAvatar = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.material_drawer_name);
            ImageView icon = (ImageView) rows.getChildAt(i).findViewById(R.id.material_drawer_icon);
            if (name != null && "Ballet Stage".equals(name.getText().toString())) withAvatar = icon;
            if (name != null && "Street Dance".equals(name.getText().toString())) withoutAvatar = icon;
        }
        assertNotNull(withAvatar);
        // The avatar row's icon is an IconicsDrawable. withoutAvatar is not null-checked, so a
        // missing Street Dance row fails with an exception rather than an assertion.
        assertTrue(withAvatar.getDrawable() instanceof IconicsDrawable);
        assertFalse(withoutAvatar.getDrawable() instanceof IconicsDrawable);
    }
}
