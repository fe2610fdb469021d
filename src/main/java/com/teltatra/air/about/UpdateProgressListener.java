/*
 * Callbacks for a download's life: start, progress updates, then success or error.
 */
package com.teltatra.air.about;

public interface UpdateProgressListener {
    public void start();
    public void update(int progress);
    public void success();
    public void error();
}
