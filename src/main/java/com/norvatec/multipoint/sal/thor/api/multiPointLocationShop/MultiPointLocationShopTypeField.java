/*
 * Enumerates location-shop fields as BaseTypeField constants, adding container, refModelPk, name,
 * city and area to the condition names.
 */
package com.norvatec.multipoint.sal.thor.api.multiPointLocationShop;

import com.norvatec.multipoint.sal.thor.api.BaseTypeField;

public enum MultiPointLocationShopTypeField implements BaseTypeField {
    container,
    refModelPk,
    id,
    cid,
    aid,
    name,
    city,
    area,
    ;
}
