package com.mideria.app.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays one video from its link and shows its title. The extras are set by VideoActivity_.
 */
public class VideoActivity extends BaseActivity {
    String title;
    String ownerId;
    String videoId;
    String videoLink;

    VideoView videoView;
    TextView titleView;

    void initPlayer() {
        setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
        // Nothing is played without a link
        if (videoView != null && !TextUtils.isEmpty(videoLink)) {
            videoView.setVideoURI(Uri.parse(videoLink));
            videoView.start();
        }
    }
}
