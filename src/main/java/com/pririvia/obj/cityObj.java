/*
 * Mutable city entry filled field by field; initial and sizeType are strings, so sorting by
 * initial and checking sizeType "1" or "2" are text comparisons. city2 has a setter but no getter
 * in this class.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 城市。city 为城市编号，sizeType 由客户端设置：1 国内，2 国际。
 */
public class cityObj implements Serializable {
    private String city;
    private String city2; // 定位得到的城市编码
    private String cityname;
    private String initial; // 首字母
    private String sizeType;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity2(String city2) {
        this.city2 = city2;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getSizeType() {
        return sizeType;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }
}
