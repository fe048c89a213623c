/*
 * Lists the two field names this toolkit type offers as ConditionField constants.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointToolkit;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointToolkitConditionField implements ConditionField {
	id,
	multiPointDiseaseId
}
