/*
 * Hosts the app's main screen. On creation it loads a remote or cached config, stores its groups
 * and sources in the database, and rebuilds the navigation drawer from those tables. It then sets
 * up ads and a Facebook login that gates most content. Drawer clicks swap fragments into
 * R.id.frame_container, and each first checks the login state and shows a login dialog when
 * needed. The shared config lives in mainApplication.config, which applyConfig sets to a non-null
 * value before startApp, configureFacebook and the drawer handlers read it. The drawer must
 * already exist when loadConfig runs, because applyConfig rebuilds and selects items in it.
 */
package com.mideria.app;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.utils.Utils;
import com.mideria.app.db.model.MenuGroup;
import com.mideria.app.db.model.VideoGroup;
import com.mideria.app.services.ClientService;
import com.mideria.app.services.domain.Config;
import com.mideria.app.services.domain.ErrorHandler;
import com.mideria.app.ui.activity.BaseActivity;
import com.mideria.app.ui.fragment.HomeFragment;
import com.mideria.app.ui.fragment.HomeFragment_;
import com.mideria.app.ui.fragment.VideoFavoriteListFragment;
import com.mideria.app.ui.fragment.VideoFavoriteListFragment_;
import com.mideria.app.ui.fragment.VideoHistoryListFragment;
import com.mideria.app.ui.fragment.VideoHistoryListFragment_;
import com.mideria.app.ui.fragment.VideoListFragment;
import com.mideria.app.ui.fragment.VideoListFragment_;
import com.mideria.app.ui.widget.drawerItems.CustomUrlPrimaryDrawerItem;
import com.mideria.app.utils.AdMobAdsManager;
import com.mideria.app.utils.DialogUtils;
import com.mideria.app.utils.Encoder;
import com.mideria.app.utils.StartAppManager;
import com.mideria.app.utils.UserPrefs_;
import com.mideria.videohay.dancinggirls.R;

import hotchemi.android.rate.AppRate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

public class MainActivity extends BaseActivity {
    public static String tag = MainActivity.class.getSimpleName();

    /**
     * Holds the shared config object that the drawer, share, ads and Facebook setup read.
     */
    MainApplication mainApplication;

    ClientService clientService;

    ErrorHandler errorHandler;

    UserPrefs_ userPrefs;

    ViewGroup container;

    Toolbar toolbar;

    Drawer drawer;

    /**
     * Stores the drawer's top-level groups; addMenuGroups reads every row back into expandable
     * items.
     */
    Dao<MenuGroup, String> menuGroupDao;

    /**
     * Stores one row per video source, keyed by source id. Its row count decides whether home is
     * selected, and idExists decides whether the update notification is shown.
     */
    Dao<VideoGroup, String> videoGroupDao;

    NotificationManager notificationManager;

    /**
     * Picks where the config comes from, then hands the result to applyConfig and startApp on
     * every path, so the app starts even when the fetch fails. Example: with the last update at
     * 10,000,000 ms, a current time of 13,600,001 ms gives 3,600,001 > 3,600,000, so it fetches;
     * at 13,600,000 ms it uses the cache.
     */
    public void loadConfig(Bundle savedInstanceState) {
        // the remote config is fetched again after an hour or when nothing is cached
        if (System.currentTimeMillis() - userPrefs.getConfigUpdate().get() > 3600000L || StringUtils.isEmpty(userPrefs.getConfigData().getOr(""))) {
            try {
                String response = clientService.fetchConfig();
                if (!StringUtils.isEmpty(response)) {
                    // The response is Base64 text. Its decoded bytes go through Encoder.decompress
                    // and then Encoder.xorString to give the config text that is cached and
                    // applied.
                    response = Encoder.decompress(Base64.decode(response.getBytes(), Base64.DEFAULT));
                    response = Encoder.xorString(response);
                    Utils.convert(response, Config.class);
                }
                // The timestamp is written only once a config came back, so a failed fetch is tried
                // again at the next start. An empty response is stored as well, so the next call
                // fetches again because the cache is empty.
                userPrefs.getConfigUpdate().put(System.currentTimeMillis());
                userPrefs.getConfigData().put(response);
                // The config is applied before startApp, so the ads and Facebook setup see the new
                // values.
                applyConfig(response);
                startApp(savedInstanceState);
            } catch (Throwable e) {
                e.printStackTrace();
                // A failed fetch or decode starts the app from the cached config, which may be empty.
                applyConfig(userPrefs.getConfigData().getOr(""));
                startApp(savedInstanceState);
            }
        } else {
            // Within the hour, the cached text is applied without a network call.
            applyConfig(userPrefs.getConfigData().getOr(""));
            startApp(savedInstanceState);
        }
    }

