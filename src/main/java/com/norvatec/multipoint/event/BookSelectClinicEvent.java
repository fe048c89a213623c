/*
 * An RxBus event that carries one Clinic. The Clinic is set at construction and read back through
 * getClinic, and the class has no setter.
 */
package com.norvatec.multipoint.event;

import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.utils.rx.RxBus;

/**
 * Description：选择工作点事件
 */

public class BookSelectClinicEvent extends RxBus.RxEvent {

    private Clinic clinic;

    public BookSelectClinicEvent(Clinic clinic) {
        this.clinic = clinic;
    }


    public Clinic getClinic() {
        return clinic;
    }

}
