/*
 * Keeps a position and its address as plain fields. address and accuracy have no setter, so code
 * in the same package sets them directly. clone() copies by writing to a Parcel and reading it
 * back, so writeToParcel and CREATOR must keep the fields in the same order.
 */
package com.amap.api.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap location SDK's result (the SDK needs the vendor's location servers and a
 * device); see {@link AMapLocationClient}. A plain Parcelable holding a position and its address.
 */
public class AMapLocation implements Parcelable {
    private final String provider;
    private String country, province, city, cityCode, district, street, streetNum, adCode;
    String address;
    private double latitude, longitude;
    float accuracy;

    public AMapLocation(String provider) {
        this.provider = provider;
    }

    @Override
    public AMapLocation clone() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        p.setDataPosition(0);
        AMapLocation copy = CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    public String getProvider() { return provider; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNum() { return streetNum; }
    public String getAdCode() { return adCode; }
    public String getAddress() { return address; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getAccuracy() { return accuracy; }

    public void setCountry(String country) { this.country = country; }
    public void setProvince(String province) { this.province = province; }
    public void setCity(String city) { this.city = city; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public void setDistrict(String district) { this.district = district; }
    public void setStreet(String street) { this.street = street; }
    public void setNumber(String streetNum) { this.streetNum = streetNum; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        for (String s : new String[]{country, province, city, cityCode, district, street, streetNum, adCode, address}) {
            dest.writeString(s);
        }
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(accuracy);
    }

    public static final Creator<AMapLocation> CREATOR = new Creator<AMapLocation>() {
        @Override
        public AMapLocation createFromParcel(Parcel in) {
            AMapLocation l = new AMapLocation(in.readString());
            l.country = in.readString();
            l.province = in.readString();
            l.city = in.readString();
            l.cityCode = in.readString();
            l.district = in.readString();
            l.street = in.readString();
            l.streetNum = in.readString();
            l.adCode = in.readString();
            l.address = in.readString();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.accuracy = in.readFloat();
            return l;
        }

        @Override
        public AMapLocation[] newArray(int size) {
            return new AMapLocation[size];
        }
    };
}
