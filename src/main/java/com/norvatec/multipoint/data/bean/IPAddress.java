package com.norvatec.multipoint.data.bean;

/**
 * Answer of the IP location service: the city's numeric adcode and its name.
 */
public class IPAddress {

    private String adcode;
    private String city;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
