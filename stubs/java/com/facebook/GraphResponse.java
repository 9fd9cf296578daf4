package com.facebook;

/**
 * Stand-in for the Facebook SDK: a graph answer as it came.
 */
public class GraphResponse {

    private final String rawResponse;

    public GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