    /**
     * Ads are initialized first. Content is shown only after a Facebook login, so a logged-out
     * user goes through loginFacebook, whose onLogin shows home. StartAppManager.init runs only on
     * the already-logged-in path.
     */
    public void startApp(Bundle savedInstanceState) {
        AdMobAdsManager.init(this, mainApplication.config);
        // configureFacebook must run before the login check, because it sets the app id taken from
        // the config.
        configureFacebook();
        if (!SimpleFacebook.getInstance().isLogin()) {
            loginFacebook();
        } else {
            showHomeFragment();
            StartAppManager.init(this, mainApplication.config, savedInstanceState);
        }
    }

    /**
     * Converts the text to a Config and falls back to a fresh Config when conversion yields null,
     * so mainApplication.config is never null afterwards. With auto update on (the default when
     * the preference is unset), the config's groups are written to the database first, so
     * refreshDrawer builds from current rows.
     */
    public void applyConfig(String config) {
        Config c = (Config) Utils.convert(config, Config.class);
        if (c != null) {
            mainApplication.config = c;
        } else {
            mainApplication.config = new Config();
        }
        try {
            if (userPrefs.getAutoUpdateList().getOr(true)) {
                saveConfigToDatabase();
            }
            refreshDrawer();
            // Selecting identifier 1L (home) with fireOnClick true runs the home item's listener,
            // which shows the home fragment. With no video groups stored, nothing is selected.
            if (videoGroupDao.countOf() != 0) {
                drawer.setSelection(1L, true);
            }
        } catch (SQLException e) {
            // A failure while saving skips refreshDrawer and the selection, leaving the drawer as
            // it was.
            e.printStackTrace();
        }
    }

