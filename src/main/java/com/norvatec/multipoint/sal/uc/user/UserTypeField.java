/*
 * User field names, from userid to wechatname, as BaseTypeField constants for keying UC request
 * parameters.
 */
package com.norvatec.multipoint.sal.uc.user;

import com.norvatec.multipoint.sal.uc.base.BaseTypeField;

public enum UserTypeField implements BaseTypeField{
	userid,
	username,
	captcha,
	role,
	captype,
	telephone,
	loginType,
	token,
	wechatid,
	unionid,
	wechatphoto,
	wechatname
}
