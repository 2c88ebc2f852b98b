// Stand-in for the AMap SDK: AMapLocationClientOption, the settings of an AMapLocationClient (stored).
package com.amap.api.location;

/** Location client settings; the stand-in client keeps them but locates the same way for every mode. */
public class AMapLocationClientOption {

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    /** How the client locates. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
