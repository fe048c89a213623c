package com.norvatec.multipoint.data.bean;

/**
 * 牙医签约信息. Status 3 means the contract is signed.
 */
public class DentistMerchantInfo {

    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
