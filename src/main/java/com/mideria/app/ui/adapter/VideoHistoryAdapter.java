/*
 * Shows VideoHistory records in which each null entry stands for an ad row; dao and context are
 * supplied by VideoHistoryAdapter_. getItemViewType marks records 1 and null slots 2, and
 * createItemViewByType builds a history view or an ad view to match. bindItemView binds the record
 * with the DAO, or resets the view.
 */
package com.mideria.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.dao.Dao;
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.ui.view.AdsItemView_;
import com.mideria.app.ui.view.ItemView;
import com.mideria.app.ui.view.VideoHistoryItemView;
import com.mideria.app.ui.view.VideoHistoryItemView_;

public class VideoHistoryAdapter extends RecyclerViewAdapterBase{
    Dao<VideoHistory,String> dao;
    Context context;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItemView((ViewWrapper<ItemView>) viewHolder,i);
    }

    @Override
    protected View createItemView(ViewGroup parent, int type) {
        return createItemViewByType(parent,type);
    }

    // A null entry marks an ad slot
    @Override
    public int getItemViewType(int position) {
        if(getItems().get(position) == null){
            return 2;
        }
        return 1;
    }
    /**
     * Branches on the view's class rather than on the item: only a VideoHistoryItemView is bound,
     * and any other view is reset.
     */
    public void bindItemView(ViewWrapper<ItemView> holder, int position) {
        ItemView itemView = holder.getView();
        if(itemView instanceof VideoHistoryItemView){
            VideoHistory data = (VideoHistory) items.get(position);
            itemView.bind(data,dao);
        }else{
            itemView.reset();
        }
    }
    /**
     * Type 2, like any type other than 1, gets an ad view.
     */
    protected ItemView createItemViewByType(ViewGroup parent, int type) {
        if (type == 1) {
            return VideoHistoryItemView_.create(parent.getContext());
        } else {
            return AdsItemView_.create(parent.getContext());
        }
    }
}
