package com.facebook;

/**
 * Stand-in for the Facebook SDK: a graph answer.
 */
public class GraphResponse {
}
