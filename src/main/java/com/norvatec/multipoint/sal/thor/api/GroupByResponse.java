package com.norvatec.multipoint.sal.thor.api;

/**
 * Answer of a group-by query; only its status and error are read.
 */
public class GroupByResponse<R> extends CommonResponse {
}
