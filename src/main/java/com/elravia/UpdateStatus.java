package com.elravia;

/**
 * Callback for the success or failure of an operation on a URL.
 */
public interface UpdateStatus {
    public void success(String aUrl);
    public void failure(String aUrl);
}
