/*
 * Lists the merchant-info fields as ConditionField constants, and each constant's name() returns
 * its identifier exactly as written.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentistMerchantInfo;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointDentistMerchantInfoConditionField implements ConditionField {
    addTime,
    phone,
    multiPointDentistId,
    name,
    merid,
    id,
    status,
    ;
}
