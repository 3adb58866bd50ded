/*
 * Static helpers for the UI layer, with no shared state beyond constants. They post the config
 * notification, share on Facebook, open links and store pages, size lists, convert a Facebook
 * Video into a VideoHistory row, convert dp to pixels and check connectivity. openUrlOrStore
 * chooses between a store link and a plain URL, and openUrl does the actual launch.
 */
package com.mideria.app.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Video;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.services.domain.Config;
import com.mideria.app.ui.view.ListGameView;
import com.mideria.app.ui.view.ListGameView_;
import com.mideria.videohay.dancinggirls.R;

import java.util.Date;
import java.util.regex.Pattern;

public class Utils {
    static final String CHANNEL_ID = "default";
    /**
     * A fixed id, so each notification posted replaces the previous one instead of adding another.
     */
    static final int NOTIFICATION_ID = 1;
    // A bare Java-style package name such as com.example.game
    static final Pattern PACKAGE_NAME = Pattern.compile("[a-zA-Z][\\w]*(\\.[a-zA-Z_][\\w]*)+");

    /**
     * Posts the config notification; tapping it opens the app's launcher activity.
     */
    public static void showNotification(NotificationManager notificationManager, Context context, Config.Notification notification) {
        if (notificationManager == null || context == null || notification == null) return;
        // Channels exist from API 26; creating a channel whose id already exists is allowed, so
        // this runs on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.no_image)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
                .setAutoCancel(true);
        // Null when the package has no launcher activity; the notification is then posted without
        // a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // CLEAR_TOP closes any activities above an existing launcher instance instead of
            // stacking a copy.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                // The flag exists from API 23 and keeps other apps from changing the wrapped
                // intent.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Publishes a feed linking to url, named after the app; failures show a toast.
     */
    public static void shareOnFacebook(final Activity activity, String url) {
        Feed feed = new Feed.Builder()
                .setName(activity.getString(R.string.app_name))
                .setLink(url)
                .build();
        // Success and exceptions are ignored; only a failure reason reaches the user.
        SimpleFacebook.getInstance().publish(feed, true, new OnPublishListener() {
            @Override
            public void onComplete(String response) {
            }

            @Override
            public void onFail(String reason) {
                DialogUtils.showToast(activity, reason);
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * Shows the configured games; with a callback the dialog gets an OK button that runs it.
     */
    public static void showMoreGameDialog(Activity activity, MaterialDialog.SingleButtonCallback callback) {
        if (activity == null || activity.isFinishing()) return;
        ListGameView gameView = ListGameView_.create(activity);
        // The games are loaded before the dialog is built; without a callback the dialog has no
        // button.
        gameView.loadGames();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(R.string.action_more_game)
                .customView(gameView, true);
        if (callback != null) {
            builder.positiveText(R.string.quit_ok).onPositive(callback);
        }
        builder.show();
    }

    /**
     * Opens url in a viewer. It runs in a new task, so an Application context works too.
     */
    public static void openUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // startActivity fails when no app handles the link; that case is only logged.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("Utils", "No activity to open " + url, e);
        }
    }

    /**
     * A link naming an app (market://... or a bare package name) opens its store page;
     * any other link opens as a URL.
     */
    public static void openUrlOrStore(Context context, String link) {
        if (link == null || link.trim().isEmpty()) return;
        link = link.trim();
        String packageName = null;
        if (link.startsWith("market://")) {
            packageName = Uri.parse(link).getQueryParameter("id");
            if (packageName == null) {
                openUrl(context, link);
                return;
            }
        } else if (!link.startsWith("http://") && !link.startsWith("https://") && PACKAGE_NAME.matcher(link).matches()) {
            packageName = link;
        }
        if (packageName != null) {
            openUrl(context, "market://details?id=" + packageName);
        } else {
            openUrl(context, link);
        }
    }

    /**
     * Sizes a list to show all of its rows, for a list placed inside a scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // Rows are measured at the list's width once it has been laid out; before that the width
        // is unconstrained, so wrapping text may measure shorter.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passing no convertView makes the adapter build a fresh row each time, so every row
            // is measured with its own content.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: three rows of 50 px with 2 px dividers give 150 + 2 × 2
        // = 154.
        totalHeight += listView.getDividerHeight() * Math.max(0, count - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list that is not yet attached has no params; a MATCH_PARENT width is then used.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            params.height = totalHeight;
        }
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * A new, not yet stored history row for the video, with a view count of 0.
     */
    public static VideoHistory toVideoHistory(Video video) {
        VideoHistory history = new VideoHistory();
        history.setId(video.getId());
        history.setTitle(video.getName());
        history.setDesc(video.getDescription());
        history.setVideoLink(video.getSource());
        history.setAvatarPath(video.getPicture());
        // With no owner, the owner id and name stay unset.
        if (video.getFrom() != null) {
            history.setOwnerId(video.getFrom().getId());
            history.setOwnerName(video.getFrom().getName());
        }
        history.setPermalinkUrl(video.getPermalinkUrl());
        history.setCreatedDate(video.getCreatedTime());
        // The modified date is the time of conversion; the created date is the video's own time.
        history.setModifiedDate(new Date());
        history.setViewCount(0);
        return history;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 8 dp at density 2.625 gives 21.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
