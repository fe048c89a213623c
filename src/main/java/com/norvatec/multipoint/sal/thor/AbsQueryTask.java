package com.norvatec.multipoint.sal.thor;

import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.sal.commom.AbstractSao;
import com.norvatec.multipoint.sal.thor.api.CommonRequest;
import com.norvatec.multipoint.sal.thor.api.ConditionField;
import com.norvatec.multipoint.sal.thor.api.GroupByRequest;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.RequestExtraDict;
import com.norvatec.multipoint.utils.JSONHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends read requests. The body is {"request": request, "extras": extras}, posted to the given
 * url or, without one, to the model's url for the action (get or group).
 */
public abstract class AbsQueryTask<C extends ConditionField> extends AbstractSao {

    private ModelType modelType;

    private String url;

    private Map<RequestExtraDict, Object> extras;

    /**
     * Drops any url set before, so the model decides where the request goes.
     */
    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
        this.url = null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addExtra(RequestExtraDict key, Object data) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, data);
    }

    protected String query(QueryRequest<C> request) throws Exception {
        return post(OpType.get.name(), request);
    }

    protected String query(GroupByRequest<C> request) throws Exception {
        return post("group", request);
    }

    private String post(String action, CommonRequest request) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("request", request);
        body.put("extras", extras);
        String target = url != null ? url : String.format(Constant.REQUEST_URL, modelType.name(), action);
        return postRequest(target, JSONHelper.toJSONString(body), true);
    }
}