    /**
     * Pops immediately until the count reaches zero, so the back stack is empty on return. The
     * back stack listener then hides the up arrow, and onBackPressed will show the quit dialog.
     */
    public void clearBackStack() {
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Replaces the container with a new home fragment: directly when logged in, otherwise only
     * after the login dialog succeeds. The back stack is cleared in both branches, making home the
     * root.
     */
    void showHomeFragment() {
        final HomeFragment homeFragment = HomeFragment_.builder().build();
        if (!SimpleFacebook.getInstance().isLogin()) {
            DialogUtils.showLoginDialog(MainActivity.this, getString(R.string.must_login), new DialogUtils.OnLoginSuccessListener() {
                @Override
                public void onLoginSuccess() {

                    replaceFragment(homeFragment, R.id.frame_container, false);
                    drawer.closeDrawer();
                }
            });
        } else {
            replaceFragment(homeFragment, R.id.frame_container, false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        clearBackStack();

    }


    /**
     * Writes each config group as a MenuGroup and each of its sources as a VideoGroup with ord 100
     * linked to that group; createIfNotExists leaves existing rows alone. An SQLException from a
     * MenuGroup insert propagates to the caller, while one from a single source is printed and the
     * loop goes on.
     */
    void saveConfigToDatabase() throws SQLException {
        boolean isUpdated = false;

        if (mainApplication.config != null && mainApplication.config.getGroups().size() > 0) {
            for (Config.Group g : mainApplication.config.getGroups()) {
                // create menu first
                MenuGroup menuGroup = new MenuGroup();
                menuGroup.setName(g.getName());
                menuGroupDao.createIfNotExists(menuGroup);

                for (Config.Source source : g.getSources()) {
                    try {
                        VideoGroup vg = new VideoGroup();
                        vg.setId(source.getId());
                        vg.setName(source.getName());
                        vg.setAvatarPath(source.getAvatarPath());
                        vg.setOrd(100);
                        vg.setDesc(source.getDesc());
                        vg.setGroupMenu(menuGroup);
                        videoGroupDao.createIfNotExists(vg);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Checks the top-level sources list, separate from the group sources just inserted;
            // any id with no VideoGroup row sets isUpdated. Example: top-level sources a and b,
            // where only a is stored, make isUpdated true.
            for (Config.Source source : mainApplication.config.getSources()) {
                try {
                    if (!videoGroupDao.idExists(source.getId())) {
                        isUpdated = true;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
        if (isUpdated) {

            // The notification appears only when an unknown source was found and the config
            // carries a notification.
            if (mainApplication.config != null && mainApplication.config.getNotification() != null) {
                com.mideria.app.utils.Utils.showNotification(notificationManager, this, mainApplication.config.getNotification());
            }

        }
    }

    /**
     * Builds one expandable item per stored MenuGroup, with one child per VideoGroup in its
     * collection. Every group item shares identifier 2L, so only home (1L) is distinct by
     * identifier.
     */
    private void addMenuGroups() throws SQLException {
        List<MenuGroup> menuGroups = menuGroupDao.queryForAll();
        for (MenuGroup group : menuGroups) {
            final ExpandableDrawerItem mainItem = new ExpandableDrawerItem()
                    .withIcon(FontAwesome.Icon.faw_film)
                    .withIdentifier(2L)
                    .withName(group.getName());
            mainItem.withSelectable(true);
            List<IDrawerItem> children = new ArrayList<>();
            CloseableIterator<VideoGroup> iterator = group.getVideoGroups().closeableIterator();
            while (iterator.hasNext()) {
                final VideoGroup videoGroup = iterator.next();
                final CustomUrlPrimaryDrawerItem primaryDrawerItem = new CustomUrlPrimaryDrawerItem()
                        .withName(videoGroup.getName());
                // When logged out, the click is consumed (returns true) so the drawer stays open
                // behind the login dialog; on success the fragment is shown and the drawer is
                // closed. When logged in, returning false lets the drawer close as usual.
                primaryDrawerItem.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        boolean consume = false;
                        // The fragment is built before the login check so the login callback can
                        // show the same instance.
                        final VideoListFragment fragment = VideoListFragment_.builder().videoGroupId(videoGroup.getId()).build();
                        fragment.setTitle(videoGroup.getName());
                        if (!SimpleFacebook.getInstance().isLogin()) {
                            consume = true;
                            DialogUtils.showLoginDialog(MainActivity.this, getString(R.string.must_login), new DialogUtils.OnLoginSuccessListener() {
                                @Override
                                public void onLoginSuccess() {
                                    replaceFragment(fragment, R.id.frame_container, false);
                                    drawer.closeDrawer();
                                }
                            });
                        } else {
                            replaceFragment(fragment, R.id.frame_container, false);
                        }
                        return consume;
                    }
                });
                // An empty avatar path keeps the item's default icon.
                if (!StringUtils.isEmpty(videoGroup.getAvatarPath())) {
                    primaryDrawerItem.setIcon(videoGroup.getAvatarPath());
                }
                children.add(primaryDrawerItem);
            }
            mainItem.withSubItems(children).withSelectable(true);
            drawer.addItem(mainItem);
        }
    }

    /**
     * Clears every item before re-adding home, the stored groups and the footer, so repeated calls
     * do not duplicate entries. A database error drops only the group section; home and the footer
     * still appear.
     */
    public void refreshDrawer() {
        drawer.removeAllItems();

        final PrimaryDrawerItem homeItem = new PrimaryDrawerItem()
                .withIcon(FontAwesome.Icon.faw_home)
                .withSetSelected(true)
                .withIdentifier(1L).withName(R.string.drawer_item_home);
        // Home is the item applyConfig selects by identifier 1L, so this listener also runs at
        // startup when video groups exist.
        homeItem.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                showHomeFragment();
                return false;
            }
        });

        drawer.addItem(homeItem);

        try {
            addMenuGroups();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        addDrawerFooterItems();
    }

    private void addDrawerFooterItems() {
        // Footer items are not selectable, so tapping them leaves the current selection unchanged.
        // History and favorites use the same login-gated fragment switch as the video groups.
        drawer.addItems(new DividerDrawerItem(),
                new PrimaryDrawerItem().withIcon(GoogleMaterial.Icon.gmd_history).withName(R.string.item_history)
                        .withSelectable(false).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        boolean consume = false;
                        final VideoHistoryListFragment fragment = VideoHistoryListFragment_.builder().build();
                        fragment.setTitle(getString(R.string.item_history));
                        if (!SimpleFacebook.getInstance().isLogin()) {
                            consume = true;
                            DialogUtils.showLoginDialog(MainActivity.this, getString(R.string.must_login), new DialogUtils.OnLoginSuccessListener() {
                                @Override
                                public void onLoginSuccess() {
                                    replaceFragment(fragment, R.id.frame_container, false);
                                    drawer.closeDrawer();
                                }
                            });
                        } else {
                            replaceFragment(fragment, R.id.frame_container, false);
                        }
                        return consume;
                    }
                }),
                new PrimaryDrawerItem().withIcon(FontAwesome.Icon.faw_bookmark_o).withName(R.string.item_favorite).withSelectable(false).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        boolean consume = false;
                        final VideoFavoriteListFragment fragment = VideoFavoriteListFragment_.builder().build();
                        fragment.setTitle(getString(R.string.item_favorite));
                        if (!SimpleFacebook.getInstance().isLogin()) {
                            consume = true;
                            DialogUtils.showLoginDialog(MainActivity.this, getString(R.string.must_login), new DialogUtils.OnLoginSuccessListener() {
                                @Override
                                public void onLoginSuccess() {
                                    replaceFragment(fragment, R.id.frame_container, false);
                                    drawer.closeDrawer();
                                }
                            });
                        } else {
                            replaceFragment(fragment, R.id.frame_container, false);
                        }
                        return consume;
                    }
                }),
                new DividerDrawerItem(),
                new PrimaryDrawerItem().withIcon(GoogleMaterial.Icon.gmd_share).withName(R.string.item_share).withSelectable(false).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        // Sharing is skipped when the config has no share URL.
                        if (!StringUtils.isEmpty(mainApplication.config.getShareUrl())) {
                            com.mideria.app.utils.Utils.shareOnFacebook(MainActivity.this, mainApplication.config.getShareUrl());
                        }
                        return false;
                    }
                }),
                new PrimaryDrawerItem().withIcon(FontAwesome.Icon.faw_star_o).withName(R.string.item_rate).withSelectable(false).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        AppRate.with(MainActivity.this).showRateDialog(MainActivity.this);
                        return false;
                    }
                }),
                new PrimaryDrawerItem().withIcon(FontAwesome.Icon.faw_gamepad).withName(R.string.action_more_game).withSelectable(false).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        showMoreGames();
                        return false;
                    }
                }));
    }

    /**
     * Building the drawer here is what refreshDrawer and applyConfig later rely on.
     */
    void init() {
        setupDrawer();
    }

    /**
     * Only a successful login moves on to the home screen. A cancel or exception leaves the screen
     * as it is, and a failure shows the message as a toast.
     */
    void loginFacebook() {
        OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void onLogin(String s, List<Permission> list, List<Permission> list2) {
                showHomeFragment();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(String message) {
                DialogUtils.showToast(MainActivity.this, message);
            }

            @Override
            public void onException(Throwable throwable) {

            }
        };
        SimpleFacebook.getInstance().login(onLoginListener);
    }

    /**
     * Sets the same app id from the config on both the Facebook SDK and the SimpleFacebook
     * wrapper; startApp then checks the login state through that wrapper.
     */
    void configureFacebook() {
        FacebookSdk.setApplicationId(mainApplication.config.getFacebookAppId());
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(mainApplication.config.getFacebookAppId())
                .setNamespace("abc")
                .build();
        SimpleFacebook.setConfiguration(configuration);
    }

    void setupDrawer() {
        // setupToolbar runs before the builder so the toolbar can be passed to it.
        setupToolbar();
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withToolbar(toolbar)
                .build();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The navigation button pops one fragment when the back stack holds any; otherwise it
        // opens the drawer if it is closed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same back stack count > 0 check as onBackPressed to choose between two actions.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    if (!drawer.isDrawerOpen()) {
                        drawer.openDrawer();
                    }
                }
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Reacts to each change with the same count check: a positive count gives
                // the up arrow (setDisplayHomeAsUpEnabled(true)), zero hides it.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    // syncState restores the drawer toggle's icon once the up arrow is gone.
                    drawer.getActionBarDrawerToggle().syncState();
                }
            }
        });

    }


    public void openMoreGames() {
        showMoreGames();
    }

    /**
     * Shows the dialog whenever the more-games list is non-null, even if it is empty, unlike the
     * quit path, which also requires it to be non-empty.
     */
    public void showMoreGames() {
        if (mainApplication.config != null && mainApplication.config.getMoreGames() != null) {
            com.mideria.app.utils.Utils.showMoreGameDialog(this, null);
        }
    }

    /**
     * Requires both a share URL and a Facebook app id before sharing.
     */
    public void shareApp() {
        if (mainApplication.config != null && !StringUtils.isEmpty(mainApplication.config.getShareUrl()) && !StringUtils.isEmpty(mainApplication.config.getFacebookAppId())) {
            com.mideria.app.utils.Utils.shareOnFacebook(this, mainApplication.config.getShareUrl());
        }
    }

    /**
     * StartAppManager.onExit runs as soon as the dialog opens, before the user answers. Confirming
     * shows the more-games dialog, whose button calls exitApp, when that list is non-empty;
     * otherwise it falls through to the default back handling. Cancel only dismisses the dialog.
     */
    private void showQuitDialog() {
        StartAppManager.onExit();
        new MaterialDialog.Builder(this)
                .content(getString(R.string.quit_message))
                .positiveText(R.string.quit_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                if (mainApplication.config != null && mainApplication.config.getMoreGames() != null && !mainApplication.config.getMoreGames().isEmpty()) {
                    com.mideria.app.utils.Utils.showMoreGameDialog(MainActivity.this, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            exitApp();
                        }
                    });

                } else {
                    MainActivity.super.onBackPressed();
                }
            }
        }).negativeText(getString(R.string.quit_cancel)).show();
    }

    @Override
    public void onBackPressed() {
        // The quit dialog appears only when the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * loadConfig runs synchronously here, including the blocking fetch when the cache is stale,
     * and finishes before afterCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig(savedInstanceState);
        afterCreate();
    }
}
