/*
 * Turns an x-axis value into a label by reading it as a count of 10,000-second units since the
 * epoch. It then formats that date by the current statistics type: hour and minute for days, month
 * and day for months, month for years, and TimeUtil.dateToWeek for any other type. setCurType lets
 * one instance follow period changes.
 */
package com.teltatra.air.device;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.teltatra.air.model.StatisResult;
import com.teltatra.air.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AXisValueFormatter implements IAxisValueFormatter {
    StatisResult.StatisType curType = StatisResult.StatisType.Day;

    public AXisValueFormatter(StatisResult.StatisType type) {
        curType = type;
    }

    public void setCurType(StatisResult.StatisType curType) {
        this.curType = curType;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String result = "";
        if (curType == StatisResult.StatisType.Day) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            // For example, 0.5 becomes 5,000 seconds, or 5,000,000 ms, which prints as 01:23 in
            // UTC, since SimpleDateFormat uses the default time zone.
            result = format.format(new Date((long) (value * 10000.0F * 1000)));
        }else if (curType == StatisResult.StatisType.Month) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            result = format.format(new Date((long) (value * 10000.0F * 1000)));
        }else if (curType == StatisResult.StatisType.Year) {
            SimpleDateFormat format = new SimpleDateFormat("MM");
            result = format.format(new Date((long) (value * 10000.0F * 1000)));
        }else {
            // Every type that is not Day, Month or Year ends up here and is labelled by weekday.
            Date d = new Date((long) (value * 10000.0F * 1000));
            result = TimeUtil.dateToWeek(d);
        }

        return result;
    }

}
