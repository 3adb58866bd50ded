// Stand-in for the Simple Facebook library (not the real library): a post to publish (name and link).
package com.sromku.simple.fb.entities;

public class Feed {
    private final String name;
    private final String link;

    private Feed(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public static class Builder {
        private String name;
        private String link;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Feed build() {
            return new Feed(name, link);
        }
    }
}
