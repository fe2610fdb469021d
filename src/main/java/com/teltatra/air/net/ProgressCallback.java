/*
 * Receives transfer progress as the expected total size and the number of bytes handled so far.
 */
package com.teltatra.air.net;

public interface ProgressCallback {
    void onProgress(long contentSize, long currentProgress);
}
