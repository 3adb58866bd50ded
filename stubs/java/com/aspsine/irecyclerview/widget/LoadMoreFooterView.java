// Stand-in for the IRecyclerView library (not the real library): the load-more footer; it only
// keeps its status and draws nothing of its own.
package com.aspsine.irecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadMoreFooterView extends FrameLayout {
    public enum Status { GONE, LOADING, ERROR, THE_END }

    private Status status = Status.GONE;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
