/*
 * Profile field names userid and contactDtos, usable as BaseTypeField parameter keys.
 */
package com.norvatec.multipoint.sal.uc.profile;

import com.norvatec.multipoint.sal.uc.base.BaseTypeField;

public enum ProfileField implements BaseTypeField {
	userid,
	contactDtos,
}
