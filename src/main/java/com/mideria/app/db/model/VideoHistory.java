/*
 * Defines the ORMLite table for one watched or saved video, keyed by a string id. Each row holds
 * the video link, thumbnail path, title, owner id and name, description, created and modified
 * dates, a view count, favorite and view flags, and a permalink URL. Unlike VideoGroup, it has no
 * foreign link to other tables, so rows stand alone. The getters and setters only read and write
 * the fields; what counts as viewed or favorite is decided by the code that saves these rows.
 */
package com.mideria.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class VideoHistory {
    /**
     * Primary key, so saving a second video with the same id refers to the same row.
     */
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "video_link")
    String videoLink;
    @DatabaseField(columnName = "avatar_path")
    String avatarPath;
    @DatabaseField(columnName = "title")
    String title;
    @DatabaseField(columnName = "owner_id")
    String ownerId;
    @DatabaseField(columnName = "owner_name")
    String ownerName;

    @DatabaseField(columnName = "desc")
    String desc;
    /**
     * The Java name createdDate maps to column create_date.
     */
    @DatabaseField(columnName = "create_date")
    Date createdDate;
    @DatabaseField(columnName = "modified_date")
    Date modifiedDate;
    /**
     * An Integer, so a row can hold no count at all, unlike the two flags.
     */
    @DatabaseField(columnName = "view_count")
    Integer viewCount;
    /**
     * Primitive boolean, so a freshly built object starts as false rather than null.
     */
    @DatabaseField(columnName = "favorite")
    boolean favorite;

    @DatabaseField(columnName = "permalink_url")
    String permalinkUrl;

    /**
     * Read through isView; like favorite it starts as false.
     */
    @DatabaseField(columnName = "view")
    boolean view;

    public String getPermalinkUrl() {
        return permalinkUrl;
    }

    public void setPermalinkUrl(String permalinkUrl) {
        this.permalinkUrl = permalinkUrl;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
