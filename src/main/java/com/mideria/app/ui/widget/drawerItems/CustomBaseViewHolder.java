/*
 * Holds the icon, name and description views of a drawer row, looked up once at creation so
 * binding code can reuse them each time the row is recycled.
 */
package com.mideria.app.ui.widget.drawerItems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mideria.videohay.dancinggirls.R;

class CustomBaseViewHolder extends RecyclerView.ViewHolder {
    protected View rootView;

    protected ImageView icon;
    protected TextView name;
    protected TextView description;

    public CustomBaseViewHolder(View view) {
        super(view);
        this.rootView = view;
        // findViewById returns null for an id the inflated layout lacks, and the binding code
        // calls these views directly.
        this.icon = (ImageView) view.findViewById(R.id.material_drawer_icon);
        this.name = (TextView) view.findViewById(R.id.material_drawer_name);
        this.description = (TextView) view.findViewById(R.id.material_drawer_description);
    }
}
