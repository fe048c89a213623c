/*
 * Collects add requests and posts them as {"requests": [...]} to a URL the caller supplies, not
 * one built from a model. It then parses the answer as a QueryCommonResponse of the type set
 * earlier.
 */
package com.norvatec.multipoint.sal.thor;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.sal.commom.AbstractSao;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.QueryCommonResponse;
import com.norvatec.multipoint.utils.JSONHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends add requests to a named endpoint whose answer is a single value, such as the pay code.
 */
public abstract class AddCommonApi extends AbstractSao {

    public static class Builder<R> {

        /**
         * An empty anonymous subclass of the abstract class, created only to reach postRequest.
         */
        private final AddCommonApi api = new AddCommonApi() {};

        private final List<AddRequest> requests = new ArrayList<>();

        private Type type;

        public Builder<R> addRequest(AddRequest request) {
            requests.add(request);
            return this;
        }

        /**
         * Must come before execute, which parses with this type.
         */
        public Builder<R> setType(TypeReference<QueryCommonResponse<R>> ref) {
            this.type = ref.getType();
            return this;
        }

        /**
         * Unlike AddApi, this takes the full endpoint URL from the caller, so no model name or
         * action is filled in.
         */
        public QueryCommonResponse<R> execute(String url) throws Exception {
            // A non-2xx status throws from postRequest before any parsing, so rs is always the
            // server's own answer.
            String rs = api.postRequest(url, JSONHelper.toJSONString(Collections.singletonMap("requests", requests)), true);
            return JSONHelper.fromJson(rs, type);
        }
    }
}
