/*
 * Declares the callbacks a booking screen implements for BookPresenter: initial data, clinic
 * selection, start and end time options, toolkit availability, errors and a loading indicator.
 */
package com.norvatec.multipoint.ui.book;

import com.norvatec.multipoint.data.bean.Channel;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.HouseEndSchedule;

import java.util.LinkedHashMap;
import java.util.List;

public interface IBookView{
  void setInitInfo(
       List<Dentist> dentists,
       LinkedHashMap<String,List<String>> diseases,
       LinkedHashMap<String,List<HouseEndSchedule>> hours,
      List<Channel> channels);
  void showError(String errorMessage);
  void showNoPermission();
  void setClinic(Clinic clinic);
  /**
   * Receives the same group-keyed schedule map shape that init passes to setInitInfo.
   */
  void showEndTime(LinkedHashMap<String, List<HouseEndSchedule>> schedules);
  void showStartTimes(List<String> schedules);
  void showLoading();
  void hideLoading();
  void setToolKit(Boolean result);
}
