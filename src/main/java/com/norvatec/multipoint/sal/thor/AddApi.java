/*
 * Builds a batch of add requests for one model and posts them together as {"requests": [...]} to
 * that model's add URL with the operator header. It then parses the text answer into an
 * AddResponse of the record type set beforehand.
 */
package com.norvatec.multipoint.sal.thor;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.sal.commom.AbstractSao;
import com.norvatec.multipoint.sal.thor.api.AddRequest;
import com.norvatec.multipoint.sal.thor.api.AddResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.utils.JSONHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds records of one model in one command; the answer maps each new id to its record.
 */
public abstract class AddApi<R> extends AbstractSao {

    /**
     * Nested inside AddApi, so it may call the protected postRequest on the instance it holds.
     */
    public static class Builder<R> {

        /**
         * AddApi is abstract, so an empty anonymous subclass is the only way to get an instance.
         */
        private final AddApi<R> api = new AddApi<R>() {};

        private final List<AddRequest> requests = new ArrayList<>();

        /**
         * Has no default: execute parses with whatever was set, so setType must be called first.
         */
        private Type type;

        public Builder<R> addRequest(AddRequest request) {
            requests.add(request);
            return this;
        }

        /**
         * A TypeReference keeps the full generic type AddResponse<R>, which a plain Class object
         * would lose to erasure.
         */
        public Builder<R> setType(TypeReference<AddResponse<R>> ref) {
            this.type = ref.getType();
            return this;
        }

        public AddResponse<R> execute(ModelType modelType) throws Exception {
            String url = String.format(Constant.REQUEST_URL, modelType.name(), OpType.add.name());
            // Only the requests go in the body, with no extras map, and identity true adds
            // X-Opt-Id once an operator is logged in.
            String rs = api.postRequest(url, JSONHelper.toJSONString(Collections.singletonMap("requests", requests)), true);
            return JSONHelper.fromJson(rs, type);
        }
    }
}
