/*
 * Holds a device's timer schedule: a master enable flag and a list of TimingItem entries. Each
 * entry has a start time, a repetition value, an enable flag, and power, speed, ventilation-mode
 * and heat settings. Both getters read through data, which must be set first.
 */
package com.teltatra.air.model;

import java.io.Serializable;
import java.util.List;

public class TimingResult extends GsonBaseInfo {
    private Result data;

    public List<TimingResult.TimingItem> getTimingList() {
        return data.timers;
    }

    public boolean getEnabled() {
        return data.enable;
    }

    private static class Result {
        public String deviceID;
        public boolean enable;
        public List<TimingItem> timers;
    }

    public static class TimingItem implements Serializable {
        private static final long serialVersionUID = -8535301666526351469L;
        public boolean auxiliaryHeat;
        public long repetition;
        public int startTime;
        public boolean enable;
        public long id;
        public int ventilationMode;
        public int airSpeed;
        public boolean powerOn;

        @Override
        public String toString() {
            // Lists every field except powerOn.
            return "TimingItem{" +
                    "auxiliaryHeat=" + auxiliaryHeat +
                    ", repetition=" + repetition +
                    ", startTime=" + startTime +
                    ", enable=" + enable +
                    ", id=" + id +
                    ", ventilationMode=" + ventilationMode +
                    ", airSpeed=" + airSpeed +
                    '}';
        }
    }
}
