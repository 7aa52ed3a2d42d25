// Stands in for the location SDK's fix: an android.location.Location with the place names Geocoder gives for it.
package com.bytedance.bdlocation;

import android.location.Address;

import java.text.Normalizer;

public class BDLocation extends android.location.Location {
    private String country, countryCode, administrativeArea, city, district;

    public BDLocation(android.location.Location fix, Address address) {
        super(fix);
        if (address != null) {
            country = address.getCountryName();
            countryCode = address.getCountryCode();
            administrativeArea = address.getAdminArea();
            city = address.getLocality();
            district = address.getSubLocality();
        }
    }

    private static String ascii(String name) {
        return name == null ? null : Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** no source of disputed areas on the device */
    public boolean getIsDisputed() {
        return false;
    }

    public String getCountryAsciName() {
        return ascii(country);
    }

    public String getSubdivisionAsciName() {
        return ascii(administrativeArea);
    }

    public String getCityAsciName() {
        return ascii(city);
    }

    public String getDistrictAsciName() {
        return ascii(district);
    }

    /** GeoName ids have no source on the device: 0 */
    public long getCountryId() {
        return 0;
    }

    public long getSubdivisionId() {
        return 0;
    }

    public long getCityId() {
        return 0;
    }

    public long getDistrictId() {
        return 0;
    }

    @Override
    public String toString() {
        return "BDLocation{" + getLatitude() + "," + getLongitude() + " " + countryCode + "/" + city + '}';
    }
}
