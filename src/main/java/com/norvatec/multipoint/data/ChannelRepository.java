/*
 * Loads the list of channels from the data service as an RxJava Flowable, asking for only the id
 * and name columns that getFields lists.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.Channel;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointChannel.MultiPointChannelConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointChannel.MultiPointChannelTypeField;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.List;

public class ChannelRepository {

    /**
     * The id >= 0 condition matches every row with a non-negative id, and results are ordered by
     * name with the order flag set to false; the typed response goes to RxUtils.subscriberResult.
     */
    public Flowable<List<Channel>> query() {
        return RxUtils.create(emitter -> {
            QueryRequest request = new QueryRequest();
            request.addFields(getFields());
            request.addCondition(ConditionFunc.GE, MultiPointChannelConditionField.id, 0);
            request.addOrderBy(MultiPointChannelTypeField.name, false);
            RxUtils.subscriberResult(emitter, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Channel>>() {
                    })
                    .execute(ModelType.multiPointChannel));
        });
    }

    /**
     * Returns a new array on each call, so callers can't alter a shared copy.
     */
    public static String[] getFields() {
        return new String[]{
                MultiPointChannelTypeField.id.name(),
                MultiPointChannelTypeField.name.name()
        };
    }
}
