/*
 * Loads clinics, derives the city list from them, and narrows the clinic list by the user's city,
 * shop, clinic type and detailed filter options before pushing the results to CloudClinicsView.
 * load fetches either the account's managed clinic or a bulk query, keeps the clinics and cities
 * in fields, then runs doFilter and a one-time IP-based city lookup. The choose methods only
 * record selections and fetch the area and shop lists for the view, so the clinic list changes
 * only when doFilter runs again. doFilter stacks one RxJava filter per active selection over the
 * cached clinics and delivers the survivors with reset set to true.
 */
package com.norvatec.multipoint.ui.clinics;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.data.ClinicRepository;
import com.norvatec.multipoint.data.IPAddressRepository;
import com.norvatec.multipoint.data.LocationRepository;
import com.norvatec.multipoint.data.bean.City;
import com.norvatec.multipoint.data.bean.CityArea;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.CoopClinicRoom;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.LocationShop;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.ui.clinics.filter.info.ClinicFilterInfoData;
import com.norvatec.multipoint.ui.clinics.filter.info.ClinicFilterOptionData;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.utils.rx.ZipBiFunction;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudClinicsPresenter extends BasePresenter {
    //取出诊所某个字段的值，用于和筛选项比较
    interface GetClinicFieldValue {
        /**
         * Returns every value the clinic holds for one field, so single-valued fields come back as
         * a one-element array; filterInfoPredicate keeps the clinic when any of them equals a
         * selected option.
         */
        Integer[] getValue(Clinic clinic);
    }

    private final CloudClinicsView mView;
    private final ClinicRepository mCloudClinicRepository;
    private final IPAddressRepository mIPAddressRepository;
    private final LocationRepository mLocationRepository;

    public CloudClinicsPresenter(CloudClinicsView view) {
        mView = view;
        mCloudClinicRepository = new ClinicRepository();
        mIPAddressRepository = new IPAddressRepository();
        mLocationRepository = new LocationRepository();
    }

    /**
     * Cache for getLastCity; chooseCity overwrites it together with the persisted copy.
     */
    private City _lastCity;

    public City getLastCity() {
        // AppConfig is read only while the cache is null; a stored empty string falls back to
        // City.all.
        if (_lastCity != null) return _lastCity;
        String extra = AppConfig.getStringExtra(AppConfig.AppKey.lastChooseCity);
        return _lastCity = StringUtil.isEmpty(extra) ? City.all : JSONHelper.fromJson(extra, City.class);
    }

    public void load() {
        Flowable<List<Clinic>> list;
        // When the account role equals 3, only that dentist's managed clinic is fetched and
        // wrapped into a list; other roles get queryAll(0, 100).
        if (AccountHelper.getInstance().getRole() == 3) {
            Dentist dentist = AccountHelper.getInstance().getAccount();
            list = mCloudClinicRepository.get(dentist.getManageClinicId()).toList().toFlowable();
        } else {
            list = mCloudClinicRepository.queryAll(0, 100);
        }

        addSubscription(list
                .map(clinics -> {
                    // Keying by city id leaves one City per distinct id, so three clinics spread
                    // over two cities yield two City entries.
                    Map<Integer, City> map =
                            CollectionUtils.toMap(clinics, Clinic::getCityId,
                                    clinic -> new City(clinic.getCityId(), clinic.getCityName()));
                    return new ZipBiFunction.ZipData<>(clinics, map.values());
                })
                .compose(new AsynThread<>())
                .subscribe(result -> {
                            // Both fields must be set before doFilter runs, since doFilter treats
                            // a null allCities as not loaded and would start load again.
                            totalClinics = result.getT1();
                            allCities = new LinkedList<>(result.getT2());
                            // City.all goes first so the view lists it ahead of the derived
                            // cities.
                            allCities.add(0, City.all);
                            mView.hideLoading();
                            mView.setCities(allCities);
                            doFilter();
                            // Runs after allCities is filled because queryAddress matches the
                            // located city by name against that list.
                            queryAddress();
                        },
                        error -> {
                            mView.hideLoading();
                            mView.showError(RxException.create(error).getMessage());
                        }));
    }

    /**
     * Set only in the success callback, so a failed lookup lets the next load try again.
     */
    private boolean hasQueryUserAddress = false;

    private void queryAddress() {
        if (hasQueryUserAddress) {
            return;
        }
        addSubscription(mIPAddressRepository
                .getAddress()
                .map(city -> {
                    Map<String, City> map = CollectionUtils.toMap(allCities, City::getName);
                    // A located name absent from allCities, including one spelled differently,
                    // maps to City.all.
                    return map.containsKey(city.getName()) ? map.get(city.getName()) : City.all;
                })
                .compose(new AsynThread<>())
                .subscribe(city -> {
                    hasQueryUserAddress = true;
                    if (city.getId() <= 0) { // 未匹配到城市
                        return;
                    }
                    // The prompt is shown only when the located city differs by id from the one
                    // last chosen or stored.
                    if (!getLastCity().getId().equals(city.getId())) {
                        mView.showUserCityChoose(city);
                    }
                }));
    }

    private List<City> allCities;
    private List<CityArea> cityAreas;
    private List<LocationShop> cityShops;

    private List<Clinic> totalClinics;

    private City mSelectedCity; //选中的城市
    private CityArea mSelectedArea; //选中的地区
    private LocationShop mSelectedShop; // 选中的商圈
    private Integer mSelectedType; //选中的类型

    private ClinicFilterInfoData filterInfoData;

    /**
     * Persists the choice and clears area and shop, since they belong to the previous city; none
     * of the choose methods call doFilter, so callers must call it to see the new list.
     */
    public void chooseCity(City city) {
        _lastCity = city;
        AppConfig.saveStringExtra(AppConfig.AppKey.lastChooseCity, JSONHelper.toJson(city));
        this.mSelectedCity = city;
        this.mSelectedArea = null;
        this.mSelectedShop = null;
        //查询所有的区
        if (city.getId() > 0) {
            // Areas are fetched only for a positive id; otherwise cityAreas keeps whatever it held
            // before.
            queryAreas(city.getId());
        }
    }

    public void chooseArea(CityArea area) {
        this.mSelectedArea = area;
        // A shop from the previous area no longer applies, so it is dropped before the new area's
        // shops load.
        this.mSelectedShop = null;
        //查询区下所有的商圈
        if (area != null) {
            queryShops(area.getId());
        }
    }

    public void chooseShop(LocationShop shop) {
        this.mSelectedShop = shop;
    }

    public void chooseClinicType(Integer clinicType) {
        this.mSelectedType = clinicType;
    }

    public void queryAreas(Integer cityId) {
        addSubscription(mLocationRepository.queryCityArea(cityId)
                .compose(new AsynThread<>())
                .subscribe(result -> {
                    // A synthetic entry with id 0 is put at index 0; choosing it makes queryShops
                    // clear the shop list instead of querying.
                    CityArea area = new CityArea();
                    area.setId(0);
                    area.setName("全部");
                    result.add(0, area);

                    cityAreas = result;
                    mView.setCityAreas(result);
                }, throwable -> mView.showError(RxException.create(throwable).getMessage())));
    }


    public void queryShops(Integer areaId) {
        // Id 0 is the synthetic 全部 area added in queryAreas, which has no shop list, so the view
        // gets null.
        if (areaId == 0) { //没有全部商圈
            cityShops = null;
            mView.setCityShops(null);
            return;
        }
        addSubscription(mLocationRepository.queryCityShop(areaId)
                .compose(new AsynThread<>())
                .subscribe(result -> {
                    cityShops = result;
                    mView.setCityShops(result);
                }, throwable -> mView.showError(RxException.create(throwable).getMessage())));
    }

    public void doFilter() {
        // Calling doFilter before data arrives restarts loading; load's success callback calls
        // doFilter again, so the filtering still happens with the current selections.
        if (allCities == null) {
            //此时还没有加载完成信息
            clearSubscriptions();
            load();
            return;
        }
        // Filters stack, so a clinic must pass every active one; mSelectedArea is not checked
        // here, and the area matters only through the shop picked under it.
        Flowable<Clinic> flowable = Flowable.fromIterable(totalClinics);
        if (mSelectedCity != null) {
            flowable = flowable.filter(filterCityPredicate(mSelectedCity));
        }
        if (mSelectedShop != null) {
            flowable = flowable.filter(filterShopPredicate(mSelectedShop));
        }
        if (mSelectedType != null) {
            flowable = flowable.filter(filterClinicTypePredicate(mSelectedType));
        }
        // Each option group below adds its own filter, so a clinic must match at least one
        // selected value in every group not set to all.
        if (filterInfoData != null) {
            flowable = flowable
                    .filter(filterInfoPredicate(filterInfoData.roomTypeDatas, clinic -> {
                        List<Integer> roomTypes = new LinkedList<>();
                        if (clinic.getCoopClinicRooms() != null) {
                            for (CoopClinicRoom room : clinic.getCoopClinicRooms()) {
                                roomTypes.add(room.getRoomType());
                            }
                        }
                        return roomTypes.toArray(new Integer[0]);
                    }))
                    .filter(filterInfoPredicate(filterInfoData.basicEquipmentsDatas, clinic -> stringValueToIntegerArray(clinic.getBasicEquipments())))
                    .filter(filterInfoPredicate(filterInfoData.highEquipmentsDatas, clinic -> stringValueToIntegerArray(clinic.getHighEquipments())))
                    .filter(filterInfoPredicate(filterInfoData.offerNurseDatas, clinic -> new Integer[]{clinic.getOfferNurse()}))
                    .filter(filterInfoPredicate(filterInfoData.supportDiseaseDatas, clinic -> stringValueToIntegerArray(clinic.getSupportDisease())))
                    .filter(filterInfoPredicate(filterInfoData.hasParkDatas, clinic -> new Integer[]{clinic.getHasPark()}))
                    .filter(filterInfoPredicate(filterInfoData.offerWhiteSuitDatas, clinic -> new Integer[]{clinic.getOfferWhiteSuit()}));
        }

        // No scheduler is composed here, so the iteration and the setCloudClinics call run in the
        // subscribing thread; on failure the error is only logged and setCloudClinics is not
        // called.
        addSubscription(flowable.toList()
                .subscribe(data -> mView.setCloudClinics(true, data), throwable -> LogUtils.e(throwable.getMessage(), throwable)));
    }

    /**
     * Parses comma-separated ids, e.g. "1,4,7" becomes [1, 4, 7]; null or an empty string gives an
     * empty array.
     */
    private Integer[] stringValueToIntegerArray(String s) {
        List<Integer> list = new LinkedList<>();
        if (!StringUtil.isEmpty(s)) {
            String[] array = s.split(",");
            for (String value : array) {
                // A blank segment throws NumberFormatException, which reaches the error callback in
                // doFilter.
                list.add(Integer.valueOf(value));
            }
        }
        return list.toArray(new Integer[0]);
    }

    Predicate<Clinic> filterCityPredicate(City city) {
        // Id 0 passes every clinic; otherwise ids are compared with equals, so a city id of 12
        // keeps only clinics whose getCityId is 12.
        return clinic -> city.getId() == 0 || city.getId().equals(clinic.getCityId());
    }

    Predicate<Clinic> filterShopPredicate(LocationShop shop) {
        return clinic -> {
            // A clinic passes when any of its shop ids equals the chosen shop's id; an empty id
            // list rejects it.
            for (Integer shopId : clinic.getShopIds()) {
                if (shop.getId().equals(shopId)) {
                    return true;
                }
            }
            return false;
        };
    }

    Predicate<Clinic> filterClinicTypePredicate(Integer clinicType) {
        // Type 0 keeps every clinic; any other value must equal getClinicType.
        return clinic -> clinicType == 0 || clinicType.equals(clinic.getClinicType());
    }

    Predicate<Clinic> filterInfoPredicate(List<ClinicFilterOptionData> selectedOptions, GetClinicFieldValue getTargetValue) {
        //如果选择了全部的，就直接返回true，否则至少要包含一个选择值
        if (selectedOptions.get(0).getValue().equals(-1)) {
            return clinic -> true;
        }

        return clinic -> {
            Integer[] targetValue = getTargetValue.getValue(clinic);
            //使用set是因为不会出现重复项，所以如果交集大于0说明存在匹配
            Set<Integer> clinicValues = new HashSet<Integer>() {{
                for (Integer value : targetValue) {
                    add(value);
                }
            }};
            // The selected set is rebuilt for each clinic the predicate tests.
            Set<Integer> filterValues = new HashSet<Integer>() {{
                for (ClinicFilterOptionData data : selectedOptions) {
                    add(data.getValue());
                }
            }};
            clinicValues.retainAll(filterValues);

            return clinicValues.size() > 0;
        };
    }

    public List<City> getAllCities() {
        // Null until load succeeds; once loaded, City.all is its first element.
        return allCities;
    }

    public List<CityArea> getCityAreas() {
        return cityAreas;
    }

    public List<LocationShop> getCityShops() {
        return cityShops;
    }

    public City getSelectedCity() {
        return mSelectedCity;
    }

    public ClinicFilterInfoData getFilterInfoData() {
        return filterInfoData;
    }

    /**
     * Takes effect on the next doFilter; null turns off every detailed option filter.
     */
    public void setFilterInfoData(ClinicFilterInfoData filterInfoData) {
        this.filterInfoData = filterInfoData;
    }
}
