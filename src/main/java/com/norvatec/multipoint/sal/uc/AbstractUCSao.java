/*
 * Base for calls to the UC endpoints. It resolves the request URL, either set directly or built
 * from a model type and action, then posts a field-keyed parameter map serialized as JSON. Either
 * setUrl or setModelType must run before postRequest, or getUrl throws.
 */
package com.norvatec.multipoint.sal.uc;

import android.text.TextUtils;

import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.sal.commom.AbstractSao;
import com.norvatec.multipoint.sal.uc.base.BaseTypeField;
import com.norvatec.multipoint.utils.JSONHelper;

import java.util.Map;

public abstract class AbstractUCSao<F extends BaseTypeField> extends AbstractSao {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	private UcModelType modelType;
	private UcAction action;

	public String getUrl() {
		if (TextUtils.isEmpty(url)){
			if(modelType == null || action == null){
				throw new RuntimeException("ModelType or Url ,must one not null");
			}
			// The built URL is cached in url, so a later setModelType call no longer changes it.
			url = String.format(Constant.UC_REQUEST_URL, modelType.name(), action.name());
		}
		return url;
	}

	public void setModelType(UcModelType modelType, UcAction action) {
		this.modelType = modelType;
		this.action = action;
	}

	protected String postRequest(Map<F,Object> params) throws Exception {
		return postRequest(getUrl(), JSONHelper.toJSONString(params),false);
	}
}
