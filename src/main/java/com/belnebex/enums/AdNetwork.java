/*
 * The ad networks the mediation can route to, one per provider.
 */
package com.belnebex.enums;

public enum AdNetwork {
    ADMOB,
    CHARTBOOST
}
