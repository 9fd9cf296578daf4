package com.chartboost.sdk.Libraries;

/**
 * Stand-in for the Chartboost SDK: its logging levels.
 */
public class CBLogging {
    public enum Level {
        NONE,
        ALL
    }
}
