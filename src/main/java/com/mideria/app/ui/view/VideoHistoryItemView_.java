package com.mideria.app.ui.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideria.videohay.dancinggirls.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Attaches fragment_list_video_item to VideoHistoryItemView; VideoItemView_ uses the same layout.
 */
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

    /**
     * Inflates immediately so every view field is set before bind(), which uses them without null
     * checks.
     */
    public static VideoHistoryItemView create(Context context) {
        VideoHistoryItemView_ videoHistoryItemView = new VideoHistoryItemView_(context);
        videoHistoryItemView.onFinishInflate();
        return videoHistoryItemView;
    }

    @Override
    public void onFinishInflate() {
        // Ensures the layout is inflated and the views looked up only once, even if
        // onFinishInflate() runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.fragment_list_video_item, this);
            notifier.a((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.a(notifier);
        OnViewChangedNotifier.a((OnViewChangedListener) this);
        OnViewChangedNotifier.a(replaceNotifier);
    }

    @Override
    public void a(HasViews hasViews) {
        // A missing id leaves its field null; bind() uses every field here except playView without
        // a check.
        avatarView = ((ImageView) hasViews.findViewById(R.id.avatar));
        nameView = ((TextView) hasViews.findViewById(R.id.name));
        dateView = ((TextView) hasViews.findViewById(R.id.date));
        descView = ((TextView) hasViews.findViewById(R.id.desc));
        playView = ((ImageView) hasViews.findViewById(R.id.imageview_play));
        length = ((TextView) hasViews.findViewById(R.id.length));
        cardView = ((CardView) hasViews.findViewById(R.id.cv));
        imageViewShare = ((ImageView) hasViews.findViewById(R.id.imageViewShare));
        imageFavi = ((ImageView) hasViews.findViewById(R.id.imageFavi));
        shareBox = ((LinearLayout) hasViews.findViewById(R.id.shareBox));
        bookMark = ((LinearLayout) hasViews.findViewById(R.id.bookMark));
        bookMarkText = ((TextView) hasViews.findViewById(R.id.bookMarkText));
    }

}
