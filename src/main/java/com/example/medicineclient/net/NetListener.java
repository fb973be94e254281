/*
 * Callback pair through which NetManager reports a request's outcome as strings.
 */
package com.example.medicineclient.net;

public interface NetListener {
    void onResponse(String response);

    void onErrorResponse(String error);

}
