/*
 * Operators passed into each ConditionPair that the request classes build.
 */
package com.norvatec.multipoint.sal.thor.api;

public enum ConditionFunc {
	LIKE,
	BETWEEN,
	EQ,
	ISNULL,
	ISNOTNULL,
	GT,
	GE,
	LT,
	LE,
	NE,
	IF,
	AND,
	ANDNE,
	IN,
	SUBIN
}
