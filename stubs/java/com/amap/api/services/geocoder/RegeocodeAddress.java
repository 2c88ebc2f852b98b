// Stand-in for the AMap SDK: RegeocodeAddress, the address parts found for a point.
package com.amap.api.services.geocoder;

/** Address parts; a part that is not known is "" (an ad code the location setting lacks is null). */
public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String adCode;

    public RegeocodeAddress(String formatAddress, String province, String city, String district,
                            String township, String adCode) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.adCode = adCode;
    }

    /** The whole address in one line. */
    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getAdCode() {
        return adCode;
    }
}
