/*
 * Drawer item whose row shows an icon set from a URL string, a name, an optional description and
 * an optional badge. bindView first hands the shared work to the base class's bindBaseView, then
 * fills and styles the badge, and finally calls onPostBindView. ItemFactory builds the ViewHolder,
 * which adds the badge views to the base holder's icon and text views. getType and getLayoutRes
 * tie this item to its own view type and layout.
 */
package com.mideria.app.ui.widget.drawerItems;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mideria.videohay.dancinggirls.R;

import java.util.List;

public class CustomUrlPrimaryDrawerItem extends CustomUrlBasePrimaryDrawerItem<CustomUrlPrimaryDrawerItem, CustomUrlPrimaryDrawerItem.ViewHolder> {

    protected BadgeStyle badgeStyle = new BadgeStyle();
    protected StringHolder badgeText;

    @Override
    public int getType() {
        // A distinct view type id keeps the adapter from recycling rows of other item types into
        // this layout.
        return R.id.material_drawer_item_custom_url_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_primary_custom;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        //bind the basic view parts
        Context ctx = viewHolder.itemView.getContext();
        // bindBaseView sets the row's id, tag, selection, background, texts and icon; the steps
        // below touch only the badge views.
        bindBaseView(viewHolder);

        //set the text for the badge or hide
        if (StringHolder.applyToOrHide(badgeText, viewHolder.badge)) {
            //set the background for the badge
            badgeStyle.style(viewHolder.badge, getTextColorStateList(getColor(ctx), getSelectedTextColor(ctx)));
            // When applyToOrHide reports that badge text was applied, the badge is styled with the
            // same normal and selected text colors as the name, and its container is shown;
            // otherwise the whole container is hidden.
            viewHolder.badgeContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeContainer.setVisibility(View.GONE);
        }

        //define the typeface for the badge
        if (getTypeface() != null) {
            viewHolder.badge.setTypeface(getTypeface());
        }

        // Runs last so a registered post-bind hook sees the fully bound row.
        onPostBindView(this, viewHolder.itemView);
    }

    @Override
    public ViewHolderFactory getFactory() {
        return new ItemFactory();
    }


    public static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    /**
     * our ViewHolder
     */
    public static class ViewHolder extends CustomBaseViewHolder {
        private View badgeContainer;
        private TextView badge;

        public ViewHolder(View view) {
            super(view);
            this.badgeContainer = view.findViewById(R.id.material_drawer_badge_container);
            this.badge = (TextView) view.findViewById(R.id.material_drawer_badge);
        }
    }
}
