/*
 * Holds seven lists of ClinicFilterOptionData, one for each filter category, for example room
 * type, equipment, nurse, disease support, parking and white suit. The constructor stores each
 * list reference exactly as it is given, without copying or checking for null.
 */
package com.norvatec.multipoint.ui.clinics.filter.info;

import java.util.List;

public class ClinicFilterInfoData {

    public ClinicFilterInfoData(List<ClinicFilterOptionData> roomTypeDatas, List<ClinicFilterOptionData> basicEquipmentsDatas,
                                List<ClinicFilterOptionData> highEquipmentsDatas, List<ClinicFilterOptionData> offerNurseDatas,
                                List<ClinicFilterOptionData> supportDiseaseDatas, List<ClinicFilterOptionData> hasParkDatas,
                                List<ClinicFilterOptionData> offerWhiteSuitDatas) {
        this.roomTypeDatas = roomTypeDatas;
        this.basicEquipmentsDatas = basicEquipmentsDatas;
        this.highEquipmentsDatas = highEquipmentsDatas;
        this.offerNurseDatas = offerNurseDatas;
        this.supportDiseaseDatas = supportDiseaseDatas;
        this.hasParkDatas = hasParkDatas;
        this.offerWhiteSuitDatas = offerWhiteSuitDatas;
    }

    /**
     * The fields are public and not final, so callers can read any list or replace it directly.
     * Changes made through a list reference are also seen by every other holder of that same list.
     */
    public List<ClinicFilterOptionData> roomTypeDatas;
    public List<ClinicFilterOptionData> basicEquipmentsDatas;
    public List<ClinicFilterOptionData> highEquipmentsDatas;
    public List<ClinicFilterOptionData> offerNurseDatas;
    public List<ClinicFilterOptionData> supportDiseaseDatas;
    public List<ClinicFilterOptionData> hasParkDatas;
    public List<ClinicFilterOptionData> offerWhiteSuitDatas;
}
