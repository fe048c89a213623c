package com.norvatec.multipoint.sal.thor;

import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.sal.commom.AbstractSao;
import com.norvatec.multipoint.sal.thor.api.BaseTypeField;
import com.norvatec.multipoint.sal.thor.api.ModRequest;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.RequestExtraDict;
import com.norvatec.multipoint.utils.JSONHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends mod requests as one command: {"requests": [...], "extras": extras}, posted to the given
 * url or, without one, to the model's mod url.
 */
public abstract class AbsModTask<T extends BaseTypeField> extends AbstractSao {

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

    protected String commandMod(ModRequest<T>[] requests) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("requests", Arrays.asList(requests));
        body.put("extras", extras);
        String target = url != null ? url : String.format(Constant.REQUEST_URL, modelType.name(), OpType.mod.name());
        return postRequest(target, JSONHelper.toJSONString(body), true);
    }
}
