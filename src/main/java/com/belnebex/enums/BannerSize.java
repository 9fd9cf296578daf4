/*
 * Banner heights in dp; AdBanner turns heightDp into pixels using the display density.
 */
package com.belnebex.enums;

/**
 * The banner sizes the mediation asks for, by their height in dp.
 */
public enum BannerSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_90(90);

    public final int heightDp;

    BannerSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
