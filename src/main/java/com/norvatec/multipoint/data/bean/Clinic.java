/*
 * Holds one cloud clinic as fastjson maps it from the server, and turns its coded fields into
 * display values. Equipment fields are comma-separated id lists that addOptionTags turns into
 * labels through the two label arrays, where id n maps to index n-1. The service flags feed
 * getListTags, and the year, area and room counts feed getInfoTags. The merchant contract objects
 * feed canBookCoopOrder, and the district mappings feed getShopIds. The derived getters carry
 * JSONField with serialize and deserialize off, so writing the bean to JSON adds no fields for
 * them and reading it never calls them.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.norvatec.multipoint.utils.StringUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 云诊所 (multiPointCloudClinic)
 */
public class Clinic implements Serializable {

    /**
     * Labels of the equipment ids 1, 2, 3, ... as offered by the clinic filter.
     */
    private static final String[] BASIC_EQUIPMENTS = {"进口牙椅", "CBCT", "牙片机"};
    /**
     * Labels for highEquipments ids 1 to 5, indexed by id minus one just like BASIC_EQUIPMENTS;
     * reordering either array changes which label each stored id shows.
     */
    private static final String[] HIGH_EQUIPMENTS = {"口内扫描仪", "椅旁系统", "根管显微", "磁伸缩", "超声骨刀"};

    /**
     * A Long, matching the Long clinicId that CoopClinicRoom carries for its clinic.
     */
    private Long id;
    private String name;
    private String desc;
    private String address;
    /**
     * Comma-separated image URLs; the first one is the cover.
     */
    private String images;
    private String roomImages;
    /**
     * The branch name, shown as "name(position店)".
     */
    private String position;
    /**
     * cityId and cityName come as a separate pair; City objects are built from them elsewhere
     * rather than parsed as a nested model.
     */
    private Integer cityId;
    private String cityName;
    private Double lat;
    private Double lon;
    /**
     * 1 平台自营, 2 机构入驻.
     */
    private Integer clinicType;
    /**
     * Comma-separated option ids, e.g. "1,3", labelled by BASIC_EQUIPMENTS and HIGH_EQUIPMENTS.
     * supportDisease is a list of disease option ids in the same form.
     */
    private String basicEquipments;
    private String highEquipments;
    private String supportDisease;
    /**
     * offerNurse, offerWhiteSuit and offerReceptionService: 1 provided by the clinic, 0 not.
     * hasPark: 0 none, 1 free, 2 paid.
     */
    private Integer offerNurse;
    private Integer hasPark;
    private Integer offerWhiteSuit;
    private Integer offerReceptionService;
    /**
     * The dentist's share in percent, e.g. 70.
     */
    private Double dentistProportion;
    private Integer bornYear;
    private Integer clinicArea;
    private Integer roomNormalCnt;
    private Integer roomPlantCnt;
    /**
     * The server sends the room list under a prefixed key; the annotation maps it onto the shorter
     * field name, and the two JSONObject lists below are renamed the same way, so renaming the
     * field is harmless but changing the annotation's name leaves the list unfilled.
     */
    @JSONField(name = "multiPointCoopClinicRooms")
    private List<CoopClinicRoom> coopClinicRooms;
    /**
     * The clinic's merchant contracts ({id, status}); status 3 means signed.
     */
    @JSONField(name = "multiPointClinicMerchantInfos")
    private List<JSONObject> merchantInfos;
    /**
     * Links to business districts ({multiPointLocationShopId, multiPointLocationShop}).
     */
    @JSONField(name = "multiPointLocationShopMappings")
    private List<JSONObject> locationShopMappings;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getRoomImages() {
        return roomImages;
    }

