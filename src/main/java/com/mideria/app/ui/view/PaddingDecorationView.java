/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbours end up twice the
 * padding apart: padding 8px gives 16px between items and 8px at the edges.
 */
package com.mideria.app.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PaddingDecorationView extends RecyclerView.ItemDecoration {

    private int padding;

    public PaddingDecorationView(int padding) {
        this.padding = padding;
    }

    public PaddingDecorationView(Context context,
                                 int paddingResId) {
        // Resolves a dimension resource to whole pixels before storing it.
        this(context.getResources().getDimensionPixelSize(paddingResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(padding, padding, padding, padding);
    }
}
