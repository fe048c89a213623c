/*
 * Model names; name() fills the model slot of built UC request URLs.
 */
package com.norvatec.multipoint.sal.uc;

public enum UcModelType {
	captcha,
	user,
	profile
}
