/*
 * Keeps one bottom-aligned FrameLayout in the current activity and lets at most one banner view
 * sit in it at a time. Callers add a banner view and later drop it to free the slot.
 */
package com.belnebex.ads.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnebex.core.Controller;

/**
 * A container at the bottom of the activity that holds one banner view at a time.
 */
public class AdBannerHolder {

    private static AdBannerHolder sInstance = null;
    private AdBannerHolder() {}
    /**
     * Lazily created singleton; synchronized so that concurrent first calls get the same instance.
     */
    public synchronized static AdBannerHolder getInstance() {
        if (sInstance == null) {
            sInstance = new AdBannerHolder();
        }
        return sInstance;
    }

    /**
     * Tied to the activity it was created with; when the activity changes, a new container is made
     * instead of reusing this one.
     */
    private FrameLayout container = null;

    /**
     * False while the container holds another view, or when there is no activity.
     */
    public boolean addBannerView(View bannerView) {
        Activity activity = Controller.getAppActivity();
        if (activity == null) {
            return false;
        }
        // a new activity gets a container of its own
        if (container == null || container.getContext() != activity) {
            // Laid over the activity's content, full width with wrapped height, pinned to the
            // bottom center.
            container = new FrameLayout(activity);
            activity.addContentView(container, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        // One banner at a time: a second view is refused until dropBannerView empties the
        // container.
        if (container.getChildCount() > 0) {
            return false;
        }
        container.addView(bannerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        return true;
    }

    /**
     * Takes the view off its parent, and empties the container.
     */
    public void dropBannerView(View bannerView) {
        // Works whether or not the view sits in this container; a null view only clears the
        // container.
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

}
