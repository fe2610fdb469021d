/*
 * Holds time-series points of time and value. Points compare equal by time alone, so getData
 * returns them with no repeated timestamp. StatisType names the day, week, month and year ranges.
 */
package com.teltatra.air.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StatisResult extends GsonBaseInfo {
    private List<StatisData> data = new ArrayList<>();

    // Drops entries with duplicate time, keeping the first occurrence order
    public List<StatisData> getData() {
        // LinkedHashSet keeps the first point for each time and the source order. For example,
        // times 10, 20, 10 give two points, keeping the value first seen at 10. A new list is
        // built on each call, so editing it leaves data untouched.
        Set<StatisData> set = new LinkedHashSet<>();
        set.addAll(data);

        List<StatisData> result = new ArrayList<>();
        for (StatisData s : set) {
            result.add(s);
        }

        return result;
    }

    public static class StatisData {
        /**
         * 时间
         */
        public long time;

        /**
         * 状态值
         */
        public int value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StatisData that = (StatisData) o;
            return time == that.time;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit time into an int the same way Long.hashCode does, so equal times
            // hash equally, as equals requires.
            return (int) (time ^ (time >>> 32));
        }
    }

    public enum StatisType{
        Day,Week,Month,Year
    }
}
