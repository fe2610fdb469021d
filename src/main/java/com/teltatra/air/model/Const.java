/*
 * Collects display constants and two label helpers. The Chinese label arrays are indexed by
 * integer codes from device data. The color and drawable arrays hold one entry per air-quality
 * level and are loaded from app resources. The weekday helpers turn repeat-day selections into
 * text. The resource arrays are filled when the class first loads, so MWApp.context must already
 * be set by then.
 */
package com.teltatra.air.model;

import android.graphics.drawable.Drawable;

import com.teltatra.air.MWApp;
import com.teltatra.air.R;

import java.util.ArrayList;
import java.util.Collections;

public class Const {
    public static final String formatPrice = "%s元/%s小时";
    /**
     * Indexed by ModelInfo.connWay, so 0 is "wifi" and 1 is "2g"; DevicesResult compares the
     * strings at these indices.
     */
    public static final String conneWay[] = {"wifi", "2g"};

    public static final String ventilationMode[] = {"低效", "关闭", "高效"};
    public static final String strainerStatus[] = {"初效", "除甲醛","除菌","TVOC","超高效"};
    public static final String airSpeed[] = {"自动", "静音", "舒适","标准","强力","飓风"};
    public static final String weekText[] = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /**
     * Four colors, one per level index 0 to 3.
     */
    public static final int aqLevel[] = {
            MWApp.context.getResources().getColor(R.color.colorAQ1),
            MWApp.context.getResources().getColor(R.color.colorAQ2),
            MWApp.context.getResources().getColor(R.color.colorAQ3),
            MWApp.context.getResources().getColor(R.color.colorAQ4)};

    public static final int aqLevelDetail[] = {
            MWApp.context.getResources().getColor(R.color.colorPrimary),
            MWApp.context.getResources().getColor(R.color.colorAQ2),
            MWApp.context.getResources().getColor(R.color.colorAQ3),
            MWApp.context.getResources().getColor(R.color.colorAQ4)};

    public static final Drawable aqLevelMsg[] = {
            MWApp.context.getResources().getDrawable(R.drawable.ic_msg_pm25_bg_green),
            MWApp.context.getResources().getDrawable(R.drawable.quan_bg_cheng),
            MWApp.context.getResources().getDrawable(R.drawable.quan_bg_huang),
            MWApp.context.getResources().getDrawable(R.drawable.quan_bg_hong)};


    /**
     * Expects indices 0 to 6, with 0 for Monday per weekText. A list of exactly seven entries
     * returns the every-day label without checking its contents. Otherwise the caller's list is
     * sorted in place and each label is appended with a trailing space, so [2, 0] gives Monday
     * then Wednesday.
     */
    public static String getWeekTextByInt(ArrayList<Integer> repeat) {
        String textStr = "";
        if (repeat.size() == 7) {
            textStr = "每天";
            return textStr;
        }
        Collections.sort(repeat);
        for (int week : repeat) {
            textStr += weekText[week] + " ";
        }
        return textStr;
    }

    // Bit i of repeat marks weekday i (bit 0 = Monday)
    public static String getWeekTextBy16(long repeat, ArrayList<Integer> repeatList) {
        String textStr = "";

        if (repeat == 0) {
            textStr = "永不";
        } else if ((repeat & 127) == 127) {
            textStr = "每天";
        } else {
            // bit walks 1, 2, 4 up to 64. For example, repeat 5 (binary 101) yields Monday and
            // Wednesday, each preceded by a space, and adds 0 and 2 to repeatList.
            long bit = 1;
            for (int i = 0; i < 7; i++) {
                if ((bit & repeat) != 0) {
                    textStr += " " + weekText[i];

                    if (repeatList != null) {
                        repeatList.add(i);
                    }
                }
                bit <<= 1;
            }
        }
        return textStr;
    }
}
