/*
 * Builds the game list view: the constructor hooks this instance into its own view-change notifier
 * and fetches the application. create then inflates list_game_layout once, which triggers
 * onViewChanged to look up cardList.
 */
package com.mideria.app.ui.view;

import android.content.Context;
import android.view.View;

import com.mideria.app.MainApplication_;
import com.mideria.videohay.dancinggirls.R;

import it.gmariotti.cardslib.library.view.CardListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListGameView_
    extends ListGameView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ListGameView_(Context context) {
        super(context);
        init_();
    }

    public static ListGameView create(Context context) {
        ListGameView_ listGameView = new ListGameView_(context);
        listGameView.onFinishInflate();
        return listGameView;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.list_game_layout, this);
            notifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Making this instance's notifier current lets the registration below land on it; the
        // previous notifier is restored at the end.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // app is fetched before inflation, so loadGames can read its config.
        app = MainApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; until then cardList stays null and loadGames skips setting the
        // adapter.
        cardList = ((CardListView) hasViews.internalFindViewById(R.id.cardListView));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
