/*
 * Shows a feed of videos drawn in turns from the Facebook video groups stored in the database, in
 * a list with pull-to-refresh and load-more. initView reads the group ids ordered by "ord"
 * descending, wires the list, and starts a first refresh when there are groups and no rows yet.
 * fetchVideos starts over from the first group. loadMore rotates through the groups by page modulo
 * the group count, keeping one listener per group whose cursor continues that group's paging.
 * Every listener callback ends in onVideosReceived, which clears loading, stops the spinner and
 * appends the videos.
 */
package com.mideria.app.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.j256.ormlite.dao.Dao;
import com.sromku.simple.fb.entities.Video;
import com.sromku.simple.fb.listeners.OnVideosListener;
import com.mideria.app.db.model.VideoGroup;
import com.mideria.app.ui.adapter.VideoAdapter;
import com.mideria.app.ui.view.PaddingDecorationView;
import com.mideria.app.utils.DialogUtils;
import com.mideria.videohay.dancinggirls.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {
    public static String TAG = HomeFragment.class.getSimpleName();
    IRecyclerView recyclerView;
    VideoAdapter adapter;
    Dao<VideoGroup,String> videoGroupDao;
    /**
     * A listener present for a group id means that group's first page was requested, so its cursor
     * can fetch later pages.
     */
    Map<String, OnVideosListener> listenersByGroup = new HashMap<>();
    /**
     * Set by loadMore and cleared by the listener callbacks, or when every group is used up; both
     * scroll listeners do nothing while it is true.
     */
    boolean loading;
    /**
     * Turn counter: the next request goes to groupIds.get(page % groupIds.size()); with three
     * groups, page 4 picks index 1.
     */
    int page = 0;
    List<String> groupIds = new ArrayList<>();
    public void initView() {
        initBannerAds();
        getActivity().setTitle(R.string.app_name);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        recyclerView.addItemDecoration(new PaddingDecorationView(getContext(),R.dimen.recycler_item_padding));
        listenersByGroup =  new HashMap<>();
        groupIds.clear();
        try {
            // Passing false to orderBy sorts descending, so the highest "ord" comes first.
            for (VideoGroup group : videoGroupDao.queryBuilder().orderBy("ord",false).query()) {
                groupIds.add(group.getId());
            }
        } catch (SQLException e) {
            // If the query fails, groupIds stays empty: load-more is then ignored, and a refresh
            // only stops the spinner.
            e.printStackTrace();
        }
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                if(!loading && !groupIds.isEmpty()) {
                    loadMore();
                }
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    fetchVideos();
                }
            }
        });
        if(!groupIds.isEmpty() && adapter.getItemCount() == 0){
            // Posting runs this on a later pass of the UI thread, after initView returns.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(true);
                }
            });
        }
    }
    // Each request rotates to the next video group
    void fetchVideos(){
        // A refresh starts the feed over: the rows, the group cursors and the turn are reset
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        listenersByGroup.clear();
        page = 0;
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        if (groupIds.isEmpty()) {
            recyclerView.setRefreshing(false);
            return;
        }
        // page was just reset to 0, so a refresh always asks the first group in groupIds.
        String groupId = groupIds.get(page % groupIds.size());
        if(listenersByGroup.get(groupId) == null){
            listenersByGroup.put(groupId,createVideosListener());
        }
        getFacebook().getVideos(groupId, 7, listenersByGroup.get(groupId));
        // This makes the next loadMore move on to the second group.
        page++;
    }
    // Starts the next group's first page, or continues its cursor if it was already started
    public void loadMore(){
        loading = true;
        String groupId = groupIds.get(page % groupIds.size());
        if(listenersByGroup.get(groupId) == null){
            listenersByGroup.put(groupId,createVideosListener());
            getFacebook().getVideos(groupId, 7, listenersByGroup.get(groupId));
        }else if(listenersByGroup.get(groupId).hasNext()){
            // The next page arrives through the same listener's onComplete and is appended like
            // the first.
            listenersByGroup.get(groupId).getCursor().next();
        }else{
            // This group is used up: go on to the next group that is not, and end only when none is
            for (String id : groupIds) {
                if (listenersByGroup.get(id) == null || listenersByGroup.get(id).hasNext()) {
                    // This steps one turn at a time until the group whose turn it is can still
                    // load. With groups [A, B, C], page 3 and only C left: A fails, page 4 gives
                    // B, which also fails, and page 5 gives C, which is asked.
                    page++;
                    loadMore();
                    return;
                }
            }
            // No group has pages left, so the footer switches to its end state and further
            // load-more events find nothing to ask.
            loading = false;
            recyclerView.setRefreshing(false);
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
        // Once a request is sent, the turn passes so the next load-more asks the following group.
        page++;
    }
    OnVideosListener createVideosListener(){
        return new OnVideosListener() {

            @Override
            public void onThinking() {
            }

            @Override
            public void onException(Throwable throwable) {
                // The request ends here; the next one waits for the user to ask again.
                onVideosReceived(null);
            }

            @Override
            public void onFail(String s) {
                loading = false;
                DialogUtils.showErrorMessage(getActivity(),s);
                onVideosReceived(null);
            }

            @Override
            public void onComplete(List<Video> videos) {
                onVideosReceived(videos);

            }

            // Shared end of every request: it clears loading and the spinner, then appends only a
            // non-empty list.
            public void onVideosReceived(List<Video> data){
                loading = false;
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
                // recyclerView is cleared when the view is destroyed, so results that arrive after
                // that are dropped.
                if(data == null || recyclerView == null){
                    return;
                }
                if(!data.isEmpty()) {
                       adapter.addItems(data);
                }
            }
        };
    }
}
