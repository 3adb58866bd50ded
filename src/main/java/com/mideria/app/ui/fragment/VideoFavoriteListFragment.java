/*
 * Lists the VideoHistory records marked favorite, ten per page with the most recently modified
 * first, in a list with pull-to-refresh and load-more. initRecyclerView wires the list and queries
 * the first page at once. loadNextPage advances page and queries the next block, while refresh
 * resets page to 0 and empties the rows. Every result passes through onItemsLoaded, which clears
 * loading and the spinner and appends the rows. VideoFavoriteListFragment_ moves the query to a
 * worker thread and the result back to the UI thread.
 */
package com.mideria.app.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.j256.ormlite.dao.Dao;
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.ui.adapter.VideoHistoryAdapter;
import com.mideria.app.ui.view.PaddingDecorationView;
import com.mideria.videohay.dancinggirls.R;

import java.sql.SQLException;
import java.util.List;

public class VideoFavoriteListFragment extends BaseFragment {
    public static String TAG = VideoFavoriteListFragment.class.getSimpleName();

    IRecyclerView recyclerView;

    Dao<VideoHistory, String> dao;
    VideoHistoryAdapter adapter;

    /**
     * Zero-based page index: the query offset is page * 10, so page 2 reads rows 20 to 29.
     */
    Long page = 0L;
    /**
     * Set by loadNextPage and cleared in onItemsLoaded; load-more and refresh are both ignored
     * while it is true.
     */
    boolean loading;
    public void initRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshing(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        recyclerView.addItemDecoration(new PaddingDecorationView(getContext(),R.dimen.recycler_item_padding));
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                if (!loading){
                    loadNextPage();
                }
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reads the list again from its first page, in place of the rows shown.
                if(!loading) {
                    page = 0L;
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    queryPage();
                }
            }
        });
        // setRefreshing(true) above keeps the spinner showing until this first page reaches
        // onItemsLoaded.
        queryPage();
    }

    // Loads one page of ten favorites, newest first
    void queryPage() {
        try {
            onItemsLoaded(dao.queryBuilder()
                    .offset(page * 10)
                    .limit(10L)
                    .orderBy("modified_date",false)
                    .where()
                    .eq("favorite", true)
                    .query());
        } catch (SQLException e) {
            // A failed query never reaches onItemsLoaded, so neither the rows nor loading change.
            e.printStackTrace();
        }
    }

    void onItemsLoaded(List<VideoHistory> result){
        // The view may be gone by the time the page arrives.
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
        loading = false;
        if(!result.isEmpty()){
            adapter.getItems().addAll(result);
            adapter.notifyDataSetChanged();
            result.clear();
        }
    }

    public void loadNextPage() {
        // page is advanced before the query, so after the first page (offset 0) load-more reads
        // offset 10.
        page++;
        loading = true;
        queryPage();
    }
}
