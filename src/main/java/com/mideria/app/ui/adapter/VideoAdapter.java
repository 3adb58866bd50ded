/*
 * Shows a list of Video entries in which each null entry stands for an ad row. getItemViewType
 * gives 1 for a video and 2 for a null slot, and createItemViewByType builds the matching view for
 * that type. bindItemView then binds the video together with the history DAO, or resets the ad
 * row. The dao and context fields are filled in by VideoAdapter_.
 */
package com.mideria.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.dao.Dao;
import com.sromku.simple.fb.entities.Video;
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.ui.view.AdsItemView_;
import com.mideria.app.ui.view.ItemView;
import com.mideria.app.ui.view.VideoItemView_;

public class VideoAdapter extends RecyclerViewAdapterBase{
    /**
     * Passed to every bound video view; it stays null if VideoAdapter_ could not create it.
     */
    Dao<VideoHistory,String> dao;
    Context context;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemView((ViewWrapper<ItemView>) viewHolder, i);
    }

    @Override
    protected View createItemView(ViewGroup parent, int type) {
        return createItemViewByType(parent,type);
    }

    public void bindItemView(ViewWrapper<ItemView> holder, int position) {
        ItemView itemView = holder.getView();
        Video data = (Video) items.get(position);
        if(data != null){
            itemView.bind(data,dao);
        }else{
            itemView.reset();
        }
    }

    // A null entry marks an ad slot
    @Override
    public int getItemViewType(int position) {
        if(getItems().get(position) == null){
            Log.i(VideoAdapter.class.getName(),"Postion item null" + position);
            return 2;
        }
        return 1;
    }
    /**
     * Any type other than 1 gets an ad view.
     */
    protected ItemView createItemViewByType(ViewGroup parent, int type) {
        if (type == 1) {
            return VideoItemView_.create(parent.getContext());
        } else {
            return AdsItemView_.create(parent.getContext());
        }
    }
}
