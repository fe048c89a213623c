/*
 * Enumerates the toolkit type's field names as BaseTypeField constants, one per field.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointToolkit;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointToolkitTypeField implements BaseTypeField{
	container,
	refModelPk,
	id,
	multiPointDiseaseId,
	name,
	model,
	images,
	priority,
	multiPointDisease
}
