/*
 * Names four operation kinds as lowercase constants.
 */
package com.norvatec.multipoint.sal.thor;

public enum OpType {
	add,
	mod,
	del,
	get
}
