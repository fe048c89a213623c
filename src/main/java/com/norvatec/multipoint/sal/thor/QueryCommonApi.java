/*
 * Sends a single query and parses the reply into a QueryCommonResponse whose data can be of any
 * type. executeQueryCommon sets the URL on the AbsQueryTask parent, stores the request and calls
 * post. post decodes the string from query with the Type set beforehand through setType or the
 * Builder. Unlike QueryApi, it does no paging.
 */
package com.norvatec.multipoint.sal.thor;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.sal.thor.api.ConditionField;
import com.norvatec.multipoint.sal.thor.api.QueryCommonResponse;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.RequestExtraDict;
import com.norvatec.multipoint.utils.JSONHelper;

import java.lang.reflect.Type;

public abstract class QueryCommonApi<R, C extends ConditionField> extends AbsQueryTask<C> {

	private static final int pageSize = 1000;
	private QueryRequest<C> queryRequest;

	private Type type;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}


	public QueryCommonResponse<R> executeQueryCommon(String url, QueryRequest<C> queryRequest)
			throws Exception {
		super.setUrl(url);
		this.queryRequest = queryRequest;
		return this.post();
	}

	private QueryCommonResponse<R> post() throws Exception{	
		QueryCommonResponse<R> result = null;
		// A null request sends nothing, and post then returns null.
		if(this.queryRequest != null){
			String rs = query(queryRequest);
			result = JSONHelper.fromJson(rs,type);
		}
		return result;
	}

	public static class Builder<R> {

		/**
		 * Anonymous subclass, since QueryCommonApi is abstract; extras added through the Builder
		 * land on this instance.
		 */
		private QueryCommonApi<R, ConditionField> api = new QueryCommonApi<R, ConditionField>(){};

		public Builder<R> setType(TypeReference<QueryCommonResponse<R>> ref){
			this.api.setType(ref.getType());
			return this;
		}

		public Builder<R> addExtra(RequestExtraDict key,Object data){
			this.api.addExtra(key,data);
			return this;
		}

		private QueryRequest<ConditionField> queryRequest;

		public QueryRequest<ConditionField> getRequest() {
			return queryRequest;
		}

		public Builder<R> setRequest(QueryRequest<ConditionField> queryRequest) {
			this.queryRequest = queryRequest;
			return this;
		}

		public QueryCommonResponse<R> executeQueryCommon(String url)
				throws Exception {
			return api.executeQueryCommon(url, queryRequest);
		}
	}
}
