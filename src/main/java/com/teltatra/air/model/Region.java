/*
 * Models a three-level area tree running from province to city to district. Each level holds its
 * code, its name and its child list. Each level implements IPickerViewData, so getPickerViewText
 * supplies its name to a picker. The inner classes are non-static, so each instance needs an
 * enclosing Region.
 */
package com.teltatra.air.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class Region {
    public long addrCode;//行政区域编码
    public List<Province> districts;


    /**
     * Returns the districts field as it is, which is null until assigned.
     */
    public List<Province> getProvince() {
        return districts;
    }


    public class Province implements IPickerViewData {
        @Override
        public String getPickerViewText() {
            return lev1;
        }

        public long addrCode;//省行政区域编码
        private String lev1;//省名称
        public List<City> districts;

        public List<City> getCity() {
            return districts;
        }
    }


    public class City implements IPickerViewData {
        @Override
        public String getPickerViewText() {
            return lev2;
        }

        public long addrCode;//城市行政区域编码
        private String lev2;//城市名称
        public List<Country> districts;

        public List<Country> getCountry() {
            return districts;
        }
    }


    public class Country implements IPickerViewData {
        @Override
        public String getPickerViewText() {
            return lev3;
        }

        public long addrCode;//区县行政区域编码
        public String lev3;//区县名称

    }


}
