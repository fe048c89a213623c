/*
 * Aggregate functions that a GroupByRequest maps to field names.
 */
package com.norvatec.multipoint.sal.thor.api;

public enum GroupFunc {
	MAX,
	MIN,
	COUNT,
	SUM
}
