// Stand-in for the Simple Facebook library (not the real library): the permissions a login can grant.
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE,
    USER_VIDEOS,
    PUBLISH_ACTION
}
