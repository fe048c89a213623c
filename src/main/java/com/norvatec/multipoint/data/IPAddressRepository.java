/*
 * Looks up the current city from the IP-address service at Constant.IP_ADDRESS_URL through
 * NetHelper. It parses the JSON body into an IPAddress and copies its adcode and city into a City.
 * Because emission sits in the finally block, the Flowable yields exactly one City and completes,
 * whether the lookup succeeds or fails.
 */
package com.norvatec.multipoint.data;

import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.City;
import com.norvatec.multipoint.data.bean.IPAddress;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.NetHelper;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import okhttp3.Response;

/**
 * 获取IP地址信息的API：Constant.IP_ADDRESS_URL
 */
public class IPAddressRepository {

    /**
     * 获取当前城市
     */
    public Flowable<City> getAddress() {
        return RxUtils.<City>create(
                emitter -> {
                    // Created before the try, so every failure path emits this City with nothing
                    // set instead of an error.
                    City city = new City();
                    try {
                        Response response = NetHelper.getInstance().get(Constant.IP_ADDRESS_URL);
                        // On a non-success status the response is closed before returning. The
                        // finally block still emits the empty City.
                        if (!response.isSuccessful()) {
                            response.close();
                            return;
                        }
                        // OkHttp's ResponseBody.string() reads the body fully and closes it, so
                        // the success path needs no explicit close.
                        IPAddress ipAddress = JSONHelper.fromJson(response.body().string(), IPAddress.class);
                        if (ipAddress.getAdcode() == null) {
                            return;
                        }
                        // A non-numeric adcode throws NumberFormatException before the name is
                        // set, so the caught case emits a City with neither id nor name.
                        city.setId(Integer.parseInt(ipAddress.getAdcode()));
                        city.setName(ipAddress.getCity());
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage(), e);
                    } finally {
                        // Runs after every return and every caught exception, which guarantees the
                        // single onNext followed by onComplete.
                        emitter.onNext(city);
                        emitter.onComplete();
                    }
                }
        );
    }
}
