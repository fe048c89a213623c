/*
 * An RxBus event carrying one RentOrderRemark.
 */
package com.norvatec.multipoint.event;

import com.norvatec.multipoint.data.bean.RentOrderRemark;
import com.norvatec.multipoint.utils.rx.RxBus;

/**
 * Description：预约备注修改事件
 */

public class RemarkModEvent extends RxBus.RxEvent {

    /**
     * There is no constructor argument, so this stays null until setRentOrderRemark is called.
     */
    private RentOrderRemark rentOrderRemark;

    public RentOrderRemark getRentOrderRemark() {
        return rentOrderRemark;
    }

    public void setRentOrderRemark(RentOrderRemark rentOrderRemark) {
        this.rentOrderRemark = rentOrderRemark;
    }
}
