/*
 * Enum of three login modes: WECHAT, PASSWORD and CAPTCHA.
 */
package com.norvatec.multipoint.sal.uc.user;

public enum LoginType {
	WECHAT,
	PASSWORD,
	CAPTCHA // zh: 验证码登录
}
