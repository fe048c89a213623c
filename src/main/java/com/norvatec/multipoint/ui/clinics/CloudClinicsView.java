package com.norvatec.multipoint.ui.clinics;

import com.norvatec.multipoint.data.bean.City;
import com.norvatec.multipoint.data.bean.CityArea;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.LocationShop;

import java.util.List;

/**
 * Callbacks the presenter invokes from its subscribers; the presenter only ever passes true for
 * reset.
 */
public interface CloudClinicsView {
    void setCloudClinics(boolean reset, List<Clinic> clinics);

    void setCities(List<City> cities);

    void setCityAreas(List<CityArea> cityAreas);

    void setCityShops(List<LocationShop> cityShops);

    void showError(String message);

    void hideLoading();

    void showUserCityChoose(City city);
}
