/*
 * Enumerates rent-order-remark fields as BaseTypeField constants, including both addDate and
 * addTime, with nurse and multiPointRentOrder last.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointRentOrderRemark;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointRentOrderRemarkTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    nurseId,
    multiPointRentOrderId,
    score,
    addDate,
    addTime,
    nurse,
    multiPointRentOrder,
    ;
}
