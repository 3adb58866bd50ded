/*
 * Builds an ad list row: create constructs the view, then calls onFinishInflate so the ad_item
 * layout is inflated into it once and the view-change notifier fires. No listener registers with
 * that notifier here, so there are no fields for the notification to wire.
 */
package com.mideria.app.ui.view;

import android.content.Context;
import android.view.View;

import com.mideria.videohay.dancinggirls.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdsItemView_
    extends AdsItemView
    implements HasViews
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public AdsItemView_(Context context) {
        super(context);
        init_();
    }

    public static AdsItemView create(Context context) {
        AdsItemView_ adsItemView = new AdsItemView_(context);
        adsItemView.onFinishInflate();
        return adsItemView;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call, one from create and another from
        // elsewhere, from inflating the layout twice.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ad_item, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
