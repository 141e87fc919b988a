// Stand-in for the Xiami music core's ApiResponse: the status ("ok" on success) and JSON data of
// one API call.
package com.selvanix.core.api;

import com.google.gson.JsonElement;

public class ApiResponse {
    private final String status;
    private final JsonElement data;

    public ApiResponse(String status, JsonElement data) {
        this.status = status;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public JsonElement getData() {
        return data;
    }
}
