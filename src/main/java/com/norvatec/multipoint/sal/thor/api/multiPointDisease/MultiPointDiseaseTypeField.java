/*
 * Enumerates disease fields as BaseTypeField constants, running from container and refModelPk
 * through name and multiPointToolkits.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDisease;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointDiseaseTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    parentId,
    name,
    multiPointToolkits,
    ;
}
