/*
 * Defines the ORMLite table for a video group keyed by a string id, with avatar path, description,
 * sort position and name. groupMenu links each group to one MenuGroup through group_menu_id, the
 * other side of MenuGroup's videoGroups collection.
 */
package com.mideria.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class VideoGroup{
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "avatar_path")
    String avatarPath;
    @DatabaseField(columnName = "desc")
    String desc;
    @DatabaseField(columnName = "ord")
    Integer ord;
    @DatabaseField(columnName = "name")
    String name;
    /**
     * Stores only the MenuGroup's id, its name; auto-refresh loads the full MenuGroup whenever a
     * VideoGroup is read.
     */
    @DatabaseField(columnName = "group_menu_id", foreign = true, foreignAutoRefresh = true)
    private MenuGroup groupMenu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public MenuGroup getGroupMenu() {
        return groupMenu;
    }

    public void setGroupMenu(MenuGroup groupMenu) {
        this.groupMenu = groupMenu;
    }
}
