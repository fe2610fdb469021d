/*
 * Lists payments; each Payment exposes its rent time divided by 60 and its price formatted by
 * NumberUtil.cut2DecimalNumber with 100.0.
 */
package com.teltatra.air.model;

import com.teltatra.air.utils.NumberUtil;

import java.util.List;

public class PaymentResult {
    List<Payment> payments;

    public List<Payment> getPayments() {
        return payments;
    }

    public class Payment {
        /**
         * Integer division truncates, so a rentTime of 90 yields 1.
         */
        public long getRentTime() {
            return rentTime / 60;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public long getPayTime() {
            return payTime;
        }

        public String getPrice() {
            return NumberUtil.cut2DecimalNumber(price, 100.0);
        }

        String deviceName;
        String deviceID;
        long rentTime;
        long payTime;
        /**
         * A long here, unlike the int price in DeviceDetailResult.RentInfo, but it goes to the
         * same formatter.
         */
        long price;
    }
}
