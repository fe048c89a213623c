/*
 * Lists rent-order-remark fields as ConditionField constants. Only
 * multiPointRentOrder_multiPointDentistId lacks a same-named constant in the TypeField enum.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointRentOrderRemark;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointRentOrderRemarkConditionField implements ConditionField {
    score,
    multiPointRentOrderId,
    multiPointRentOrder_multiPointDentistId,
    nurseId,
    id,
    addDate,
    ;
}
