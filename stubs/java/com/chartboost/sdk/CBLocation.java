package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost SDK: named places in the game where ads show.
 */
public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
