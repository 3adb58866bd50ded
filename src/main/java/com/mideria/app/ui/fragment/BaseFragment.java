/*
 * Base for the app's list fragments: it handles an optional banner ad and a title, and hands out
 * the shared Facebook client. initBannerAds needs the fragment's view to exist, because findView
 * reads getView(). The AdView it keeps is paused in onPause and destroyed in onDestroy whenever it
 * was created. A title reaches the activity only if setTitle is called before onCreate runs.
 */
package com.mideria.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sromku.simple.fb.SimpleFacebook;
import com.mideria.app.utils.AdMobAdsManager;
import com.mideria.videohay.dancinggirls.R;

public abstract class BaseFragment extends Fragment {

    LinearLayout bannerLayout;
    AdView adView;

    // Pops the fragment back stack, or falls back to the activity's back handling
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().onBackPressed();
            }
        }
    };

    String title;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    public <T extends View> T findView(int id) {
        // Usable only while the fragment has a view, between onCreateView and onDestroyView.
        return getView().findViewById(id);
    }

    public void initBannerAds() {
        bannerLayout = findView(R.id.av_banner);
        // The AdView is kept so that onPause and onDestroy can pause and destroy it.
        adView = AdMobAdsManager.addBannerAd(getContext(), bannerLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The title is applied only when setTitle supplied a non-empty one.
        if (title != null && !title.isEmpty()) {
            getActivity().setTitle(title);
        }
    }

    public SimpleFacebook getFacebook(){
        return SimpleFacebook.getInstance();
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
