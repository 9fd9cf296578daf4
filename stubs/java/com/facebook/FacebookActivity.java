package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Random;

/**
 * Stand-in for the Facebook SDK's screen. The local user signs in at once, granting what was
 * asked, and a share is posted as that user; the result goes back to the calling activity.
 */
public class FacebookActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_POST_ID = "postId";

    /** The local user's id, made once. */
    public static final String USER_ID = String.valueOf(100000000L + new Random().nextInt(900000000));

    private static int posts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent().putExtra(EXTRA_USER_ID, USER_ID);
        if (request.hasExtra(EXTRA_LINK)) {
            result.putExtra(EXTRA_POST_ID, USER_ID + "_" + (++posts));
            Log.d("FacebookActivity", "posted " + request.getStringExtra(EXTRA_LINK));
        } else {
            result.putStringArrayListExtra(EXTRA_PERMISSIONS, request.getStringArrayListExtra(EXTRA_PERMISSIONS));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
