// Stand-in for the Cardslib library (not the real library): a card made of an inner layout;
// subclasses fill its views in setupInnerViewElements.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Card {
    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    private final Context context;
    private final int innerLayout;
    private OnCardClickListener onClickListener;

    public Card(Context context, int innerLayout) {
        this.context = context;
        this.innerLayout = innerLayout;
    }

    public Context getContext() {
        return context;
    }

    public int getInnerLayout() {
        return innerLayout;
    }

    public void setOnClickListener(OnCardClickListener listener) {
        onClickListener = listener;
    }

    public OnCardClickListener getOnClickListener() {
        return onClickListener;
    }

    /** parent is the card's container, view the inflated inner layout; empty here. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
