package com.mideria.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mideria.app.utils.StartAppManager;
import com.mideria.videohay.dancinggirls.R;

/**
 * Shared activity base: fragment replacement, the toolbar, and forwarding of the lifecycle calls
 * the StartApp ad needs.
 */
public class BaseActivity extends AppCompatActivity {

    public void replaceFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    // Hook run at the end of onCreate; subclasses may override it
    public void afterCreate() {
    }

    // Only finishes this activity; the process is left running
    public void exitApp() {
        finish();
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StartAppManager.resumeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StartAppManager.pauseAd();
    }

    @Override
    public void onBackPressed() {
        StartAppManager.backPressedAd();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StartAppManager.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        StartAppManager.restoreState(savedInstanceState);
    }
}
