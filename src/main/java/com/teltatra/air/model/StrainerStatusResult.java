/*
 * Lists strainer states, each with a name, an index, remaining time and ratio, and an alarm flag;
 * getStrainerStatus returns null until data is set.
 */
package com.teltatra.air.model;

import java.util.List;

public class StrainerStatusResult {
    private List<StrainerStatus> data;

    public List<StrainerStatusResult.StrainerStatus> getStrainerStatus() {
        return data;
    }

    public class StrainerStatus {
        public String strainerName;
        public long reaminingTime;
        public int reaminingRatio;
        public int strainerIndex;
        public boolean alarm;
    }
}
