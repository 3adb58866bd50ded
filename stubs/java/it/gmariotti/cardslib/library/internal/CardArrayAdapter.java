// Stand-in for the Cardslib library (not the real library): shows cards in a ListView, each in a
// plain FrameLayout holding the card's inner layout; a click on it goes to the card's listener.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.List;

public class CardArrayAdapter extends ArrayAdapter<Card> {

    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Card card = getItem(position);
        final FrameLayout container = new FrameLayout(getContext());
        View innerView = null;
        if (card.getInnerLayout() != 0) {
            innerView = LayoutInflater.from(getContext()).inflate(card.getInnerLayout(), container, false);
            container.addView(innerView);
        }
        card.setupInnerViewElements(container, innerView);
        if (card.getOnClickListener() != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (card.getOnClickListener() != null) {
                        card.getOnClickListener().onClick(card, container);
                    }
                }
            });
        }
        return container;
    }
}
