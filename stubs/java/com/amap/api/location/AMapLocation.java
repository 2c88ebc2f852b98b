// Stand-in for the AMap SDK: AMapLocation, a location fix (android Location) with the SDK's error code and info.
package com.amap.api.location;

import android.location.Location;

/** A fix from {@link AMapLocationClient}: error code 0 means it holds a position. */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 for a fix; anything else is a failure described by getErrorInfo. */
    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /** The city code; the location setting carries none, so it is "". */
    public String getCityCode() {
        return cityCode;
    }
}
