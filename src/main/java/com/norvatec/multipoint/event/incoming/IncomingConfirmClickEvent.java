/*
 * An RxBus event carrying one incoming id, given at construction and replaceable by the setter.
 */
package com.norvatec.multipoint.event.incoming;

import com.norvatec.multipoint.utils.rx.RxBus;

/**
 * Description：进件确认按钮点击事件
 */

public class IncomingConfirmClickEvent extends RxBus.RxEvent {
    /**
     * This is a boxed Integer, so it may hold null.
     */
    private Integer incomingId;

    public IncomingConfirmClickEvent(Integer incomingId) {
        this.incomingId = incomingId;
    }

    public Integer getIncomingId() {
        return incomingId;
    }

    public void setIncomingId(Integer incomingId) {
        this.incomingId = incomingId;
    }
}
