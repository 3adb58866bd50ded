/*
 * Shows the games listed in the app's config as cards in a CardListView. loadGames turns each
 * Config.Game into a GameItem card, puts the cards in a CardArrayAdapter and resizes the list to
 * its children. Each card fills its title, image and description when laid out and opens the
 * game's links when tapped. Both app and cardList must be set before loadGames runs, which
 * ListGameView_ does on construction and inflation.
 */
package com.mideria.app.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mideria.app.MainApplication;
import com.mideria.app.services.domain.Config;
import com.mideria.app.utils.Utils;
import com.mideria.videohay.dancinggirls.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;

import org.springframework.util.StringUtils;

public class ListGameView extends LinearLayout {
    CardListView cardList;

    MainApplication app;

    /**
     * Unchecked cast: the caller's declared type decides T, so a wrong id or view type only fails
     * at the assignment with ClassCastException.
     */
    public <T extends View> T findView(ViewGroup view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    public ListGameView(Context context) {
        super(context);
    }

    /**
     * If config or its game list is null, nothing changes; an empty list still installs an empty
     * adapter. The height is recomputed after the adapter is set so it matches the new cards.
     */
    public void loadGames(){
        ArrayList<Card> cards = new ArrayList<Card>();

        if(app.config != null && app.config.getGames() != null){
            for(Config.Game game : app.config.getGames()){
                Log.i("ListGame", "game " + game.getName());
                cards.add(new GameItem(getContext(), game));
            }

            CardArrayAdapter mCardArrayAdapter = new CardArrayAdapter(getContext(), cards);
            if (cardList != null) {
                cardList.setAdapter(mCardArrayAdapter);
                Utils.setListViewHeightBasedOnChildren(cardList);
            }
        }
    }

    class GameItem extends Card {
        Config.Game game;

        public GameItem(Context context, Config.Game game) {
            // game is assigned after the chained constructor returns; the click listener reads it
            // only on a tap, by which time it is set.
            this(context, R.layout.card_game_item_inner);
            this.game = game;
        }

        public GameItem(Context context, int innerLayout) {
            super(context, innerLayout);
            setupClickListener();
        }

        private void setupClickListener() {
            // Add ClickListener
            OnCardClickListener listener = new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // clickUrl is opened only when non-empty, and the game link is then opened in
                    // every case.
                    if(!StringUtils.isEmpty(game.clickUrl)) {
                        Utils.openUrl(getContext(), game.clickUrl);
                    }

                    Utils.openUrlOrStore(getContext(), game.getLink());

                }
            };
            // Set the click listener in CardView
            setOnClickListener(listener);
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {

            TextView title = (TextView)findView(parent, R.id.title);
            ImageView avatar = (ImageView)findView(parent, R.id.avatar);
            if(avatar != null && game.getImage() != null){
                Glide.with(getContext()).load(game.getImage()).centerCrop().placeholder(R.drawable.no_image).crossFade().into(avatar);
            }

            TextView desc = (TextView)findView(parent, R.id.desc);
            if(title != null) {
                title.setText(game.getName());
            }

            desc.setText(game.getDescription());
        }
    }
}
