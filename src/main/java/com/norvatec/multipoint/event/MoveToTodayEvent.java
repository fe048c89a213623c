/*
 * An RxBus event with no payload; receiving it is the whole message.
 */
package com.norvatec.multipoint.event;

import com.norvatec.multipoint.utils.rx.RxBus;

/**
 * Description：回到今天事件
 */

public class MoveToTodayEvent extends RxBus.RxEvent {

    public MoveToTodayEvent() {
    }
}
