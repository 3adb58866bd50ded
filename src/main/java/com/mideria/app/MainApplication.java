/*
 * Sets up process-wide services when the app starts: it prints the package name and key hash to
 * standard output, installs a drawer image loader backed by Glide, and starts OneSignal push
 * notifications. The drawer loader loads each image into a circle crop and picks a placeholder by
 * tag. Tapping a notification opens the URL carried in its data under openLink. The public config
 * object is the state shared across the app through this Application instance.
 */
package com.mideria.app;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.mikepenz.materialize.R;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.sromku.simple.fb.utils.Utils;
import com.mideria.app.services.domain.Config;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONObject;

public class MainApplication extends Application {
    /**
     * Mutable and public, so any component holding the application can read or replace the current
     * settings.
     */
    public Config config = new Config();

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("Packge----------------------------:" + getPackageName());
        System.out.println("KeyHash----------------------------:" + Utils.getHashKey(this));

        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // The placeholder shows while loading; the circle crop reuses Glide's shared
                // bitmap pool.
                Glide.with(imageView.getContext()).load(uri).placeholder(placeholder).bitmapTransform(new CropCircleTransformation(Glide.get(MainApplication.this).getBitmapPool())).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                // Clears any pending load so a reused ImageView doesn't later receive a stale
                // image.
                Glide.clear(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                // PROFILE uses the library's default; ACCOUNT_HEADER and customUrlItem get an 80dp
                // drawable with no icon text on a set background colour; any other tag falls back
                // to the base placeholder.
                if (DrawerImageLoader.Tags.PROFILE.name().equals(tag)) {
                    return DrawerUIUtils.getPlaceHolder(ctx);
                } else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(tag)) {
                    return new IconicsDrawable(ctx).iconText("").backgroundColorRes(R.color.primary).sizeDp(80);
                } else if ("customUrlItem".equals(tag)) {
                    return new IconicsDrawable(ctx).iconText("").backgroundColorRes(cn.pedant.SweetAlert.R.color.float_transparent).sizeDp(80);
                }

                return super.placeholder(ctx, tag);
            }
        });

        // Notifications are still shown as notifications while the app is in focus, and the device
        // is unsubscribed once notifications are disabled.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        JSONObject data = result.notification.payload.additionalData;

                        if (data != null) {
                            // The null fallback means a payload without openLink opens nothing.
                            String link = data.optString("openLink", null);
                            if (link != null) {
                                com.mideria.app.utils.Utils.openUrl(MainApplication.this, link);
                            }
                        }

                    }
                }).init();
    }

}
