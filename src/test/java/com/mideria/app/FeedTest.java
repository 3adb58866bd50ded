/*
 * Feed tests against the stub server: the home feed across groups, a single group's feed, the
 * login gate on drawer items, and the history and favourites lists. Helpers read the current
 * list's adapter items and collapse them into runs of group ids. loadMore pulls at the end of the
 * list until a new page lands or the footer shows its end state. Tests write group order and
 * history rows straight into the ORMLite database before tapping drawer rows, so the screens read
 * that seeded data.
 */
package com.mideria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.j256.ormlite.dao.Dao;
import com.mideria.app.db.model.VideoGroup;
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.ui.adapter.RecyclerViewAdapterBase;
import com.mideria.app.ui.fragment.VideoFavoriteListFragment;
import com.mideria.app.ui.fragment.VideoHistoryListFragment;
import com.mideria.app.ui.fragment.VideoListFragment;
import com.mideria.videohay.dancinggirls.R;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Video;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** Jobs 4 to 8: home feed, group feed, login gate, history, favourites. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppHarness {

    /**
     * The raw-typed cast lets one helper serve every screen; items are Video on feed screens and
     * VideoHistory on history and favourites.
     */
    static List<?> items(MainActivity activity) {
        return ((RecyclerViewAdapterBase<?, ?>) list(activity).getAdapter()).getItems();
    }

    /** The group of each shown video, in order, one entry per run of the same group. */
    static List<String> groupRuns(MainActivity activity) {
        // Example: items from groups 202, 202, 101, 101, 202 give runs [202, 101, 202]; only a
        // change of group adds an entry.
        List<String> runs = new ArrayList<>();
        for (Object item : items(activity)) {
            String group = ((Video) item).getFrom().getId();
            if (runs.isEmpty() || !runs.get(runs.size() - 1).equals(group)) runs.add(group);
        }
        return runs;
    }

    /** Pulls up at the end of the list again while nothing new shows, until a page adds rows or the end state shows. */
    static void loadMore(MainActivity activity) {
        // The count is taken once, so any growth after the first pull ends the wait.
        int before = items(activity).size();
        await(() -> {
            // Checked before each pull: a further pull is sent only while nothing has grown and
            // the footer is not at its end. The wait therefore stops after the first page that
            // lands, and await's time limit bounds the retries.
            if (items(activity).size() > before || list(activity).getLoadMoreFooterView().getStatus() == LoadMoreFooterView.Status.THE_END) return true;
            scrollToEnd(list(activity));
            return false;
        });
    }

    static Fragment shown(MainActivity activity) {
        // Null until some screen has been put in the frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void homeFeedTakesGroupsByOrdInTurnPassesAnEmptyGroupFollowsCursorsToTheEndAndRefreshes() throws Exception {
        MainActivity_ activity = launch();
        Dao<VideoGroup, String> groups = db().getDao(VideoGroup.class);
        // The groups get ord 400, 300, 200 and 100 in this order, so the expected feed order is
        // 202, 101, 201, 102.
        String[] byOrd = {"202", "101", "201", "102"};
        for (int i = 0; i < byOrd.length; i++) {
            VideoGroup group = groups.queryForId(byOrd[i]);
            group.setOrd(400 - i * 100);
            groups.update(group);
        }
        // Ord 250 places this group between 101 and 201, but it has no videos; the run lists below
        // show the feed skipping it.
        VideoGroup empty = new VideoGroup();
        empty.setId("999");
        empty.setOrd(250);
        groups.create(empty);
        tapDrawer(activity, "Home");
        // The first page holds 7 videos, starting with group 202, which has the highest ord.
        await(() -> list(activity) != null && items(activity).size() == 7);
        assertEquals("202", ((Video) items(activity).get(0)).getFrom().getId());

        // After five more pages the feed has gone through all four groups and come back to 202 and
        // then 101, for 35 rows.
        for (int i = 0; i < 5; i++) loadMore(activity);
        assertEquals(java.util.Arrays.asList("202", "101", "201", "102", "202", "101"), groupRuns(activity));
        assertEquals(35, items(activity).size());
        // The last pulls add only 5 rows, from 201 and 102, and the footer then shows its end
        // state at 40 rows.
        for (int i = 0; i < 3; i++) loadMore(activity);
        assertEquals(java.util.Arrays.asList("202", "101", "201", "102", "202", "101", "201", "102"), groupRuns(activity));
        assertEquals(40, items(activity).size());
        assertEquals(LoadMoreFooterView.Status.THE_END, list(activity).getLoadMoreFooterView().getStatus());

        // A refresh starts the feed from the top again: 7 rows, and one more page gives 202 then
        // 101, as at the start.
        list(activity).setRefreshing(true);
        await(() -> items(activity).size() == 7);
        loadMore(activity);
        assertEquals(java.util.Arrays.asList("202", "101"), groupRuns(activity));
    }

    /** Runs the main looper for a second, long enough for a chain of requests to play out. */
    static void settle() {
        // Wall-clock deadline; await keeps idling the looper until it passes.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aFailedHomePageWaitsForTheUserToAskAgain() throws Exception {
        MainActivity_ activity = launch();
        await(() -> list(activity) != null && items(activity).size() == 7);
        // With the server down, this pull fails.
        server.stop(0);
        scrollToEnd(list(activity));
        settle();
        // Restarted with a videos file that does not exist, so the second pull fails as well.
        server = StubServer.start(8089, config, new File("absent.json"));
        scrollToEnd(list(activity));
        settle();
        // Two failed pulls have been made, but only one dialog has been shown in total.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        server.stop(0);
        server = StubServer.start(8089, config, new File(SAMPLES, "videos.json"));
        // Restarted with the real videos; loadMore has to pull again itself, and the next page
        // brings the list from 7 to 14 rows.
        loadMore(activity);
        assertEquals(14, items(activity).size());
    }

    @Test
    public void withNoGroupsPullingTheHomeFeedStopsItsSpinner() throws Exception {
        // A config with no groups, so the home list has nothing to load.
        useConfig("{}");
        MainActivity_ activity = launch();
        await(() -> list(activity) != null);
        list(activity).setRefreshing(true);
        // Checked right away, with no idle, so the spinner must stop during setRefreshing itself.
        assertFalse(list(activity).isRefreshing());
    }

    @Test
    public void aGroupInTheDrawerShowsItsOwnVideosPageByPageToTheEnd() {
        MainActivity_ activity = launch();
        // Tapping Dance shows its rows, among them Ballet Stage, whose feed is group 102 alone.
        tapDrawer(activity, "Dance");
        tapDrawer(activity, "Ballet Stage");
        await(() -> shown(activity) instanceof VideoListFragment && list(activity) != null && items(activity).size() == 7);
        assertEquals("Ballet Stage", activity.toolbar.getTitle().toString());
        loadMore(activity);
        // The second page adds 3 rows, and the next pull reaches the end state.
        assertEquals(10, items(activity).size());
        assertEquals(java.util.Collections.singletonList("102"), groupRuns(activity));
        loadMore(activity);
        assertEquals(LoadMoreFooterView.Status.THE_END, list(activity).getLoadMoreFooterView().getStatus());
    }

    @Test
    public void whileLoggedOutDrawerItemsAskForLoginThenShowTheirScreen() {
        // Makes the login at launch cancel, which is why no screen is shown afterwards.
        SimpleFacebook.cancelNextLogin();
        MainActivity_ activity = launch();
        assertNull(shown(activity));
        tapDrawer(activity, "Dance");
        String[] items = {"History", "Favourites", "Ballet Stage"};
        Class<?>[] screens = {VideoHistoryListFragment.class, VideoFavoriteListFragment.class, VideoListFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Logging out before each tap makes every item go through the login gate.
            SimpleFacebook.logOut();
            tapDrawer(activity, items[i]);
            // The screen must not appear until the dialog's confirm button has been pressed.
            assertTrue(!(screens[i].isInstance(shown(activity))));
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            idle();
            assertTrue(items[i], screens[i].isInstance(shown(activity)));
        }
    }

    /** Rows 1 to 24, newer as the number grows: odd ones viewed, even ones favourite. */
    static void seedHistory() throws Exception {
        // Modified dates of i million milliseconds make a higher number newer. Odd numbers are
        // viewed only and even numbers favourite only, so the two lists share no rows.
        Dao<VideoHistory, String> dao = db().getDao(VideoHistory.class);
        for (int i = 1; i <= 24; i++) {
            VideoHistory row = new VideoHistory();
            row.setId("v" + i);
            row.setTitle("Video " + i);
            row.setView(i % 2 == 1);
            row.setFavorite(i % 2 == 0);
            row.setModifiedDate(new Date(1000000L * i));
            dao.create(row);
        }
    }

    static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Object row : items(activity)) titles.add(((VideoHistory) row).getTitle());
        return titles;
    }

    @Test
    public void historyListsViewedRowsNewestFirstTenAPage() throws Exception {
        MainActivity_ activity = launch();
        seedHistory();
        tapDrawer(activity, "History");
        // Viewed rows newest first: 23, 21, down to 5 makes the first ten, leaving 3 and 1 for the
        // next page.
        await(() -> shown(activity) instanceof VideoHistoryListFragment && list(activity) != null && items(activity).size() == 10);
        assertEquals("Video 23", titles(activity).get(0));
        assertEquals("Video 5", titles(activity).get(9));
        loadMore(activity);
        assertEquals(java.util.Arrays.asList("Video 3", "Video 1"), titles(activity).subList(10, 12));
    }

    @Test
    public void leavingFavouritesBeforeTheirPageArrivesKeepsTheAppRunning() {
        MainActivity_ activity = launch();
        // Running background tasks inline makes the favourites load finish within the click, while
        // anything it posts to the main looper waits for idle(), after History has replaced
        // Favourites.
        BackgroundExecutor.setExecutor(Runnable::run);
        try {
            drawerRow(activity, "Favourites").performClick();
            // Commits the fragment switch now rather than on a later looper turn.
            activity.getSupportFragmentManager().executePendingTransactions();
            drawerRow(activity, "History").performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
            idle();
        } finally {
            // Restored in finally, so a failure here cannot leave inline execution in place for
            // later tests.
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        assertTrue(shown(activity) instanceof VideoHistoryListFragment);
    }

    @Test
    public void favouritesListsFavouriteRowsNewestFirstTenAPage() throws Exception {
        MainActivity_ activity = launch();
        seedHistory();
        tapDrawer(activity, "Favourites");
        await(() -> shown(activity) instanceof VideoFavoriteListFragment && list(activity) != null && items(activity).size() == 10);
        // Favourite rows newest first: 24, 22, down to 6, then 4 and 2 on the next page.
        assertEquals("Video 24", titles(activity).get(0));
        assertEquals("Video 6", titles(activity).get(9));
        loadMore(activity);
        assertEquals(java.util.Arrays.asList("Video 4", "Video 2"), titles(activity).subList(10, 12));
    }
}
