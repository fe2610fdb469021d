/*
 * Formats doubles as strings with zero or two decimals, cutting extra digits off instead of
 * rounding, by setting FLOOR rounding on DecimalFormat.
 */
package com.teltatra.air.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtil {
    //取整数
    public static String cutDoubleNumber(double num) {
        DecimalFormat df = new DecimalFormat("0");
        //不四舍五人
        df.setRoundingMode(RoundingMode.FLOOR);
        String d = df.format(num);
        return d;
    }
    //取两位小数
    public static String cut2DecimalNumber(double a,double b) {
        DecimalFormat df = new DecimalFormat("0.00");
        //不四舍五人
        df.setRoundingMode(RoundingMode.FLOOR);
        // Example: a=1 and b=3 give 0.333…, printed as "0.33".
        String d = df.format(a / b);
        return d;
    }

    //取两位小数
    public static String cut2DecimalNumber(double num) {
        DecimalFormat df = new DecimalFormat("0.00");
        //不四舍五人
        df.setRoundingMode(RoundingMode.FLOOR);
        String d = df.format(num);
        return d;
    }
}
