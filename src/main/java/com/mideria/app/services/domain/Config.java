package com.mideria.app.services.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote config, mapped by Gson with the field names as JSON keys. A new Config has empty lists,
 * so readers can iterate them without null checks.
 */
public class Config {
    List<Group> groups = new ArrayList<>();
    List<Source> sources = new ArrayList<>();
    List<Game> games = new ArrayList<>();
    String moreGames;
    Notification notification;
    String shareUrl;
    String facebookAppId;

    // Read directly by AdMobAdsManager and StartAppManager
    public String interstitialAdUnitId;
    public String bannerAdUnitId;
    public String startAppId;

    public List<Group> getGroups() {
        return groups;
    }

    public List<Source> getSources() {
        return sources;
    }

    public List<Game> getGames() {
        return games;
    }

    public String getMoreGames() {
        return moreGames;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    /**
     * A drawer menu group and the video sources listed under it.
     */
    public static class Group {
        String name;
        List<Source> sources = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<Source> getSources() {
            return sources;
        }
    }

    /**
     * A Facebook page or profile whose videos are listed; id is the Facebook id.
     */
    public static class Source {
        String id;
        String name;
        String avatarPath;
        String desc;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class Game {
        String name;
        String link;
        String image;
        String description;

        // Read directly by ListGameView
        public String clickUrl;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class Notification {
        String title;
        String message;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
