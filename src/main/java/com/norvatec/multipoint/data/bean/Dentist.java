/*
 * Holds one dentist account that fastjson reads from and writes to JSON, with a plain getter and
 * setter for each field. A role-2 account nests further Dentist objects under the
 * multiPointDentists key, so the type refers to itself. The sidebar header letter is worked out
 * from pinyin each time it is asked for and is kept out of serialized JSON. Because the class is
 * Serializable, Java serialization also walks the nested dentists list, so every field value must
 * be serializable too.
 */
package com.norvatec.multipoint.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.norvatec.multipoint.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 牙医 (multiPointDentist)
 */
public class Dentist implements Serializable {

    private Integer id;
    /**
     * Matched against the logged-in Operator's optId, as Operator's own comment describes.
     */
    private Integer userId;
    private String name;
    /**
     * The only input to getHeader, so a dentist without pinyin gets no index letter of its own.
     */
    private String pinyin;
    private String telephone;
    private String avatar;
    /**
     * 1 牙医, 2 an account with several dentists, 3 a clinic manager (see manageClinicId). Null
     * counts as 1.
     */
    private Integer role;
    /**
     * 1 means approved; null counts as not approved.
     */
    private Integer status;
    private String contract;
    /**
     * Boxed Long, so it stays null when the JSON omits it, as it does for accounts whose role is
     * not 3.
     */
    private Long manageClinicId;
    private String clinic;
    private String desc;
    private String skill;
    private String title;
    private String certNo;
    private String bankCardNo;
    private String bankName;
    private String qualificationCert;
    /**
     * The dentists of a role-2 account.
     */
    @JSONField(name = "multiPointDentists")
    private List<Dentist> dentists;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Index letter for the sidebar, from the first letter of pinyin; "#" when there is none.
     */
    @JSONField(serialize = false)
    public String getHeader() {
        // Nothing is cached: each call asks StringUtil again, so a later setPinyin changes the
        // header at once. serialize = false keeps this derived value out of the JSON that goes
        // back to the server.
        return StringUtil.getLetter(pinyin);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the raw box: code that unboxes it must test for null first, which the field comment
     * counts as role 1.
     */
    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    /**
     * As with role, unboxing a null here throws, so compare with 1 through equals or a null check.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public Long getManageClinicId() {
        return manageClinicId;
    }

    public void setManageClinicId(Long manageClinicId) {
        this.manageClinicId = manageClinicId;
    }

    public String getClinic() {
        return clinic;
    }

    public void setClinic(String clinic) {
        this.clinic = clinic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getQualificationCert() {
        return qualificationCert;
    }

    public void setQualificationCert(String qualificationCert) {
        this.qualificationCert = qualificationCert;
    }

    /**
     * May be null for accounts that are not role 2. Serializing this object needs the concrete
     * list to be serializable, because List itself is not.
     */
    public List<Dentist> getDentists() {
        return dentists;
    }

    public void setDentists(List<Dentist> dentists) {
        this.dentists = dentists;
    }
}
