/*
 * An RxBus event carrying one Incoming, given at construction and replaceable through setIncoming.
 * The reference is stored as passed.
 */
package com.norvatec.multipoint.event.incoming;

import com.norvatec.multipoint.data.bean.Incoming;
import com.norvatec.multipoint.utils.rx.RxBus;

/**
 * Description：进件修改通知
 */

public class IncomingModEvent extends RxBus.RxEvent {

    private Incoming incoming;

    public IncomingModEvent(Incoming incoming) {
        this.incoming = incoming;
    }

    public Incoming getIncoming() {
        return incoming;
    }

    public void setIncoming(Incoming incoming) {
        this.incoming = incoming;
    }
}
