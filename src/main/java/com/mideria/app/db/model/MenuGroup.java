/*
 * Defines the ORMLite table for a menu group: its name is the primary key, ord holds a sort
 * position and iconLink an icon address. videoGroups gathers every VideoGroup whose group_menu_id
 * points at this group's name.
 */
package com.mideria.app.db.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class MenuGroup {

    /**
     * Primary key, so two groups with the same name map to one row.
     */
    @DatabaseField(columnName = "name", id = true)
    String name;
    @DatabaseField(columnName = "ord")
    Integer ord;
    @DatabaseField(columnName = "icon_link")
    String iconLink;
    /**
     * Not a column; ORMLite fills it from VideoGroup rows that reference this group.
     */
    @ForeignCollectionField
    private ForeignCollection<VideoGroup> videoGroups;

    public ForeignCollection<VideoGroup> getVideoGroups() {
        return videoGroups;
    }

    public void setVideoGroups(ForeignCollection<VideoGroup> videoGroups) {
        this.videoGroups = videoGroups;
    }

    public Integer getOrd() {
        return ord;
    }

    public void setOrd(Integer ord) {
        this.ord = ord;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
