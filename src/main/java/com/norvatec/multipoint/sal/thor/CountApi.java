/*
 * Posts a single count request as {"request": ...} to a model's count URL with the operator
 * header, and parses the answer into a CountResponse.
 */
package com.norvatec.multipoint.sal.thor;

import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.sal.commom.AbstractSao;
import com.norvatec.multipoint.sal.thor.api.ConditionField;
import com.norvatec.multipoint.sal.thor.api.CountRequest;
import com.norvatec.multipoint.sal.thor.api.CountResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.utils.JSONHelper;

import java.util.Collections;

/**
 * Counts the records of one model that meet the request's conditions.
 */
public abstract class CountApi extends AbstractSao {

    public static class Builder<C extends ConditionField> {

        /**
         * An empty anonymous subclass of the abstract CountApi, used only to call postRequest.
         */
        private final CountApi api = new CountApi() {};

        /**
         * Holds one request only, and a second setRequest replaces the first.
         */
        private CountRequest<C> request;

        public Builder<C> setRequest(CountRequest<C> request) {
            this.request = request;
            return this;
        }

        public CountResponse execute(ModelType modelType) throws Exception {
            // The action is the literal "count" filled into REQUEST_URL next to the model name,
            // not an OpType value.
            String url = String.format(Constant.REQUEST_URL, modelType.name(), "count");
            String rs = api.postRequest(url, JSONHelper.toJSONString(Collections.singletonMap("request", request)), true);
            // CountResponse has no type parameter, so a plain Class is enough for parsing, unlike
            // the add builders.
            return JSONHelper.fromJson(rs, CountResponse.class);
        }
    }
}
