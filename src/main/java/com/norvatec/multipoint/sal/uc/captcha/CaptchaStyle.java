/*
 * Enum of two captcha styles, sms and voice.
 */
package com.norvatec.multipoint.sal.uc.captcha;

public enum CaptchaStyle {
	sms,
	voice
}