    public void setRoomImages(String roomImages) {
        this.roomImages = roomImages;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Integer getClinicType() {
        return clinicType;
    }

    public void setClinicType(Integer clinicType) {
        this.clinicType = clinicType;
    }

    public String getBasicEquipments() {
        return basicEquipments;
    }

    public void setBasicEquipments(String basicEquipments) {
        this.basicEquipments = basicEquipments;
    }

    public String getHighEquipments() {
        return highEquipments;
    }

    public void setHighEquipments(String highEquipments) {
        this.highEquipments = highEquipments;
    }

    public String getSupportDisease() {
        return supportDisease;
    }

    public void setSupportDisease(String supportDisease) {
        this.supportDisease = supportDisease;
    }

    public Integer getOfferNurse() {
        return offerNurse;
    }

    public void setOfferNurse(Integer offerNurse) {
        this.offerNurse = offerNurse;
    }

    public Integer getHasPark() {
        return hasPark;
    }

    public void setHasPark(Integer hasPark) {
        this.hasPark = hasPark;
    }

    public Integer getOfferWhiteSuit() {
        return offerWhiteSuit;
    }

    public void setOfferWhiteSuit(Integer offerWhiteSuit) {
        this.offerWhiteSuit = offerWhiteSuit;
    }

    public Integer getOfferReceptionService() {
        return offerReceptionService;
    }

    public void setOfferReceptionService(Integer offerReceptionService) {
        this.offerReceptionService = offerReceptionService;
    }

    public Double getDentistProportion() {
        return dentistProportion;
    }

    public void setDentistProportion(Double dentistProportion) {
        this.dentistProportion = dentistProportion;
    }

    public Integer getBornYear() {
        return bornYear;
    }

    public void setBornYear(Integer bornYear) {
        this.bornYear = bornYear;
    }

    public Integer getClinicArea() {
        return clinicArea;
    }

    public void setClinicArea(Integer clinicArea) {
        this.clinicArea = clinicArea;
    }

    public Integer getRoomNormalCnt() {
        return roomNormalCnt;
    }

    public void setRoomNormalCnt(Integer roomNormalCnt) {
        this.roomNormalCnt = roomNormalCnt;
    }

    public Integer getRoomPlantCnt() {
        return roomPlantCnt;
    }

    public void setRoomPlantCnt(Integer roomPlantCnt) {
        this.roomPlantCnt = roomPlantCnt;
    }

    public List<CoopClinicRoom> getCoopClinicRooms() {
        return coopClinicRooms;
    }

    public void setCoopClinicRooms(List<CoopClinicRoom> coopClinicRooms) {
        this.coopClinicRooms = coopClinicRooms;
    }

    public List<JSONObject> getMerchantInfos() {
        return merchantInfos;
    }

    public void setMerchantInfos(List<JSONObject> merchantInfos) {
        this.merchantInfos = merchantInfos;
    }

    public List<JSONObject> getLocationShopMappings() {
        return locationShopMappings;
    }

    public void setLocationShopMappings(List<JSONObject> locationShopMappings) {
        this.locationShopMappings = locationShopMappings;
    }

    /**
     * Ids of the business districts this clinic belongs to; empty, never null.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<Integer> getShopIds() {
        // A new list on each call, so a caller may add to or clear it without changing the bean.
        List<Integer> shopIds = new LinkedList<>();
        if (locationShopMappings != null) {
            for (JSONObject mapping : locationShopMappings) {
                // getInteger gives null when the key is absent, and such mappings are skipped, so
                // the result never holds a null id.
                Integer shopId = mapping.getInteger("multiPointLocationShopId");
                if (shopId != null) {
                    shopIds.add(shopId);
                }
            }
        }
        return shopIds;
    }

    /**
     * Facts about the clinic: opening year, area and room counts, each only when known.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<String> getInfoTags() {
        // Tags come out in a fixed order: opening year, area, normal rooms, surgery rooms.
        List<String> tags = new LinkedList<>();
        // Zero or negative counts as unknown, like null; for example bornYear 2015 gives the tag
        // "2015年开业", while bornYear 0 gives no tag.
        if (bornYear != null && bornYear > 0) {
            tags.add(bornYear + "年开业");
        }
        if (clinicArea != null && clinicArea > 0) {
            tags.add(clinicArea + "㎡");
        }
        if (roomNormalCnt != null && roomNormalCnt > 0) {
            tags.add("普通诊室" + roomNormalCnt + "间");
        }
        if (roomPlantCnt != null && roomPlantCnt > 0) {
            tags.add("手术室" + roomPlantCnt + "间");
        }
        return tags;
    }

    /**
     * Equipment names followed by the services the clinic offers.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<String> getListTags() {
        List<String> tags = new LinkedList<>();
        // Basic equipment labels come before the high ones, and both come before the service tags;
        // for example basicEquipments "1,3" adds "进口牙椅" then "牙片机".
        addOptionTags(tags, basicEquipments, BASIC_EQUIPMENTS);
        addOptionTags(tags, highEquipments, HIGH_EQUIPMENTS);
        // Integer.valueOf(1).equals(flag) never unboxes the field, so a null flag just adds no tag
        // instead of throwing.
        if (Integer.valueOf(1).equals(offerNurse)) {
            tags.add("提供护士");
        }
        if (Integer.valueOf(1).equals(offerWhiteSuit)) {
            tags.add("提供白大褂");
        }
        if (Integer.valueOf(1).equals(offerReceptionService)) {
            tags.add("前台接待");
        }
        // Only hasPark 1 and 2 add a tag, each its own; 0, null or any other value adds nothing.
        if (Integer.valueOf(1).equals(hasPark)) {
            tags.add("免费停车");
        } else if (Integer.valueOf(2).equals(hasPark)) {
            tags.add("付费停车");
        }
        return tags;
    }

    /**
     * The dentist's share as "70%", or null when the clinic has none.
     */
    public String dentistProportionStr() {
        // A null share returns null, so the caller gets no text rather than "null%".
        if (dentistProportion == null) {
            return null;
        }
        // The percent sign is appended to whatever StringUtil.doubleToStr returns for the share.
        return StringUtil.doubleToStr(dentistProportion) + "%";
    }

    /**
     * A coop clinic takes bookings once one of its merchant contracts is signed (status 3).
     */
    public boolean canBookCoopOrder() {
        // One contract with status 3 is enough. A null list, an empty list, or contracts whose
        // status is missing or different all give false.
        if (merchantInfos != null) {
            for (JSONObject info : merchantInfos) {
                // Comparing through Integer.valueOf(3).equals keeps a missing status, which
                // getInteger returns as null, from unboxing.
                if (Integer.valueOf(3).equals(info.getInteger("status"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the label of each id in a comma-separated id list; unknown ids are skipped.
     */
    private static void addOptionTags(List<String> tags, String ids, String[] labels) {
        // A null list adds nothing. An empty string splits into a single empty token, which the
        // digit check then drops.
        if (ids == null) {
            return;
        }
        // For example, " 2, x,9" with three labels: " 2" trims to "2" and gives index 1. "x" fails
        // the digit check. "9" gives index 8, which is outside the array. Only labels[1] is added.
        for (String id : ids.split(",")) {
            id = id.trim();
            if (!id.matches("\\d+")) {
                continue;
            }
            // Ids start at 1, so id 1 maps to labels[0]. Id 0 gives index -1, and the range check
            // skips it.
            int index = Integer.parseInt(id) - 1;
            if (index >= 0 && index < labels.length) {
                tags.add(labels[index]);
            }
        }
    }
}
