package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Facebook SDK: the login opens FacebookActivity for a result; the result, through
 * the callback manager, makes the current token.
 */
public class LoginManager {

    static final int REQUEST_CODE = 0xface;
    private static final long TOKEN_DAYS = 60;

    private static LoginManager instance = null;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
                return true;
            }
            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                    new HashSet<>(data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS)),
                    new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(TOKEN_DAYS)));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
            return true;
        });
    }

    /**
     * Opens the local FacebookActivity rather than the SDK's own login screen or the Facebook app.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only clears the token, unlike the SDK's logOut, which also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
