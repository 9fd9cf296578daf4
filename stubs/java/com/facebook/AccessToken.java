package com.facebook;

import java.util.Date;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK: the signed-in user's token.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken = null;

    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String userId, Set<String> permissions, Date expires) {
        this.userId = userId;
        this.permissions = permissions;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * The token is only held in memory here, whereas the library's call also caches it and
     * broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
