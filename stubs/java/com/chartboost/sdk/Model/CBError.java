package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost SDK: why a cache or show failed.
 */
public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND,
        SESSION_NOT_STARTED
    }
}
