/*
 * Reads the merchant info records that belong to one dentist through QueryApi, with the call
 * wrapped in a Flowable by RxUtils.create.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.DentistMerchantInfo;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointDentistMerchantInfo.MultiPointDentistMerchantInfoTypeField;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.List;

public class DentistMerchantInfoRepository {

    /**
     * Returns every record whose multiPointDentistId equals the given id, as a list passed through
     * subscriberResult. No ordering or limit is set.
     */
    public Flowable<List<DentistMerchantInfo>> queryByDentistId(Integer dentistId) {
        return RxUtils.create(e -> {
            QueryRequest request = new QueryRequest();
            request.addFields(getFields());
            request.addCondition(ConditionFunc.EQ, MultiPointDentistMerchantInfoTypeField.multiPointDentistId, dentistId);
            RxUtils.subscriberResult(e, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<DentistMerchantInfo>>() {
                    })
                    .execute(ModelType.multiPointDentistMerchantInfo));
        });
    }

    /**
     * Only id, name and status are requested, so other bean fields are not filled from this query.
     * The method is static and package-visible, so code in this package can call it without an
     * instance.
     */
    static String[] getFields() {
        return new String[]{
                MultiPointDentistMerchantInfoTypeField.id.name(),
                MultiPointDentistMerchantInfoTypeField.name.name(),
                MultiPointDentistMerchantInfoTypeField.status.name(),
        };
    }

}
