/*
 * Exposes id, aid and cid of location-shop records as ConditionField constants.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointLocationShop;

import com.norvatec.multipoint.sal.thor.api.ConditionField;

public enum MultiPointLocationShopConditionField implements ConditionField {
    id,
    aid,
    cid,
    ;
}
