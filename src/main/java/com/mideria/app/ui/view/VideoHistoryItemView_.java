/*
 * Builds a history row: the constructor registers this instance as the listener of its own
 * view-change notifier. create then calls onFinishInflate, which inflates fragment_list_video_item
 * once and fires onViewChanged. onViewChanged looks up every child view the parent's bind uses, so
 * bind works only on instances made through create or otherwise inflated.
 */
package com.mideria.app.ui.view;

import android.content.Context;
import android.view.View;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideria.videohay.dancinggirls.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoHistoryItemView_
    extends VideoHistoryItemView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public VideoHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public static VideoHistoryItemView create(Context context) {
        VideoHistoryItemView_ videoHistoryItemView = new VideoHistoryItemView_(context);
        videoHistoryItemView.onFinishInflate();
        return videoHistoryItemView;
    }

    @Override
    public void onFinishInflate() {
        // The inflated flag stops a repeated onFinishInflate from adding the layout a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.fragment_list_video_item, this);
            notifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own, so
        // registerOnViewChangedListener attaches here; the previous notifier is then put back.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up views by id within this row; an id missing from the layout leaves its field
        // null, and the matching call in bind then fails.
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
    }

    /**
     * T is chosen by the caller, so the cast is unchecked.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
