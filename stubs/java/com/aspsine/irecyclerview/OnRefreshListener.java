// Stand-in for the IRecyclerView library (not the real library): called when a refresh starts.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
