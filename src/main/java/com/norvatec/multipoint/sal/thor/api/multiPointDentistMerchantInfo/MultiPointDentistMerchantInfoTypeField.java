/*
 * Enumerates merchant-info fields as BaseTypeField constants, starting with container and
 * refModelPk. Every merchant-info ConditionField constant also appears here under the same name.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointDentistMerchantInfo;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointDentistMerchantInfoTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    multiPointDentistId,
    name,
    phone,
    email,
    idNo,
    merid,
    acctno,
    bankcard,
    phonetoken,
    status,
    addTime,
    multiPointDentist,
    ;
}
