/*
 * Fills a saved-history row from a VideoHistory record and wires its buttons. bind sets the
 * bookmark icon from the record's favourite flag, lets the bookmark box toggle and persist that
 * flag through the DAO, and lets the share box publish the video to Facebook. It also loads the
 * thumbnail and, when the card is tapped, opens VideoActivity_ followed by an interstitial. The
 * view fields must already be wired by VideoHistoryItemView_ before bind runs.
 */
package com.mideria.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.j256.ormlite.dao.Dao;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.ui.activity.VideoActivity_;
import com.mideria.app.utils.AdMobAdsManager;
import com.mideria.app.utils.Constraint;
import com.mideria.app.utils.DialogUtils;
import com.mideria.app.utils.StartAppManager;
import com.mideria.app.utils.TimeUtil;
import com.mideria.videohay.dancinggirls.R;

import java.sql.SQLException;

public class VideoHistoryItemView extends ItemView<VideoHistory, VideoHistory, String> {
    ImageView avatarView;

    TextView nameView;

    TextView dateView;

    TextView descView;

    ImageView playView;
    TextView length;
    CardView cardView;
    ImageView imageViewShare;
    ImageView imageFavi;
    LinearLayout shareBox;
    LinearLayout bookMark;
    TextView bookMarkText;

    public VideoHistoryItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(final VideoHistory model, final Dao<VideoHistory, String> dao) {

        // Green marks a favourite and switches the label to the un-bookmark text; otherwise the
        // shared icon colour and the bookmark text are used.
        if(model.isFavorite()) {
           imageFavi.setImageDrawable(new IconicsDrawable(getContext()).icon(FontAwesome.Icon.faw_bookmark_o).color(Color.GREEN).sizeDp(18));
            bookMarkText.setText(getContext().getString(R.string.text_un_bookmark));

        } else {
            imageFavi.setImageDrawable(new IconicsDrawable(getContext()).icon(FontAwesome.Icon.faw_bookmark_o).color(Constraint.iconColor).sizeDp(18));
            bookMarkText.setText(getContext().getString(R.string.text_bookmark));

        }

        bookMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The flag is flipped on the in-memory model before update; if update throws,
                    // the model keeps the new value while the icon and label stay as they were.
                    model.setFavorite(!model.isFavorite());
                    dao.update(model);

                    // Reads the flag again after saving so the icon matches what was stored: false
                    // becomes true and the icon turns green.
                    if(model.isFavorite()) {
                        imageFavi.setImageDrawable(new IconicsDrawable(getContext()).icon(FontAwesome.Icon.faw_bookmark_o).color(Color.GREEN).sizeDp(18));
                        bookMarkText.setText(getContext().getString(R.string.text_un_bookmark));

                    } else {
                        imageFavi.setImageDrawable(new IconicsDrawable(getContext()).icon(FontAwesome.Icon.faw_bookmark_o).color(Constraint.iconColor).sizeDp(18));
                        bookMarkText.setText(getContext().getString(R.string.text_bookmark));

                    }
                } catch (SQLException e){
                    e.printStackTrace();
                }
            }
        });

        // Publishes a feed built from the title and the permalink appended to the Facebook site
        // root.
        shareBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                                     // create the feed
                Feed feed = new Feed.Builder()
                        .setName(model.getTitle())
                        .setLink("https://www.facebook.com" + model.getPermalinkUrl())
                        .build();


                SimpleFacebook.getInstance().publish(feed, true, new OnPublishListener() {
                    @Override
                    public void onComplete(String response) {
                    }

                    @Override
                    public void onFail(String reason) {
                        // Casts the context to Activity, so the row must be shown inside an
                        // Activity for failures to be reported.
                        DialogUtils.showToast((Activity) getContext(), reason);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
            }
        });

        imageViewShare.setImageDrawable(new IconicsDrawable(getContext())
                .icon(GoogleMaterial.Icon.gmd_share).color(Constraint.iconColor).sizeDp(18));


        // Shows a transparent placeholder while loading and no_image if the avatar path cannot be
        // loaded.
        Glide.with(getContext())
                .load(model.getAvatarPath()).centerCrop()
                .placeholder(com.afollestad.materialdialogs.R.drawable.md_transparent).error(R.drawable.no_image).crossFade().into(avatarView);


            nameView.setText(model.getTitle());

        dateView.setText(TimeUtil.formatDate(model.getCreatedDate()));

       // The length label is always blanked for history rows.
       length.setText("");
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started first; the ad call follows in the same tap.
                VideoActivity_.intent(v.getContext()).title(model.getTitle()).ownerId(model.getOwnerId()).videoLink(model.getVideoLink()).videoId(model.getId()).start();

                // When showInterstitial returns false, a StartApp ad is shown instead.
                if(!AdMobAdsManager.showInterstitial(new AdListener(){
                    @Override
                    public void onAdClosed() {
                    }
                })){
                    StartAppManager.showAd();
                }
            }
        });

        String desc = model.getDesc();
        // A null description becomes empty text rather than being passed to Html.fromHtml.
        Spanned spanned = Html.fromHtml(desc == null ? "" : desc);
        descView.setText(spanned);
        descView.setMaxLines(3);
        descView.setClickable(true);
        descView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly three lines means collapsed, so a tap expands to unlimited lines; any
                // other value collapses back to three.
                if(descView.getMaxLines() == 3) {
                    descView.setMaxLines(Integer.MAX_VALUE);
                    descView.setText(spanned);
                } else {
                    descView.setMaxLines(3);
                }
            }
        });

    }
}
