/*
 * Builds display addresses by joining a district's level names and then appending the detail text,
 * with no separators between the parts.
 */
package com.teltatra.air.utils;

import com.teltatra.air.model.DeviceDetailResult;
import com.teltatra.air.model.District;

public class StringUtil {

    public static String getAddrDetail(DeviceDetailResult.DevicePos devicePos){
        // Appending a null addrDetail adds the text "null", following Java string concatenation.
        String addr = getRegion(devicePos.district);
        addr = addr + devicePos.addrDetail;
        return addr;
    }

    public static String getAddrDetail(District district, String addrDetail){
        String addr = getRegion(district);
        addr = addr + addrDetail;
        return addr;
    }

    public static String getRegion(District district){
        String addr = "";
        if(null != district){
            // The loop stops before depth, so depth 2 yields lev1, depth 3 yields lev1+lev2, and
            // depth 4 or more yields all three; a null district or depth 1 gives "".
            for(int i = 1; i < district.depth; ++i){
                if(i == 1){
                    addr = addr + district.lev1;
                }
                if(i == 2){
                    addr = addr + district.lev2;
                }
                if(i == 3){
                    addr = addr + district.lev3;
                }
            }
        }
        return addr;
    }
}
