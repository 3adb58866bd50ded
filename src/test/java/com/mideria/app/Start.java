package com.mideria.app;

import com.mideria.app.db.model.MenuGroup;
import com.sromku.simple.fb.entities.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the stub server with the sample files, then the app as its manifest
 * starts it; prints the toolbar's title, the drawer's items and the home feed's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppHarness {
    @Test
    public void start() throws Exception {
        MainActivity_ activity = launch();
        await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 0);
        for (MenuGroup group : db().getDao(MenuGroup.class).queryForAll()) {
            tapDrawer(activity, group.getName());
        }
        System.out.println("Toolbar: " + activity.toolbar.getTitle());
        System.out.println("Drawer: " + drawerRows(activity));
        for (Object video : ((com.mideria.app.ui.adapter.VideoAdapter) list(activity).getAdapter()).getItems()) {
            System.out.println("Feed row: " + ((Video) video).getFrom().getName() + " | " + ((Video) video).getDescription());
        }
    }
}
