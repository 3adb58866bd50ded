/*
 * Fills a feed row from a Facebook Video and keeps a local VideoHistory row in step with it. bind
 * looks up the history row by video id to colour the bookmark icon. The bookmark box toggles the
 * favourite flag and a card tap marks the video as viewed, and both create the history row on
 * first use. The row also shares to Facebook, loads a top-cropped thumbnail, shows name, date,
 * length and an expandable description, and opens VideoActivity_ followed by an interstitial.
 * VideoItemView_ wires the view fields before bind.
 */
package com.mideria.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.j256.ormlite.dao.Dao;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Video;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.ui.activity.VideoActivity_;
import com.mideria.app.utils.AdMobAdsManager;
import com.mideria.app.utils.DialogUtils;
import com.mideria.app.utils.StartAppManager;
import com.mideria.app.utils.TimeUtil;
import com.mideria.app.utils.UserPrefs_;
import com.mideria.app.utils.Utils;
import com.mideria.videohay.dancinggirls.R;

import java.sql.SQLException;

import jp.wasabeef.glide.transformations.CropTransformation;

public class VideoItemView extends ItemView<Video, VideoHistory, String> {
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
    RelativeLayout layoutAd;

    UserPrefs_ prefs;
    public VideoItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(final Video model, final Dao<VideoHistory, String> dao) {
        Context context = getContext();
        // Returns before touching any view when the row belongs to an Activity that is finishing,
        // so no images are loaded and no listeners are attached for it.
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }

        // The label is hidden, yet its text is still kept in step with the bookmark state below.
        bookMarkText.setVisibility(GONE);

        imageViewShare.setImageDrawable(new IconicsDrawable(getContext())
                .icon(GoogleMaterial.Icon.gmd_share).color(getContext().getResources().getColor(R.color.progressWhite)).sizeDp(18));

        try{
            // A missing row counts as not bookmarked; if the query throws, the icon is left as it
            // was.
            VideoHistory history = dao.queryForId(model.getId());
            if(history != null && history.isFavorite()) {
                imageFavi.setImageDrawable(new IconicsDrawable(getContext()).icon(FontAwesome.Icon.faw_bookmark_o).color(getContext().getResources().getColor(com.mikepenz.materialize.R.color.accent)).sizeDp(18));
                bookMarkText.setText(getContext().getString(R.string.text_un_bookmark));

            } else {
                imageFavi.setImageDrawable(new IconicsDrawable(getContext()).icon(FontAwesome.Icon.faw_bookmark_o).color(getContext().getResources().getColor(R.color.progressWhite)).sizeDp(18));
                bookMarkText.setText(getContext().getString(R.string.text_bookmark));

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        bookMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The row is read again on each tap rather than cached, so it reflects changes
                    // made elsewhere for the same video.
                    VideoHistory history = dao.queryForId(model.getId());
                    if(history == null){
                        // First bookmark of a video: the row is created from the Video, then
                        // toggled and saved, two writes in total.
                        history = Utils.toVideoHistory(model);
                        dao.createIfNotExists(history);
                    }
                    history.setFavorite(!history.isFavorite());
                    dao.update(history);

                    if(history.isFavorite()) {
                        imageFavi.setImageDrawable(new IconicsDrawable(getContext()).icon(FontAwesome.Icon.faw_bookmark_o).color(getContext().getResources().getColor(com.mikepenz.materialize.R.color.accent)).sizeDp(18));
                        bookMarkText.setText(getContext().getString(R.string.text_un_bookmark));

                    } else {
                        imageFavi.setImageDrawable(new IconicsDrawable(getContext()).icon(FontAwesome.Icon.faw_bookmark_o).color(getContext().getResources().getColor(R.color.progressWhite)).sizeDp(18));
                        bookMarkText.setText(getContext().getString(R.string.text_bookmark));

                    }
                } catch (SQLException e){
                    e.printStackTrace();
                }
            }
        });

        // Shares the video name with the permalink appended to the Facebook site root.
        shareBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // create the feed
                Feed feed = new Feed.Builder()
                        .setName(model.getName())
                        .setLink("https://www.facebook.com" + model.getPermalinkUrl())
                        .build();

                SimpleFacebook.getInstance().publish(feed, true, new OnPublishListener() {
                    @Override
                    public void onComplete(String response) {
                    }

                    @Override
                    public void onFail(String reason) {
                        // The context is cast to Activity, so the row must live in an Activity for
                        // publish failures to show.
                        DialogUtils.showToast((Activity) getContext(), reason);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
            }
        });



        // The picture is cropped to a 560 × 480 dp box converted to pixels, keeping the top, with
        // a transparent placeholder and no_image on error.
        Glide.with(getContext()).load(model.getPicture()).crossFade()
                .bitmapTransform(new CropTransformation(Glide.get(getContext()).getBitmapPool(), Utils.dpToPx(getContext(),560), Utils.dpToPx(getContext(),480), CropTransformation.CropType.TOP))
                .placeholder(com.afollestad.materialdialogs.R.drawable.md_transparent).error(R.drawable.no_image).into(avatarView);


            // getFrom() supplies the uploader; its name is shown here and its id is later passed
            // as the owner.
            nameView.setText(model.getFrom().getName());

        dateView.setText(TimeUtil.formatDate(model.getCreatedTime()));

        descView.setText(model.getDescription());
        // The length is cast to long before it is multiplied by 1000 for TimeUtil.formatLength, so
        // the product is computed in long arithmetic: 95 becomes 95000.
        length.setText(TimeUtil.formatLength((long) model.getLength() * 1000L));
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Records the view before opening the video: a new row is created already
                    // flagged as viewed, while an existing row is flagged and its count raised by
                    // one, so 2 becomes 3. A database error is printed and the video still opens.
                    VideoHistory history = dao.queryForId(model.getId());
                    if(history == null){
                        history = Utils.toVideoHistory(model);
                        history.setView(true);
                        dao.createIfNotExists(history);
                    } else {
                        history.setView(true);
                        history.setViewCount(history.getViewCount() + 1);
                        dao.update(history);
                    }


                } catch (SQLException e){
                    e.printStackTrace();
                }


                    // The description, not the name, is passed as the activity title.
                    VideoActivity_.intent(v.getContext()).title(model.getDescription())
                            .ownerId(model.getFrom().getId())
                            .videoId(model.getId())
                            .videoLink(model.getSource())
                            .start();
                // If no AdMob interstitial is shown, a StartApp ad is shown instead.
                if(!AdMobAdsManager.showInterstitial(new AdListener(){
                    @Override
                    public void onAdClosed() {
                    }
                })){
                    StartAppManager.showAd();
                }
            }
        });

        String desc = model.getDescription();
        // Null descriptions become empty text; this Spanned replaces the plain text set above.
        Spanned spanned = Html.fromHtml(desc == null ? "" : desc);
        descView.setText(spanned);
        descView.setMaxLines(3);
        descView.setClickable(true);
        descView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A limit of exactly three lines means collapsed: a tap expands to unlimited
                // lines, and any other value collapses back to three.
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
