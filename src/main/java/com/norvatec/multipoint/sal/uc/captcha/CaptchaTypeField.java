/*
 * BaseTypeField constants telephone and type, usable as UC request parameter keys.
 */
package com.norvatec.multipoint.sal.uc.captcha;

import com.norvatec.multipoint.sal.uc.base.BaseTypeField;

public enum CaptchaTypeField implements BaseTypeField {
	telephone,
	type
}
