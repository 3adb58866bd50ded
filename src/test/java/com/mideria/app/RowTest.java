/*
 * Tests the rows of the video lists and the player. A feed row's bookmark toggles the stored
 * history row, its share posts to the stub server's feed, and a tap records a view and starts the
 * player with the title and link. A history row toggles its bookmark, shares and opens the player
 * from its stored fields. Helpers launch the app and wait for the home list, lay out the list to
 * get its first row, and read the stub feed over HTTP so that posts can be awaited.
 */
package com.mideria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.j256.ormlite.dao.Dao;
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.ui.activity.VideoActivity_;
import com.mideria.videohay.dancinggirls.R;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Date;

/** Jobs 9 to 11: video row, history row, player. */
@RunWith(RobolectricTestRunner.class)
public class RowTest extends AppHarness {

    static View firstRow(MainActivity activity) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is laid
        // out first.
        layout(list(activity));
        return list(activity).findViewHolderForAdapterPosition(0).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The posts the stub server's feed lists. */
    static String feed() {
        try {
            // Read over loopback from the running stub server; errors are rethrown unchecked so
            // they fail the calling test.
            return IOUtils.toString(new URL("http://127.0.0.1:8089/me/feed"), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void awaitPost(String expected) {
        // Polled under await's ten-second limit, since the post is made from background work.
        await(() -> feed().contains(expected));
    }

    static MainActivity_ homeShown() {
        MainActivity_ activity = launch();
        // Waits until the home list's adapter holds at least one row.
        await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void videoRowBookmarkTogglesTheStoredRowAndSharePublishesIt() throws Exception {
        MainActivity_ activity = homeShown();
        Dao<VideoHistory, String> dao = db().getDao(VideoHistory.class);
        View row = firstRow(activity);
        // A row fills the full width of the list.
        assertEquals(list(activity).getWidth(), list(activity).getLayoutManager().getDecoratedMeasuredWidth(row));
        assertEquals("Bookmark", text(row, R.id.bookMarkText));

        // Bookmarking stores the row as favourite without marking it viewed, and the label flips;
        // a second tap clears the favourite again.
        row.findViewById(R.id.bookMark).performClick();
        assertTrue(dao.queryForId("10101").isFavorite());
        assertFalse(dao.queryForId("10101").isView());
        assertEquals("Remove bookmark", text(row, R.id.bookMarkText));
        row.findViewById(R.id.bookMark).performClick();
        assertFalse(dao.queryForId("10101").isFavorite());
        assertEquals("Bookmark", text(row, R.id.bookMarkText));

        row.findViewById(R.id.shareBox).performClick();
        // The share posts the row's name and a link to its video page.
        awaitPost("\"name\":\"Street Dance 1\",\"link\":\"https://www.facebook.com/101/videos/10101/\"");
    }

    @Test
    public void videoRowTapMarksItViewedAndOpensThePlayer() throws Exception {
        MainActivity_ activity = homeShown();
        Dao<VideoHistory, String> dao = db().getDao(VideoHistory.class);
        View row = firstRow(activity);

        // The first tap marks the row viewed with a view count of 0; the second tap raises the
        // count to 1.
        row.findViewById(R.id.cv).performClick();
        assertTrue(dao.queryForId("10101").isView());
        assertEquals(0, (int) dao.queryForId("10101").getViewCount());
        Intent player = shadowOf(activity).getNextStartedActivity();
        // The player is started with the row's title and its media link as extras.
        assertEquals(VideoActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals("Clip 1", player.getStringExtra("title"));
        assertEquals("http://127.0.0.1:8089/media/10101.mp4", player.getStringExtra("videoLink"));
        row.findViewById(R.id.cv).performClick();
        assertEquals(1, (int) dao.queryForId("10101").getViewCount());

        TextView desc = (TextView) row.findViewById(R.id.desc);
        // Tapping the description toggles it between unlimited lines and 3.
        desc.performClick();
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        desc.performClick();
        assertEquals(3, desc.getMaxLines());
    }

    @Test
    public void historyRowTogglesItsBookmarkSharesAndOpensThePlayer() throws Exception {
        MainActivity_ activity = homeShown();
        Dao<VideoHistory, String> dao = db().getDao(VideoHistory.class);
        VideoHistory stored = new VideoHistory();
        stored.setId("h1");
        stored.setTitle("Saved clip");
        stored.setVideoLink("http://127.0.0.1:8089/media/h1.mp4");
        // The permalink is relative; the share below is expected to carry it as a full link.
        stored.setPermalinkUrl("/1/videos/h1/");
        stored.setFavorite(true);
        stored.setModifiedDate(new Date());
        dao.create(stored);
        tapDrawer(activity, "Favourites");
        // Only the seeded row is a favourite, so the list must hold exactly one item.
        await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 1);
        View row = firstRow(activity);

        // On a history row the first tap removes the bookmark, since the row starts as favourite.
        row.findViewById(R.id.bookMark).performClick();
        assertFalse(dao.queryForId("h1").isFavorite());
        assertEquals("Bookmark", text(row, R.id.bookMarkText));
        row.findViewById(R.id.bookMark).performClick();
        assertTrue(dao.queryForId("h1").isFavorite());

        row.findViewById(R.id.shareBox).performClick();
        awaitPost("\"name\":\"Saved clip\",\"link\":\"https://www.facebook.com/1/videos/h1/\"");

        row.findViewById(R.id.cv).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("Saved clip", player.getStringExtra("title"));
        assertEquals("http://127.0.0.1:8089/media/h1.mp4", player.getStringExtra("videoLink"));
    }

    @Test
    public void playerPlaysTheGivenLinkAndShowsTheTitle() {
        // The intent is built with the generated builder, whose extras the player reads while
        // setup runs.
        Intent intent = VideoActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).title("Clip 1").videoLink("http://127.0.0.1:8089/media/10101.mp4").get();
        VideoActivity_ player = Robolectric.buildActivity(VideoActivity_.class, intent).setup().get();
        // The player's VideoView is given the link unchanged, and the title is shown as passed.
        assertEquals("http://127.0.0.1:8089/media/10101.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        assertEquals("Clip 1", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
    }
}
