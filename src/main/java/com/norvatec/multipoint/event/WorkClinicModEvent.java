/*
 * An RxBus event with no payload; its type alone is the signal.
 */
package com.norvatec.multipoint.event;

import com.norvatec.multipoint.utils.rx.RxBus;

/**
 * Description：工作点修改事件
 */

public class WorkClinicModEvent extends RxBus.RxEvent {
    public WorkClinicModEvent() {

    }
}
