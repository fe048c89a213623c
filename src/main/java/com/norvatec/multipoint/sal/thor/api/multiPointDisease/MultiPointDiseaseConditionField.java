/*
 * Exposes only id and parentId of disease records as ConditionField constants.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDisease;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointDiseaseConditionField implements ConditionField {
    id,
    parentId,
    ;
}
