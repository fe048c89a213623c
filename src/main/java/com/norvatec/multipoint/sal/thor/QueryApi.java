/*
 * Runs a query and parses the reply into a typed QueryResponse, fetching every page when the
 * request sets no limits. The public execute overloads set a ModelType or URL on the AbsQueryTask
 * parent, store the request and call post. The Builder's executeWithType instead sets a Type and
 * goes through postWithType, which sends the request once without paging. Both paths decode with
 * the Type stored by setType, so it must be set first.
 */
package com.norvatec.multipoint.sal.thor;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.sal.thor.api.ConditionField;
import com.norvatec.multipoint.sal.thor.api.ModelType;
import com.norvatec.multipoint.sal.thor.api.QueryRequest;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.thor.api.RequestExtraDict;
import com.norvatec.multipoint.utils.JSONHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class QueryApi<R, C extends ConditionField> extends AbsQueryTask<C> {

	/**
	 * Rows per page; a page that returns exactly this many rows triggers another request.
	 */
	private static final int pageSize = 1000;
	private QueryRequest<C> queryRequest;

	private Type type;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public QueryResponse<R> execute(ModelType modelType, QueryRequest<C> queryRequest)
			throws Exception {
		super.setModelType(modelType);
		this.queryRequest = queryRequest;
		return this.post();
	}
	
	public QueryResponse<R> execute(String url, QueryRequest<C> queryRequest)
			throws Exception {
		super.setUrl(url);
		this.queryRequest = queryRequest;
		return this.post();
	}

	private QueryResponse<R> executeWithType(String url, QueryRequest<C> queryRequest)
			throws Exception {
		super.setUrl(url);
		this.queryRequest = queryRequest;
		return this.postWithType();
	}

	private  QueryResponse<R> postWithType() throws  Exception{
		String rs = query(queryRequest);
		return JSONHelper.fromJson(rs,type);
	}

	private QueryResponse<R> post() throws Exception {
		boolean needMore = true;
		int page = 0;
		List<R> dataList = new ArrayList<>();
		// Holds the most recently decoded response, which is what post returns.
		QueryResponse<R> result = null;
		if(this.queryRequest != null){
			// page through all results only when the caller set no limits
			boolean paged = this.queryRequest.getLimits() == null;
			while(needMore){
				if(paged){
					// Page 2 sends offset 2000 and count 1000. This overwrites the limits on the
					// caller's request, which are cleared again once paging ends.
					this.queryRequest.setLimits(page * pageSize,pageSize);
				}else{
					needMore = false;
				}
				String rs = query(queryRequest);
				result = JSONHelper.fromJson(rs,type);
				// A null result or any status other than 200 stops the loop, while rows from
				// earlier pages are kept. With 2,500 matching rows, the pages return 1000, 1000
				// and 500 rows, and the short third page ends the loop.
				if(result != null && result.getStatus() == 200){
					List<R> data = result.getData();
					dataList.addAll(data);
					if(needMore && data.size() == pageSize){
						needMore = true;
					}else{
						needMore = false;
					}
				}else{
					needMore = false;
				}
				page++;
			}
			if(paged){
				this.queryRequest.setLimits();
			}
		}else{
			// With no request, a single query is sent, and its data is kept only on status 200.
			String rs = query((QueryRequest<C>) null);
			result = JSONHelper.fromJson(rs,type);
			if(result != null && result.getStatus() == 200){
				dataList.addAll(result.getData());
			}
		}
		// If the last response was not 200, it is still returned, now carrying any rows gathered
		// from earlier pages.
		if(result != null){
			result.setData(dataList);
		}
		return result;
	}

	public static class Builder<R> {

		private QueryApi<R, ConditionField> api = new QueryApi<R, ConditionField>(){};

		public Builder<R> setType(TypeReference<QueryResponse<R>> ref){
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

		public QueryResponse<R> execute(String url)
				throws Exception {
			return api.execute(url, queryRequest);
		}

		public QueryResponse<R> execute(ModelType modelType)
				throws Exception {
			return api.execute(modelType, queryRequest);
		}

		/**
		 * A nested class may call the private executeWithType; the Type given here replaces any
		 * Type set through setType.
		 */
		public QueryResponse<R> executeWithType(String url,Type type)
				throws Exception {
			this.api.setType(type);
			return api.executeWithType(url, queryRequest);
		}
	}
}
