/*
 * Wraps a single needUpdate flag with a getter and a setter.
 */
package com.teltatra.air.model;

public class MsgNeedUpdateResult {
    boolean needUpdate;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
