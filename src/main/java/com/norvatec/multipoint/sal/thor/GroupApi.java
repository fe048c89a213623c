/*
 * Sends one group-by query and parses the reply into a typed GroupByResponse. Either execute
 * overload sets the target, a ModelType or a URL, on the AbsQueryTask parent, stores the request
 * and calls post. post passes the request to query and hands the returned string and the stored
 * Type to JSONHelper.fromJson. The Builder creates an anonymous subclass, since GroupApi is
 * abstract, takes the response Type from a fastjson TypeReference and keeps the request itself
 * until execute. setType must run before execute, because post reads the stored Type.
 */
package com.norvatec.multipoint.sal.thor;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.sal.thor.api.ConditionField;
import com.norvatec.multipoint.sal.thor.api.GroupByRequest;
import com.norvatec.multipoint.sal.thor.api.GroupByResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.utils.JSONHelper;

import java.lang.reflect.Type;

public abstract class GroupApi<R, C extends ConditionField> extends AbsQueryTask<C> {

    private GroupByRequest<C> queryRequest;

    private Type type;

    public void setType(Type type) {
        this.type = type;
    }

    public GroupByResponse<R> execute(ModelType modelType, GroupByRequest<C> queryRequest)
            throws Exception {
        super.setModelType(modelType);
        this.queryRequest = queryRequest;
        return this.post();
    }

    public GroupByResponse<R> execute(String url, GroupByRequest<C> queryRequest)
            throws Exception {
        super.setUrl(url);
        this.queryRequest = queryRequest;
        return this.post();
    }

    private GroupByResponse<R> post() throws Exception {
        String rs = query(queryRequest);
        return JSONHelper.fromJson(rs,type);
    }

    public static class Builder<R, C extends ConditionField> {

        private GroupApi<R, C> api = new GroupApi<R, C>(){};

        public Builder<R, C> setType(TypeReference<GroupByResponse<R>> ref){
            this.api.setType(ref.getType());
            return this;
        }

        public GroupApi<R, C> buidApi(){
            return api;
        }

        /**
         * Held by the Builder, not by the api, and passed on at each execute; it stays null if
         * setRequest was never called.
         */
        private GroupByRequest<C> queryRequest;

        public GroupByRequest<C> getRequest() {
            return queryRequest;
        }

        public Builder<R, C> setRequest(GroupByRequest<C> queryRequest) {
            this.queryRequest = queryRequest;
            return this;
        }

        public GroupByResponse<R> execute(String url)
                throws Exception {
            return api.execute(url, queryRequest);
        }

        public GroupByResponse<R> execute(ModelType modelType)
                throws Exception {
            return api.execute(modelType, queryRequest);
        }
    }
}
