/*
 * Wires VideoActivity to its intent and layout. onCreate copies the string extras into the base
 * fields before the base setup. It then sets the layout, which notifies onViewChanged to bind the
 * title and video views and call initPlayer. The static intent builder writes the same extra keys
 * that injectExtras_ reads. It starts the activity for a result when given an activity, and in a
 * new task otherwise.
 */
package com.mideria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.mideria.videohay.dancinggirls.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoActivity_
    extends VideoActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * These keys tie IntentBuilder_ to injectExtras_; renaming one on only one side leaves the
     * matching field unset.
     */
    public static final String TITLE_EXTRA = "title";
    public static final String OWNER_ID_EXTRA = "ownerId";
    public static final String VIDEO_ID_EXTRA = "videoId";
    public static final String VIDEO_LINK_EXTRA = "videoLink";

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The extras are injected before super.onCreate, and the views are bound by the
     * setContentView call at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity on its own notifier; the previous global
        // notifier is restored after the base setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so initPlayer runs only after the extras are
        // injected and the views exist.
        setContentView(R.layout.activity_video);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any later call binds the views again and runs
        // initPlayer again, restarting playback.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field as it was, which is null on a fresh activity;
        // initPlayer then plays nothing when the link is empty.
        if (extras_ != null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(OWNER_ID_EXTRA)) {
                ownerId = extras_.getString(OWNER_ID_EXTRA);
            }
            if (extras_.containsKey(VIDEO_ID_EXTRA)) {
                videoId = extras_.getString(VIDEO_ID_EXTRA);
            }
            if (extras_.containsKey(VIDEO_LINK_EXTRA)) {
                videoLink = extras_.getString(VIDEO_LINK_EXTRA);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without these ids gives null views, which initPlayer checks before using them.
        titleView = ((TextView) hasViews.internalFindViewById(R.id.video_title));
        videoView = ((VideoView) hasViews.internalFindViewById(R.id.video_view));
        initPlayer();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, VideoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an activity context can receive the result for requestCode; any other context
            // starts the activity without one.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // Outside an activity the player needs a task of its own
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public IntentBuilder_ ownerId(String ownerId) {
            return super.extra(OWNER_ID_EXTRA, ownerId);
        }

        public IntentBuilder_ videoId(String videoId) {
            return super.extra(VIDEO_ID_EXTRA, videoId);
        }

        public IntentBuilder_ videoLink(String videoLink) {
            return super.extra(VIDEO_LINK_EXTRA, videoLink);
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type fails with ClassCastException at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

}
