package com.teltatra.air.utils;

import com.teltatra.air.AppTestBase;
import com.teltatra.air.model.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules: Const's week texts (timer rows and editor), TimeUtil's formats (lists, orders, charts), NumberUtil's cuts. */
public class RulesTest extends AppTestBase {

    @Test
    public void weekTextsFromTheRepetitionMaskAndFromChosenDays() {
        RuntimeEnvironment.getApplication(); // Const reads MWApp.context
        ArrayList<Integer> days = new ArrayList<>();
        assertEquals("永不", Const.getWeekTextBy16(0, days));
        assertEquals("每天", Const.getWeekTextBy16(127, days));
        assertEquals("每天", Const.getWeekTextBy16(255, days));
        assertTrue(days.isEmpty());
        assertEquals(" 星期一 星期三", Const.getWeekTextBy16(5, days));
        assertEquals(Arrays.asList(0, 2), days);
        assertEquals(" 星期日", Const.getWeekTextBy16(64, null));

        ArrayList<Integer> chosen = new ArrayList<>(Arrays.asList(6, 2, 0));
        assertEquals("星期一 星期三 星期日 ", Const.getWeekTextByInt(chosen));
        assertEquals(Arrays.asList(0, 2, 6), chosen);
        assertEquals("每天", Const.getWeekTextByInt(new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6))));
        assertEquals("", Const.getWeekTextByInt(new ArrayList<>()));
    }

    @Test
    public void ratiosAreCutToTwoDecimals() {
        assertEquals("0.29", NumberUtil.cut2DecimalNumber(0.29, 1));
        assertEquals("0.66", NumberUtil.cut2DecimalNumber(2, 3));
    }

    @Test
    public void timeFormats() {
        assertEquals("00:00", TimeUtil.formatMin(0));
        assertEquals("07:30", TimeUtil.formatMin(450));
        assertEquals("10:05", TimeUtil.formatMin(605));
        assertEquals("23:59", TimeUtil.formatMin(1439));
        assertEquals("00:00:00", TimeUtil.formatRemainingSeconds(0));
        assertEquals("01:02:05", TimeUtil.formatRemainingSeconds(3725));
        assertEquals("00:10:00", TimeUtil.formatRemainingSeconds(600));
        assertEquals("345:36:00", TimeUtil.formatRemainingSeconds(1244160));

        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            assertEquals("2024-06-10 14:13:20", TimeUtil.convertUTC(1718000000));
            assertEquals("2024-06-10", TimeUtil.convertUTCWithout(1718000000));
            assertEquals("星期一", TimeUtil.dateToWeek(TimeUtil.convertUTC2Local(1718000000)));
            Calendar sunday = Calendar.getInstance();
            sunday.set(2024, Calendar.JUNE, 16);
            assertEquals("星期日", TimeUtil.dateToWeek(sunday.getTime()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
