/*
 * Loads location lookup lists: the districts of a city from the dictionary area model, and the
 * chain shops of a district from the location shop model. Both methods build a QueryRequest with a
 * fixed field list, one EQ filter and an ordering, then emit the resulting list through RxUtils.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.CityArea;
import com.norvatec.multipoint.data.bean.LocationShop;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.dict.AreaConditionField;
import com.norvatec.multipoint.sal.thor.api.dict.AreaTypeField;
import com.norvatec.multipoint.sal.thor.api.multiPointLocationShop.MultiPointLocationShopConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointLocationShop.MultiPointLocationShopTypeField;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 获取门店及地址
 */

public class LocationRepository {

  /**
   * 获取所在城市的区县
   *
   * @param cityId
   * @return
   */
  public Flowable<List<CityArea>> queryCityArea(Integer cityId) {
    // The field array is built on each call outside the emitter lambda and captured by it.
    String[] fields = new String[]{
        AreaTypeField.aid.name(),
        AreaTypeField.cid.name(),
        AreaTypeField.name.name()
    };
    return RxUtils.create(emitter -> {
      QueryRequest queryRequest = new QueryRequest<>();
      queryRequest.addFields(fields);
      queryRequest.addCondition(ConditionFunc.EQ, AreaConditionField.cid, cityId);
      queryRequest.addOrderBy(AreaTypeField.aid, false);
      // The area model is reached through the dictionary URL template in Constant, formatted with
      // ModelType.area, while the shop query passes its model type directly.
      RxUtils.subscriberResult(emitter, new QueryApi.Builder()
          .setRequest(queryRequest)
          .setType(new TypeReference<QueryResponse<CityArea>>() {
          })
          .execute(String.format(Constant.DICT_REQUEST_URL, ModelType.area)));
    });
  }

  /**
   * 获取连锁门店
   *
   * @param areaId
   * @return
   */
  public Flowable<List<LocationShop>> queryCityShop(Integer areaId) {
    String[] fields = new String[]{
        MultiPointLocationShopTypeField.id.name(),
        MultiPointLocationShopTypeField.aid.name(),
        MultiPointLocationShopTypeField.cid.name(),
        MultiPointLocationShopTypeField.name.name(),
    };
    return RxUtils.create(emitter -> {
      QueryRequest queryRequest = new QueryRequest<>();
      queryRequest.addFields(fields);
      // Shops are matched on aid, the same field name that queryCityArea requests as each area's
      // id.
      queryRequest.addCondition(ConditionFunc.EQ, MultiPointLocationShopConditionField.aid, areaId);
      queryRequest.addOrderBy(MultiPointLocationShopConditionField.id, false);
      RxUtils.subscriberResult(emitter, new QueryApi.Builder()
          .setRequest(queryRequest)
          .setType(new TypeReference<QueryResponse<LocationShop>>() {
          })
          .execute(ModelType.multiPointLocationShop));
    });
  }

}
