package com.mideria.app.ui.widget.drawerItems;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.mikepenz.materialize.util.UIUtils;

public abstract class CustomUrlBasePrimaryDrawerItem<T, VH extends RecyclerView.ViewHolder> extends BaseDrawerItem<T, VH> {

    private StringHolder description;
    private ColorHolder descriptionTextColor;

    public T setIcon(String icon) {
        this.icon = new ImageHolder(icon);
        return (T) this;
    }

    public StringHolder getDescription() {
        return description;
    }

    public ColorHolder getDescriptionTextColor() {
        return descriptionTextColor;
    }

    protected void bindBaseView(CustomBaseViewHolder viewHolder) {
        Context ctx = viewHolder.itemView.getContext();

        //set the identifier from the drawerItem
        viewHolder.itemView.setId(hashCode());
        //set the selected state
        viewHolder.itemView.setSelected(isSelected());
        //set the tag for the viewHolder
        viewHolder.itemView.setTag(this);

        //get the colors for the different states
        int selectedColor = getSelectedColor(ctx);
        int color = getColor(ctx);
        int selectedTextColor = getSelectedTextColor(ctx);
        int iconColor = getIconColor(ctx);
        int selectedIconColor = getSelectedIconColor(ctx);

        //set the background for the item
        UIUtils.setBackground(viewHolder.rootView, UIUtils.getSelectableBackground(ctx, selectedColor, true));

        //set the text for the name
        StringHolder.applyTo(getName(), viewHolder.name);
        //set the text for the description or hide
        StringHolder.applyToOrHide(getDescription(), viewHolder.description);

        //set the colors for textViews
        viewHolder.name.setTextColor(getTextColorStateList(color, selectedTextColor));
        ColorHolder.applyToOr(getDescriptionTextColor(), viewHolder.description, getTextColorStateList(color, selectedTextColor));

        //define the typeface for the textViews
        if (getTypeface() != null) {
            viewHolder.name.setTypeface(getTypeface());
            viewHolder.description.setTypeface(getTypeface());
        }

        DrawerImageLoader.getInstance().cancelImage(viewHolder.icon);
        viewHolder.icon.setImageBitmap(null);
        //get the drawables for our icon and set them
        ImageHolder.applyTo(icon, viewHolder.icon, "customUrlItem");

        DrawerUIUtils.setDrawerVerticalPadding(viewHolder.rootView);
    }
}
