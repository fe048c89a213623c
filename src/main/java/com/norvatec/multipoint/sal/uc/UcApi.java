/*
 * Generic UC request that collects a field-keyed parameter map and posts it through AbstractUCSao.
 * The target is a URL given directly or one built from a model type and action. The reply is read
 * into UcResponse<R> using a stored reflective Type. The nested Builder fills one instance
 * fluently, then executes it or hands it out. setType must come before execute, because post
 * passes the stored Type straight to JSONHelper.fromJson.
 */
package com.norvatec.multipoint.sal.uc;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.sal.uc.base.BaseTypeField;
import com.norvatec.multipoint.utils.JSONHelper;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class UcApi<R, T extends BaseTypeField> extends AbstractUCSao<T> {

	private Map<T, Object> params;
	private Type type;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * The type must describe UcResponse<R>, which Builder.setType ensures.
	 */
	private UcResponse<R> post() throws Exception {
		return JSONHelper.fromJson(postRequest(params), type);
	}

	public UcResponse<R> execute(String url) throws Exception{
		setUrl(url);
		return post();
	}

	/**
	 * Replaces the map wholesale and drops entries added earlier; later addParam calls write into
	 * the map passed here.
	 */
	public void setParams(Map<T, Object> params){
		this.params = params;
	}

	public void addParam(T key, Object value){
		// The map is created lazily as a LinkedHashMap, so parameters keep insertion order.
		if(params == null){
			params = new LinkedHashMap<>();
		}
		params.put(key, value);
	}

	/**
	 * If this instance already has a URL, set or built, that URL is reused and the new type and
	 * action have no effect.
	 */
	public UcResponse<R> execute(UcModelType type, UcAction action) throws Exception {
		setModelType(type, action);
		return post();
	}

	public static class Builder<R>{

		private UcApi<R,BaseTypeField> ucApi = new UcApi<>();

		public Builder<R> setParams(Map<BaseTypeField, Object> params){
			ucApi.setParams(params);
			return this;
		}

		public Builder<R> addParam(BaseTypeField key, Object object){
			ucApi.addParam(key, object);
			return this;
		}

		public Builder<R> setType(TypeReference<UcResponse<R>> type){
			ucApi.setType(type.getType());
			return this;
		}

		public UcApi<R,BaseTypeField> buidApi(){
			return ucApi;
		}

		public UcResponse<R> execute(String url) throws Exception{
			return ucApi.execute(url);
		}

		public UcResponse<R> execute(UcModelType type, UcAction action) throws Exception {
			return ucApi.execute(type, action);
		}
	}
}
