/*
 * Builds a feed row: the constructor creates the UserPrefs_ and registers this instance with its
 * own view-change notifier. create then calls onFinishInflate, which inflates
 * fragment_list_video_item once and fires onViewChanged to wire the child views bind needs. bind
 * must therefore run only on rows made through create or otherwise inflated.
 */
package com.mideria.app.ui.view;

import android.content.Context;
import android.view.View;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mideria.app.utils.UserPrefs_;
import com.mideria.videohay.dancinggirls.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoItemView_
    extends VideoItemView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public VideoItemView_(Context context) {
        super(context);
        init_();
    }

    public static VideoItemView create(Context context) {
        VideoItemView_ videoItemView = new VideoItemView_(context);
        videoItemView.onFinishInflate();
        return videoItemView;
    }

    @Override
    public void onFinishInflate() {
        // Guarded by inflated, so the layout is added only once even if onFinishInflate is called
        // again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.fragment_list_video_item, this);
            notifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration reaches this instance only because its notifier is made current first;
        // restoring the previous notifier afterwards keeps other views' setup separate.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        prefs = new UserPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Same lookups as the history row plus layoutAd, all against the shared item layout; any
        // id absent from it leaves that field null.
        avatarView = ((ImageView) hasViews.internalFindViewById(R.id.avatar));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date));
        descView = ((TextView) hasViews.internalFindViewById(R.id.desc));
        playView = ((ImageView) hasViews.internalFindViewById(R.id.imageview_play));
        length = ((TextView) hasViews.internalFindViewById(R.id.length));
        cardView = ((CardView) hasViews.internalFindViewById(R.id.cv));
        imageViewShare = ((ImageView) hasViews.internalFindViewById(R.id.imageViewShare));
        imageFavi = ((ImageView) hasViews.internalFindViewById(R.id.imageFavi));
        shareBox = ((LinearLayout) hasViews.internalFindViewById(R.id.shareBox));
        bookMark = ((LinearLayout) hasViews.internalFindViewById(R.id.bookMark));
        bookMarkText = ((TextView) hasViews.internalFindViewById(R.id.bookMarkText));
        layoutAd = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutAd));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's target type decides T.
        return ((T) findViewById(id));
    }

}
