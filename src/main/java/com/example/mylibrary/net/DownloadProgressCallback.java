package com.example.mylibrary.net;

/**
 * Progress of a file download, sizes in bytes.
 */
public interface DownloadProgressCallback {

    void onStart(int fileSize);

    void onLoading(int currentSize, int fileSize);

    /**
     * currentSize is the number of bytes that had arrived before the failure.
     */
    void onError(int currentSize);

    void onFinish();
}
