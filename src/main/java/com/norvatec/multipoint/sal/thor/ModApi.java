/*
 * Sends a batch of modification requests and parses the reply into a typed ModResponse. Each
 * execute overload sets the target, a ModelType or a URL, on the AbsModTask parent, stores the
 * request array and calls post. post passes the array to commandMod and decodes the returned
 * string with the stored Type. The Builder wraps an anonymous subclass of the abstract class,
 * collects requests in a list and puts extras on the api, and turns the list into an array only
 * when execute is called. The response Type must be set before execute.
 */
package com.norvatec.multipoint.sal.thor;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.sal.thor.api.BaseTypeField;
import com.norvatec.multipoint.sal.thor.api.ModRequest;
import com.norvatec.multipoint.sal.thor.api.ModResponse;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.RequestExtraDict;
import com.norvatec.multipoint.utils.JSONHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class ModApi<R, T extends BaseTypeField> extends AbsModTask<T> {

    private ModRequest<T>[] requests;
    
    private Type type;
    
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ModResponse<R> execute(ModelType modelType, ModRequest<T>[] requests) throws Exception {
        super.setModelType(modelType);
        this.requests = requests;
        return this.post();
    }

    public ModResponse<R> execute(String url, ModRequest<T>[] requests) throws Exception {
        super.setUrl(url);
        this.requests = requests;
        return this.post();
    }

    private  ModResponse<R> post() throws  Exception{
        String rs = commandMod(requests);
        return JSONHelper.fromJson(rs,type);
    }

    public static class Builder<R> {
        private ModApi<R, BaseTypeField> api;

        public Builder() {
            this.api = new ModApi<R, BaseTypeField>(){};
        }

        public Builder<R> setType(TypeReference<ModResponse<R>> ref){
            this.api.setType(ref.getType());
            return this;
        }

        public ModApi<R, BaseTypeField> buidApi() {
            return api;
        }

        /**
         * Kept in insertion order and never cleared, so execute copies the whole list each time;
         * requests added after one execute are sent together with all earlier ones on the next.
         */
        private List<ModRequest> requests = new ArrayList<>();

        public Builder<R> addRequest(ModRequest<BaseTypeField> request) {
            this.requests.add(request);
            return this;
        }

        public Builder<R> addRequestList(List<ModRequest<BaseTypeField>> requestList) {
            requests.addAll(requestList);
            return this;
        }

        /**
         * Extras go straight onto the api, unlike requests, which wait in the Builder until
         * execute.
         */
        public Builder<R> addExtra(RequestExtraDict key,Object data){
            this.api.addExtra(key,data);
            return this;
        }

        public ModResponse<R> execute(String url) throws Exception {
            ModRequest[] arr = new ModRequest[requests.size()];
            requests.toArray(arr);
            return api.execute(url, arr);
        }

        public ModResponse<R> execute(ModelType modelType) throws Exception {
            ModRequest[] arr = new ModRequest[requests.size()];
            requests.toArray(arr);
            return api.execute(modelType, arr);
        }
    }
}
