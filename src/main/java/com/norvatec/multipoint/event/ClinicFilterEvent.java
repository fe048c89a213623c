/*
 * An RxBus event with no payload; its type alone is the signal.
 */
package com.norvatec.multipoint.event;

import com.norvatec.multipoint.utils.rx.RxBus;

/**
 * Description：工作点筛选事件
 */

public class ClinicFilterEvent extends RxBus.RxEvent {

    public ClinicFilterEvent() {
    }

}
