// Stand-in for the IRecyclerView library (not the real library): called when the list is scrolled
// to its last item and more items may be loaded.
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
