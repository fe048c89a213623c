/*
 * Loads the data a booking screen needs and pushes it to an IBookView. init zips four sources (the
 * dentists the current account may book for, first-visit disease groups, end-time schedules for an
 * existing order, and channels) into one PageData, which it keeps for getDisease and getDentists.
 * Separate calls fetch toolkit availability and start or end time options, and the constructor
 * listens on the RxBus for clinic selections. Every subscription is registered through
 * addSubscription.
 */
package com.norvatec.multipoint.ui.book;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.ChannelRepository;
import com.norvatec.multipoint.data.DentistRepository;
import com.norvatec.multipoint.data.DiseaseRepository;
import com.norvatec.multipoint.data.HouseScheduleRepository;
import com.norvatec.multipoint.data.ToolkitRepository;
import com.norvatec.multipoint.data.bean.Channel;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Disease;
import com.norvatec.multipoint.data.bean.HouseEndSchedule;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.event.BookSelectClinicEvent;
import com.norvatec.multipoint.ui.base.BasePresenter;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.utils.rx.AsynThread;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.utils.rx.RxException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BookPresenter extends BasePresenter {

  private final IBookView mView;
  private final DentistRepository mDentistRepository;
  private final DiseaseRepository mDiseaseRepository;
  private final HouseScheduleRepository mScheduleRepository;
  private final ToolkitRepository mToolkitRepository;
  private final ChannelRepository mChannelRepository;

  /**
   * Null until init's zip succeeds; getDisease tolerates that and returns null, while getDentists
   * needs init to have delivered first.
   */
  private PageData mPageData;

  BookPresenter(IBookView view) {
    this.mView = view;
    this.mDentistRepository = new DentistRepository();
    this.mDiseaseRepository = new DiseaseRepository();
    this.mScheduleRepository = new HouseScheduleRepository();
    this.mToolkitRepository = new ToolkitRepository();
    this.mChannelRepository = new ChannelRepository();

    // Each BookSelectClinicEvent posted on the default bus is delivered on the main thread and
    // hands its clinic to the view; errors and completion are only logged.
    addSubscription(RxBus.getDefault()
        .toObservable(BookSelectClinicEvent.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> {
          LogUtils.d("event ---");
          mView.setClinic(event.getClinic());
        }, throwable -> {
          LogUtils.d("event ---");
        }, () -> {
          LogUtils.d("event ---");
        }));
  }

  /**
   * An order without an id gets an empty map instead of a repository query, so the zip in init
   * still receives one value from this source and can emit.
   */
  private Flowable<LinkedHashMap<String,List<HouseEndSchedule>>> queryEnd(RentOrder initData){
    if (initData.getId() != null) {
      return mScheduleRepository
          .queryEnd(initData.getId(),
              initData.getCloudClinicId(),
              initData.getDate(),
              initData.getStartTime());
    }else{
      return Flowable.just(new LinkedHashMap<>());
    }
  }

  public void init(RentOrder initData) {
    mView.showLoading();

      // zip emits once every source has emitted. An error from any one of them fails the whole
      // load, and then showError runs and the loading view is hidden.
      addSubscription(Flowable.zip(
          queryDentist(),
          mDiseaseRepository.query(),
          queryEnd(initData),
          mChannelRepository.query(),
          (dentists, diseases, endSchedules, channels) -> {
            PageData pageData = new PageData();
            pageData.dentists = dentists;
            pageData.channels = channels;
            // pageData.channels refers to this same list, so the channel with id 0 inserted at the
            // front of an empty list still reaches the view; this requires the repository's list
            // to accept add.
            if (channels.isEmpty()) {
              Channel channel = new Channel();
              channel.setId(0L);
              channel.setName("自带");
              channels.add(0, channel);
            }

            // Only the "初诊" group is used. If that key is absent, firstVisitDiseases is null, the
            // loop throws, and the failure reaches showError.
            LinkedHashMap<String, List<Disease>> firstVisitDiseases = diseases.get("初诊");
            // diseaseNames maps each group key to its disease names in arrival order; diseasesMap
            // indexes the same diseases by a combined key.
            LinkedHashMap<String, List<String>> diseaseNames = new LinkedHashMap<>();
            Map<String, Disease> diseasesMap = new HashMap<>();
            for (Map.Entry<String, List<Disease>> pair : firstVisitDiseases.entrySet()) {
              List<String> names = new LinkedList<>();
              for (Disease disease : pair.getValue()) {
                names.add(disease.getName());
                // Keys join group and name with a hyphen, e.g. group "A" and disease "B" give
                // "A-B", the form getDisease expects; a name repeated within one group keeps only
                // the last Disease here, while both names stay in the list.
                diseasesMap.put(pair.getKey() + "-" + disease.getName(), disease);
              }
              diseaseNames.put(pair.getKey(), names);
            }
            pageData.diseasesMap = diseasesMap;
            pageData.diseases = diseaseNames;
            pageData.schedules = endSchedules;
            return pageData;
          }).compose(new AsynThread<>()).subscribe(pageData -> {
            // mPageData is assigned only on success, so after a failed load getDisease keeps
            // returning null.
            mView.hideLoading();
            this.mPageData = pageData;
            mView.setInitInfo(pageData.dentists, pageData.diseases,
                pageData.schedules, pageData.channels);
          }, throwable -> {
            mView.showError(RxException.create(throwable).getMessage());
            mView.hideLoading();
          })
      );

  }

  /**
   * Chooses dentists by the account's role, with a null role counted as 1: role 1 yields a
   * one-item list holding the account itself, role 2 the account's own dentists, and any other
   * role every dentist from the repository.
   */
  private Flowable<List<Dentist>> queryDentist() {
    Dentist acc = AccountHelper.getInstance().getAccount();
    int role = Optional.fromNullable(acc.getRole()).or(1);
    if (role == 1) {
       return Flowable.just(Collections.singletonList(acc));
    } else if (role == 2) {
      return Flowable.just(acc.getDentists());
    } else {
      return mDentistRepository.queryAll();
    }
  }

  /**
   * The name must be the group-hyphen-disease key built in init, not a bare disease name; unknown
   * keys return null.
   */
  public Disease getDisease(String name) {
    if (mPageData != null) {
      return mPageData.diseasesMap.get(name);
    }
    return null;
  }

  List<Dentist> getDentists() {
    return mPageData.dentists;
  }

  private static class PageData {

    List<Dentist> dentists;
    LinkedHashMap<String, List<String>> diseases;
    LinkedHashMap<String, List<HouseEndSchedule>> schedules;
    List<Channel> channels;
    Map<String, Disease> diseasesMap;
  }

  /**
   * A null disease reports no toolkit straight away without a query; otherwise the repository
   * result is passed to setToolKit.
   */
  void queryToolkit(Disease disease) {
    if (disease == null){
      mView.setToolKit(false);
      return;
    }
    Integer diseaseId = disease.getId();
    addSubscription(mToolkitRepository
        .exits(diseaseId)
        .compose(new AsynThread<>())
        .subscribe(mView::setToolKit,
            throwable -> mView.showError(RxException.create(throwable).getMessage())));
  }

  /**
   * hideLoading runs on completion or error, not on each emitted list, so the loading view stays
   * up until the source completes.
   */
  void queryStartTime(Integer orderId, Long cloudClinicId, String date) {
    mView.showLoading();
    addSubscription(mScheduleRepository
        .queryStart(orderId, cloudClinicId, date)
        .compose(new AsynThread<>())
        .subscribe(mView::showStartTimes, throwable -> {
          mView.showError("加载失败，请重试");
          mView.hideLoading();
        }, mView::hideLoading));
  }

  /**
   * Works like queryStartTime but hands the result to showEndTime; unlike init's private queryEnd,
   * it queries even when orderId is null.
   */
  void queryEndTime(Integer orderId, Long cloudClinicId, String date, String startTime) {
    mView.showLoading();
    addSubscription(mScheduleRepository
        .queryEnd(orderId, cloudClinicId, date, startTime)
        .compose(new AsynThread<>())
        .subscribe(mView::showEndTime, throwable -> {
          mView.showError("加载失败，请重试");
          mView.hideLoading();
        }, mView::hideLoading));
  }
}
