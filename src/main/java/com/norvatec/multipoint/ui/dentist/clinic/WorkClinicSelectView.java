/*
 * Callbacks the presenter drives: the loaded clinic list, an error message, and the committed
 * work-clinic map. Showing and hiding loading comes from BaseView.
 */
package com.norvatec.multipoint.ui.dentist.clinic;

import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.WorkClinic;
import com.norvatec.multipoint.ui.base.BaseView;

import java.util.List;
import java.util.Map;

public interface WorkClinicSelectView extends BaseView {

	void setData(List<Clinic> clinics);

	void showError(String message);

	void addSuccess(Map<Long, WorkClinic> workClinicMap);
}
