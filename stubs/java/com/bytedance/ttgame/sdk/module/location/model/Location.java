// Stands in for the SDK core's location model; its field names are the JSON keys the game receives.
package com.bytedance.ttgame.sdk.module.location.model;

public class Location {
    private String country, countryCode, province, city, district;
    private boolean disputed;
    private double latitude, longitude;
    private String countryAsci, provinceAsci, cityAsci, districtAsci;
    private long countryGeoNameId, administrativeAreaGeoNameId, cityGeoNameId, districtGeoNameId;

    public void setCountry(String v) { country = v; }

    public void setCountryCode(String v) { countryCode = v; }

    public void setProvince(String v) { province = v; }

    public void setCity(String v) { city = v; }

    public void setDistrict(String v) { district = v; }

    public void setDisputed(boolean v) { disputed = v; }

    public void setLatitude(double v) { latitude = v; }

    public void setLongitude(double v) { longitude = v; }

    public void setCountryAsci(String v) { countryAsci = v; }

    public void setProvinceAsci(String v) { provinceAsci = v; }

    public void setCityAsci(String v) { cityAsci = v; }

    public void setDistrictAsci(String v) { districtAsci = v; }

    public void setCountryGeoNameId(long v) { countryGeoNameId = v; }

    public void setAdministrativeAreaGeoNameId(long v) { administrativeAreaGeoNameId = v; }

    public void setCityGeoNameId(long v) { cityGeoNameId = v; }

    public void setDistrictGeoNameId(long v) { districtGeoNameId = v; }
}
