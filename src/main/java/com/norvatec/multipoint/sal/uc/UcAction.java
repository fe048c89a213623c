/*
 * Action names; name() fills the action slot of built UC request URLs.
 */
package com.norvatec.multipoint.sal.uc;

public enum UcAction {
	get,
	query,
	login,
	fetch,
	bindWechat,
	unbindWechat
}
