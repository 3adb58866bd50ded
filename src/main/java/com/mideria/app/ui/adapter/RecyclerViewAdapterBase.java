/*
 * Holds the row data for a RecyclerView in one list and builds every row view through the
 * createItemView hook. onCreateViewHolder hands off to createViewWrapper, which gives the new view
 * full-width, content-height layout params and wraps it in a ViewWrapper. getItemCount follows the
 * items list, which subclasses and callers change directly through getItems.
 */
package com.mideria.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter {

    protected List<T> items = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewWrapper(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final ViewWrapper<V> createViewWrapper(ViewGroup parent, int type) {
        V itemView = createItemView(parent, type);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewWrapper<V>(itemView);
    }

    protected abstract V createItemView(ViewGroup parent, int type);

    public List<T> getItems() {
        return items;
    }

    /**
     * A null batch adds nothing but still triggers a full redraw.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
