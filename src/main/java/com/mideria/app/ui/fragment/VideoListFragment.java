package com.mideria.app.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.sromku.simple.fb.entities.Video;
import com.sromku.simple.fb.listeners.OnVideosListener;
import com.mideria.app.ui.adapter.VideoAdapter;
import com.mideria.app.ui.view.PaddingDecorationView;
import com.mideria.app.utils.DialogUtils;
import com.mideria.videohay.dancinggirls.R;

import java.util.List;

/**
 * Lists the Facebook videos of one video group, seven per request. Load-more continues the
 * listener's paging cursor. The title is set by the caller through setTitle.
 */
public class VideoListFragment extends BaseFragment {
    public static String TAG = VideoListFragment.class.getSimpleName();
    IRecyclerView recyclerView;
    VideoAdapter adapter;
    String videoGroupId;
    /**
     * Set while a request is out; refresh and load-more are ignored until an answer clears it.
     */
    boolean loading;
    /**
     * The one listener of this group. It keeps the paging cursor that loadMore continues.
     */
    OnVideosListener videosListener = createVideosListener();

    public void initView() {
        initBannerAds();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        recyclerView.addItemDecoration(new PaddingDecorationView(getContext(), R.dimen.recycler_item_padding));
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    fetchVideos();
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                if (!loading) {
                    loadMore();
                }
            }
        });
        // The first refresh is posted so it runs after the list is laid out. A view rebuilt over
        // loaded items keeps them and does not fetch again.
        if (adapter.getItemCount() == 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.setRefreshing(true);
                    }
                }
            });
        }
    }

    // Reloads the group from its first page, replacing the items shown
    void fetchVideos() {
        loading = true;
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        getFacebook().getVideos(videoGroupId, 7, videosListener);
    }

    // Continues the cursor, or marks the end of the group when there is no next page
    void loadMore() {
        if (videosListener.hasNext()) {
            loading = true;
            videosListener.getCursor().next();
        } else {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    OnVideosListener createVideosListener() {
        return new OnVideosListener() {

            @Override
            public void onThinking() {
            }

            @Override
            public void onException(Throwable throwable) {
                onRequestDone();
            }

            @Override
            public void onFail(String reason) {
                onRequestDone();
                DialogUtils.showErrorMessage(getActivity(), reason);
            }

            @Override
            public void onComplete(List<Video> videos) {
                onRequestDone();
                // Items are added only while the list view still exists
                if (videos != null && recyclerView != null) {
                    adapter.addItems(videos);
                }
            }
        };
    }

    void onRequestDone() {
        loading = false;
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
    }
}
