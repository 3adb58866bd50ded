/*
 * Row view for ad slots, typed like the video rows; its reset override does nothing and never
 * touches any child view.
 */
package com.mideria.app.ui.view;

import android.content.Context;

import com.sromku.simple.fb.entities.Video;
import com.mideria.app.db.model.VideoHistory;

public class AdsItemView extends ItemView<Video, VideoHistory, String> {

    public AdsItemView(Context context) {
        super(context);
    }

    @Override
    public void reset() {

    }
}
