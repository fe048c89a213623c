/*
 * Reads toolkit records for a disease id from the multiPointToolkit model through the thor
 * QueryApi, with each request built inside RxUtils.create. exits asks for at most one id and turns
 * the resulting list into a Boolean. query fetches every matching toolkit with the columns from
 * getFields, ordered by priority. No state is kept between calls.
 */
package com.norvatec.multipoint.data;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.data.bean.Toolkit;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.ConditionFunc;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.multiPointToolkit.MultiPointToolkitConditionField;
import com.norvatec.multipoint.sal.thor.api.multiPointToolkit.MultiPointToolkitTypeField;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.rx.RxUtils;

import io.reactivex.Flowable;

import java.util.List;

public class ToolkitRepository {

    public Flowable<Boolean> exits(Integer diseaseId) {
        // The explicit <List<Toolkit>> type fixes the result type of create, since the Flowable is
        // then mapped to Boolean and the compiler cannot infer it from the return type. The map
        // turns a non-empty list into true and an empty one into false.
        return RxUtils.<List<Toolkit>>create(subscriber -> {
            QueryRequest<MultiPointToolkitConditionField> request = new QueryRequest<>();
            request.addFields(MultiPointToolkitTypeField.id.name());
            request.addCondition(ConditionFunc.EQ, MultiPointToolkitConditionField.multiPointDiseaseId, diseaseId);
            // One row is enough to prove that a toolkit exists, and only the id column is fetched.
            request.setLimits(1);
            RxUtils.subscriberResult(subscriber, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Toolkit>>() {
                    })
                    .execute(ModelType.multiPointToolkit));
        }).map(e -> !CollectionUtils.isEmpty(e));
    }

    /**
     * 根据diseaseId查询器械工具包
     */
    public Flowable<List<Toolkit>> query(Integer diseaseId) {

        return RxUtils.create(subscriber -> {
            QueryRequest<MultiPointToolkitConditionField> request = new QueryRequest<>();
            request.addFields(getFields());
            request.addCondition(ConditionFunc.EQ, MultiPointToolkitConditionField.multiPointDiseaseId, diseaseId);
            // An offset of 0 with a limit of Integer.MAX_VALUE asks for all matching toolkits in a
            // single page.
            request.setLimits(0, Integer.MAX_VALUE);
            request.addOrderBy(MultiPointToolkitTypeField.priority, false);

            RxUtils.subscriberResult(subscriber, new QueryApi.Builder()
                    .setRequest(request)
                    .setType(new TypeReference<QueryResponse<Toolkit>>() {
                    })
                    .execute(ModelType.multiPointToolkit));

        });
    }

    private String[] getFields() {
        return new String[]{
                MultiPointToolkitTypeField.id.name(),
                MultiPointToolkitTypeField.name.name(),
                MultiPointToolkitTypeField.model.name(),
                MultiPointToolkitTypeField.images.name(),
                MultiPointToolkitTypeField.multiPointDiseaseId.name(),
                MultiPointToolkitTypeField.priority.name(),
        };
    }
}
