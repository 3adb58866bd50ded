package com.mideria.app.ui.view;

import android.content.Context;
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

/**
 * Same layout as VideoHistoryItemView_, plus the layoutAd container.
 */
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

    /**
     * Inflates immediately so the view fields are set before bind(), which uses them without
     * checks.
     */
    public static VideoItemView create(Context context) {
        VideoItemView_ videoItemView = new VideoItemView_(context);
        videoItemView.onFinishInflate();
        return videoItemView;
    }

    @Override
    public void onFinishInflate() {
        // Ensures one inflation and one view lookup, even if onFinishInflate() runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.fragment_list_video_item, this);
            notifier.a((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.a(notifier);
        // prefs is built from the context at construction time, before inflation.
        prefs = new UserPrefs_(getContext());
        OnViewChangedNotifier.a((OnViewChangedListener) this);
        OnViewChangedNotifier.a(replaceNotifier);
    }

    @Override
    public void a(HasViews hasViews) {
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
        // Null if the layout lacks this id; bind() never reads layoutAd.
        layoutAd = ((RelativeLayout) hasViews.findViewById(R.id.layoutAd));
    }

}
