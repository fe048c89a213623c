/*
 * Collects delete requests and posts them together as {"requests": [...]} to a model's del URL
 * with the operator header, then parses the answer into a DelResponse.
 */
package com.norvatec.multipoint.sal.thor;

import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.sal.commom.AbstractSao;
import com.norvatec.multipoint.sal.thor.api.DelRequest;
import com.norvatec.multipoint.sal.thor.api.DelResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.utils.JSONHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deletes records of one model in one command, each request by id or by conditions.
 */
public abstract class DelApi extends AbstractSao {

    public static class Builder<V> {

        /**
         * An empty anonymous subclass of the abstract class, used to reach the protected
         * postRequest.
         */
        private final DelApi api = new DelApi() {};

        /**
         * Requests are sent in the order they were added.
         */
        private final List<DelRequest> requests = new ArrayList<>();

        public Builder<V> addRequest(DelRequest request) {
            requests.add(request);
            return this;
        }

        /**
         * Each id in the answer's data is a record that was deleted; an id that matched nothing is
         * simply absent, so compare keys to detect misses.
         */
        public DelResponse execute(ModelType modelType) throws Exception {
            String url = String.format(Constant.REQUEST_URL, modelType.name(), OpType.del.name());
            String rs = api.postRequest(url, JSONHelper.toJSONString(Collections.singletonMap("requests", requests)), true);
            return JSONHelper.fromJson(rs, DelResponse.class);
        }
    }
}
