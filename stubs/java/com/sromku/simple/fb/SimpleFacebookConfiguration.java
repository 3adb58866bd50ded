// Stand-in for the Simple Facebook library (not the real library): holds the app id and namespace.
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {
    private final String appId;
    private final String namespace;

    private SimpleFacebookConfiguration(String appId, String namespace) {
        this.appId = appId;
        this.namespace = namespace;
    }

    public String getAppId() {
        return appId;
    }

    public String getNamespace() {
        return namespace;
    }

    public static class Builder {
        private String appId;
        private String namespace;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(appId, namespace);
        }
    }
}
