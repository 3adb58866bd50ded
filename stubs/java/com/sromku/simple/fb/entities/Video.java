// Stand-in for the Simple Facebook library (not the real library): a Graph video, filled by Gson
// from the Graph JSON keys (length in seconds, created_time as "yyyy-MM-dd'T'HH:mm:ssZ").
package com.sromku.simple.fb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Video {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("picture")
    private String picture;

    @SerializedName("source")
    private String source;

    @SerializedName("permalink_url")
    private String permalinkUrl;

    @SerializedName("length")
    private double length;

    @SerializedName("created_time")
    private Date createdTime;

    @SerializedName("from")
    private User from;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public String getSource() {
        return source;
    }

    public String getPermalinkUrl() {
        return permalinkUrl;
    }

    public double getLength() {
        return length;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public User getFrom() {
        return from;
    }
}
