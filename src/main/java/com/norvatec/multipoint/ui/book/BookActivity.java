/*
 * Screen for adding or editing a booking, with every choice collected into one RentOrder held in
 * rentOrder. onCreate takes an existing order or builds one from clinic and schedule extras,
 * checks role and account status, wires the pickers, then asks BookPresenter to initialise. The
 * presenter answers through the IBookView callbacks: setInitInfo fills the form, showStartTimes
 * and showEndTime fill pickers, setToolKit updates the equipment link. Choices cascade: a new
 * clinic, date or start time clears end time and room, and a new end time clears the room. The
 * book button validates and hands the order to BookConfirmActivity.
 */
package com.norvatec.multipoint.ui.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvatec.multipoint.App;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.data.bean.Channel;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Disease;
import com.norvatec.multipoint.data.bean.HouseEndSchedule;
import com.norvatec.multipoint.data.bean.HouseSchedule;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.book.clinicselect.ClinicSelectActivity;
import com.norvatec.multipoint.ui.book.confirm.BookConfirmActivity;
import com.norvatec.multipoint.ui.book.dentist.DentistSelectActivity;
import com.norvatec.multipoint.ui.book.toolkit.ToolkitActivity;
import com.norvatec.multipoint.ui.book.type.TypeSelectWindow;
import com.norvatec.multipoint.ui.calendar.clinic.CalendarClinicActivity;
import com.norvatec.multipoint.utils.AndroidBugsSolution;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.Util;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.DataPickerDialog;
import com.norvatec.multipoint.widget.Loading;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.Toolbar;
import com.norvatec.multipoint.widget.ViewCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BookActivity extends BaseActivity implements IBookView {

  /**
   * Extra keys shared by build, both start overloads and onCreate; a present KEY_RENT_ORDER puts
   * the screen in edit mode.
   */
  private static final String KEY_RENT_ORDER = "RENT_ORDER";
  private static final String KEY_SCHEDULE = "SCHEDULE";
  private static final String KEY_CLINIC = "CLINIC";
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.dentist_name_tip) TextView mDentistNameTip;
  @BindView(R.id.doctor_name_text_view) TextView mDoctorTextView;
  @BindView(R.id.book_time_tip) TextView mBookTimeTip;
  @BindView(R.id.book_date_text_view) TextView mBookDateTextView;
  @BindView(R.id.start_time_text_view) TextView mStartTimeTextView;
  @BindView(R.id.end_time_text_view) TextView mEndTimeTextView;
  @BindView(R.id.book_type_tip) TextView mBookTypeTip;
  @BindView(R.id.book_type_text_view) TextView mBookTypeTextView;
  @BindView(R.id.is_first_tip) TextView isFirstTip;
  @BindView(R.id.is_first_text_view) TextView isFirstTextView;
  @BindView(R.id.room_number_tip) TextView roomNumberTip;
  @BindView(R.id.room_number_text_view) TextView mRoomNumberTextView;
  @BindView(R.id.patient_name_tip) TextView mPatientNameTip;
  @BindView(R.id.patient_name_edit_text) EditText mPatientNameEditText;
  @BindView(R.id.book_btn) SuTextView mBookBtn;
  @BindView(R.id.divider_line) View mDividerLine;
  @BindView(R.id.room_type_text_view) TextView mRoomTypeTextView;
  @BindView(R.id.patient_tel_edit_text) EditText mPatientTelEditText;
  @BindView(R.id.patient_remark_edit_text) EditText mPatientRemarkEditText;
  @BindView(R.id.tool_kit_view) TextView mToolKitView;

  private BookPresenter mBookPresenter;
  private Loading mLoading;
  private DataPickerDialog<String> mStartTimePicker;
  private DataPickerDialog<String> mEndTimePicker;
  private TypeSelectWindow mTypeSelectWindow;
  private DataPickerDialog<HouseEndSchedule> mRoomSchedulePicker;
  /**
   * The one order being edited; every picker callback writes into it and the book button reads it
   * back.
   */
  private RentOrder rentOrder;
  private DataPickerDialog<Channel> channelPicker;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book);
    AndroidBugsSolution.assistActivity(this);
    ButterKnife.bind(this);
    Extras extras = getExtras();
    // Without an order this is add mode: the clinic extra must be present, because its id is read
    // at once, and the channel starts at 0.
    rentOrder = extras.get(KEY_RENT_ORDER);
    if (rentOrder == null) {
      rentOrder = new RentOrder();
      rentOrder.setCloudClinic(extras.get(KEY_CLINIC));
      rentOrder.setCloudClinicId(rentOrder.getCloudClinic().getId());
      rentOrder.setSchedule(extras.get(KEY_SCHEDULE));
      rentOrder.setChannel(0);
      mToolbar.setTitle("添加预约");
    } else {
      mToolbar.setTitle("修改预约");
    }

    // An account with role 3 may only book for the clinic it manages; otherwise the method returns
    // before the presenter, loading view and type window exist, which is why onDestroy checks for
    // null.
    if (AccountHelper.getInstance().getRole() == 3) {
      Dentist dentist = AccountHelper.getInstance().getAccount();
      if (rentOrder.getCloudClinicId().longValue() != dentist.getManageClinicId().longValue()) {
        showNoPermission();
        return;
      }
    }
    mBookPresenter = new BookPresenter(this);
    bindPresenter(mBookPresenter);
    mLoading = new Loading(this);
    mTypeSelectWindow = new TypeSelectWindow(this);
    // The two-level type choice is shown as "first-second", and the matching Disease drives the
    // toolkit query whose answer arrives in setToolKit.
    mTypeSelectWindow.setOnTypeItemClickListener((first, second) -> {
      String diseaseName = String.format("%s-%s", first, second);
      mBookTypeTextView.setText(diseaseName);
      Disease disease = mBookPresenter.getDisease(diseaseName);
      mBookPresenter.queryToolkit(disease);
    });
    // Each picker's confirm listener routes to a setter below that updates both the label and
    // rentOrder.
    mStartTimePicker = new DataPickerDialog<>(this);
    mStartTimePicker.setOnDialogConfirmListener(this::setStartTime);
    mEndTimePicker = new DataPickerDialog<>(this);
    mEndTimePicker.setOnDialogConfirmListener(this::setEndTime);
    mRoomSchedulePicker = new DataPickerDialog<>(this);
    mRoomSchedulePicker.setOnDialogConfirmListener(this::setRoomSchedule);
    channelPicker = new DataPickerDialog<>(this);
    channelPicker.setOnDialogConfirmListener(this::setChannel);
    ViewCompat.buildTextLastColor(mDentistNameTip, 0xfff94259, 1);
    ViewCompat.buildTextLastColor(mBookTimeTip, 0xfff94259, 1);
    ViewCompat.buildTextLastColor(mBookTypeTip, 0xfff94259, 1);
    ViewCompat.buildTextLastColor(mPatientNameTip, 0xfff94259, 1);
    ViewCompat.buildTextLastColor(isFirstTip, 0xfff94259, 1);
    ViewCompat.buildTextLastColor(roomNumberTip, 0xfff94259, 1);
    // A null status counts as 0, and any status other than 1 shows a dialog that cannot be
    // dismissed by touching outside; both buttons finish the screen and init is never called.
    if (Optional.fromNullable(AccountHelper.getInstance().getAccount().getStatus())
        .or(0) != 1) {
      new TipDialog.Builder(this)
          .setCanceledOnTouchOutside(false)
          .setMessage("您的账号尚未通过审核，\n请联系客服010-12345678")
          .setNegativeButton("知道了", view -> finish())
          .setPositiveButton("拨打", view -> {
            Util.callPhone(getApplication(),"010-12345678");
            finish();
          })
          .show();
      return;
    }
    // Loading dentists, diseases, schedules and channels is the presenter's job; setInitInfo is
    // the view method that receives those four lists.
    mBookPresenter.init(rentOrder);
  }

  private void setChannel(DataPickerDialog<Channel> dialog, int position,
      String displayedValue, Channel value) {
    // The channel flag is 0 only for a channel with id 0 and 1 otherwise, while the id itself is
    // kept too; picking id 7 gives flag 1 and channel id 7.
    rentOrder.setChannel(value.getId() == 0 ? 0 : 1);
    rentOrder.setMultiPointChannelId(value.getId());
    mChannelTextView.setText(displayedValue);
  }

  /**
   * A room entry carries its room code id and schedule ids; the book button refuses to continue
   * while the room code id is null.
   */
  private void setRoomSchedule(DataPickerDialog<HouseEndSchedule> dialog, int position,
      String displayedValue, HouseEndSchedule value) {
    mRoomNumberTextView.setText(displayedValue);
    rentOrder.setRoomCodeId(value.getRoomCodeId());
    rentOrder.setScheduleIds(value.getScheduleIds());
  }

  @OnClick({
      R.id.doctor_name_text_view,
      R.id.book_date_text_view,
      R.id.start_time_text_view,
      R.id.end_time_text_view,
      R.id.book_type_text_view,
      R.id.is_first_text_view,
      R.id.room_number_text_view,
      R.id.room_type_text_view,
      R.id.book_btn,
      R.id.tool_kit_view,
      R.id.channel_text_view
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.doctor_name_text_view:
        DentistSelectActivity.startForResult(this, mBookPresenter.getDentists(),
            KEY_SELECT_DENTIST);
        break;
      case R.id.book_date_text_view:
        CalendarClinicActivity
            .startForResult(this, rentOrder.getCloudClinic(), rentOrder.getDate(),
                KEY_SELECT_DATE);
        break;
      // Start times come back through showStartTimes, which opens the picker.
      case R.id.start_time_text_view:
        mBookPresenter.queryStartTime(rentOrder.getId(), rentOrder.getCloudClinicId(),
            rentOrder.getDate());
        break;
      case R.id.end_time_text_view:
        // End times depend on the start time, so this query needs one; the result arrives in
        // showEndTime.
        if (TextUtils.isEmpty(rentOrder.getStartTime())) {
          Toast.show(this, "请先选择开始时间");
          return;
        }
        mBookPresenter.queryEndTime(rentOrder.getId(), rentOrder.getCloudClinicId(),
            rentOrder.getDate(),
            rentOrder.getStartTime());
        break;
      case R.id.book_type_text_view:
        mTypeSelectWindow.show();
        break;
      case R.id.is_first_text_view:
        // Only the label is set here; it is read back at booking time as the first part of the
        // disease string.
        final String[] items = new String[]{"初诊", "复诊"};
        new AlertDialog.Builder(this)
            .setItems(items, (dialog, which) -> isFirstTextView.setText(items[which]))
            .show();
        break;
      case R.id.room_number_text_view:
        mRoomSchedulePicker.show();
        break;
      case R.id.room_type_text_view:
        ClinicSelectActivity.start(this);
        break;
      // Checks run in order end time, patient name, room; an end time implies a start time,
      // because choosing a start time clears the end time.
      case R.id.book_btn:
        if (TextUtils.isEmpty(rentOrder.getEndTime())) {
          Toast.show(this, "请选择预约时间");
          return;
        }
        String patientName = mPatientNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(patientName)) {
          Toast.show(this, "请填写患者");
          return;
        }
        if(rentOrder.getRoomCodeId() == null){
          Toast.show(this, "请选择诊室");
          return;
        }
        String isFirst = isFirstTextView.getText().toString();
        String diseaseName = mBookTypeTextView.getText().toString();
        // Stored as three dash-separated parts, visit label then "first-second" type, so
        // setInitInfo can split it back; label "X" and type "A-B" give "X-A-B".
        rentOrder.setDisease(isFirst + "-" + diseaseName);
        String patientTel = mPatientTelEditText.getText().toString().trim();
        String patientRemark = mPatientRemarkEditText.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("name", patientName);
        map.put("tel", patientTel);
        map.put("description", patientRemark);
        // Patient details go out as a JSON array with one object keyed name, tel and description;
        // setInitInfo reads element 0 of the same shape.
        String json = JSONHelper.toJson(new Map[] {map});
        rentOrder.setPatientInfos(json);
        rentOrder.setPatientName(patientName);
        rentOrder.setPatientRemark(patientRemark);
        BookConfirmActivity.start(this, rentOrder);
        break;
      case R.id.tool_kit_view:
        // The toolkit screen opens only when the displayed type text matches a known disease.
        Disease disease = mBookPresenter.getDisease(mBookTypeTextView.getText().toString());
        if (disease != null) {
          ToolkitActivity.start(this, disease.getId());
        }
        break;
      case R.id.channel_text_view:
        channelPicker.show();
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored, so data is only read on RESULT_OK.
    if (resultCode != RESULT_OK) return;

    if (requestCode == KEY_SELECT_DENTIST) {
      setDentist((Dentist) data.getSerializableExtra("DATA"));
    } else if (requestCode == KEY_SELECT_DATE) {
      // A new date takes the schedule's date and time, and end time and room are cleared because
      // both depend on the date.
      HouseSchedule schedule = (HouseSchedule) data
          .getSerializableExtra(CalendarClinicActivity.CALL_BACK_SCHEDULE);
      rentOrder.setSchedule(schedule);
      mBookDateTextView.setText(DateUtils.formatDate(rentOrder.getDate()));
      rentOrder.setDate(schedule.getDate());
      mStartTimeTextView.setText(DateUtils.formatTime(rentOrder.getStartTime()));
      rentOrder.setStartTime(schedule.getTime());
      mEndTimeTextView.setText("");
      rentOrder.setEndTime(null);
      mRoomNumberTextView.setText("");
      rentOrder.setRoomCodeId(null);
    }
  }

  @Override
  public void setInitInfo(List<Dentist> dentists, LinkedHashMap<String, List<String>> diseases,
      LinkedHashMap<String, List<HouseEndSchedule>> schedules, List<Channel> channels) {
    // Edit mode keeps the stored dentist; otherwise the first one is used, so the list must not be
    // empty here.
    if(rentOrder.getDentist() != null){
      setDentist(rentOrder.getDentist());
    } else {
      setDentist(dentists.get(0));
    }

    // With at most one dentist the arrow is removed and clicks are cleared, so the dentist cannot
    // be changed.
    if (dentists.size() <= 1) {
      mDoctorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      mDoctorTextView.setOnClickListener(null);
    }
    String[] typeValues;
    // 初诊状态处理
    if(TextUtils.isEmpty(rentOrder.getDisease())){
      typeValues = getFirstData(diseases);
    } else {
      typeValues = rentOrder.getDisease().split("-");
    }

    // Only exactly three parts are applied: "X-A-B" shows type "A-B", preselects group "A" and
    // visit "X"; any other count leaves these fields unset.
    if (typeValues != null && typeValues.length == 3) {
      String type = typeValues[1] + "-" + typeValues[2];
      mBookTypeTextView.setText(type);
      mTypeSelectWindow.setValue(typeValues[1]);
      isFirstTextView.setText(typeValues[0]);
    }
    mTypeSelectWindow.setData(diseases);

    Clinic clinic = rentOrder.getCloudClinic();
    // The clinic id is re-derived from the clinic object so the two fields stay consistent.
    rentOrder.setCloudClinicId(clinic.getId());
    rentOrder.setCloudClinic(clinic);
    mRoomTypeTextView.setText(String.format("%s-多点云诊室", clinic.getName()));
    // 已有的患者信息
    if(!TextUtils.isEmpty(rentOrder.getPatientInfos())) {
      String json =  rentOrder.getPatientInfos();
      JSONArray jsonArray = JSONHelper.fromJson(json, JSONArray.class);
      if (jsonArray.size() > 0) {
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        mPatientNameEditText.setText(getStringByJson(jsonObject, "name"));
        mPatientTelEditText.setText(getStringByJson(jsonObject, "tel"));
        mPatientRemarkEditText.setText(getStringByJson(jsonObject, "description"));
      }
    }
    // 预约时间及位置
    Disease disease = mBookPresenter.getDisease(mBookTypeTextView.getText().toString());
    mBookPresenter.queryToolkit(disease);
    mBookDateTextView.setText(rentOrder.getDate() != null ? DateUtils.formatDate(rentOrder.getDate()) : "");
    mStartTimeTextView.setText(rentOrder.getStartTime() != null ? DateUtils.formatTime(rentOrder.getStartTime()) : "");
    mEndTimeTextView.setText(rentOrder.getEndTime() != null ? DateUtils.formatTime(rentOrder.getEndTime()) : "");
    mRoomNumberTextView.setText(rentOrder.getRoomCode() != null ? rentOrder.getRoomCode().getRoomCode()
        : "");

    // In edit mode with an end time, the end-time and room pickers are filled from the preloaded
    // schedules so the room can be changed without querying end times again.
    if (rentOrder.getEndTime() != null && !schedules.isEmpty()) {
      mEndTimePicker.setTag(schedules);
      mEndTimePicker.setDisplayedValues(new LinkedList<>(schedules.keySet()), value -> value);
      mEndTimePicker.setValueByDisplay(rentOrder.getEndTime());
      List<HouseEndSchedule> scheduleList = schedules.get(rentOrder.getEndTime());
      mRoomSchedulePicker.setDisplayedValues(scheduleList, HouseEndSchedule::getRoomCodeName);
    }

    channelPicker.setDisplayedValues(channels, Channel::getName);
    // A null channel is treated as 0; 0 shows the own-channel label, otherwise the multi-point
    // channel's name, or a placeholder when that object is absent.
    if(rentOrder.getChannel() == null){
      rentOrder.setChannel(0);
    }
    if(rentOrder.getChannel() == 0){
      mChannelTextView.setText("自带");
    } else if(rentOrder.getMultiPointChannel() != null) {
      mChannelTextView.setText(rentOrder.getMultiPointChannel().getName());
    } else {
      mChannelTextView.setText("渠道");
    }

  }

  /**
   * Missing keys give an empty string instead of an exception-free null lookup, keeping the edit
   * texts blank.
   */
  private String getStringByJson(JSONObject jsonObject, String key){
    if(jsonObject.containsKey(key)){
      return jsonObject.getString(key);
    }
    return "";
  }

  @Override
  public void setToolKit(Boolean hasToolKit) {
    // The link is clickable only when equipment exists, and the arrow icon follows the same flag.
    mToolKitView.setEnabled(hasToolKit);
    if (hasToolKit) {
      mToolKitView.setText("查看该机构所提供的设备");
      mToolKitView
          .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_img_right_arrow, 0);
    } else {
      mToolKitView.setText("暂时没有查询到该机构可以提供的设备");
      mToolKitView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
  }

  @Override
  public void showStartTimes(List<String> startTimes) {
    // The list passed in is sorted in place as strings before being shown.
    Collections.sort(startTimes);
    mStartTimePicker.setDisplayedValues(startTimes, value -> value);
    mStartTimePicker.show();
  }

  @Override
  public void showEndTime(LinkedHashMap<String, List<HouseEndSchedule>> schedules) {
    // The schedule map rides on the picker as its tag so setEndTime can find the rooms for the
    // chosen end time; the current end time is preselected.
    mEndTimePicker.setTag(schedules);
    LinkedList<String> endTimes = new LinkedList<>(schedules.keySet());
    Collections.sort(endTimes);
    mEndTimePicker.setDisplayedValues(endTimes, value -> value);
    mEndTimePicker.setValueByDisplay(rentOrder.getEndTime());
    mEndTimePicker.show();
  }

  @Override
  public void setClinic(Clinic clinic) {
    rentOrder.setCloudClinic(clinic);
    rentOrder.setCloudClinicId(clinic.getId());
    mRoomTypeTextView.setText(String.format("%s-多点云诊室", clinic.getName()));

    mStartTimeTextView.setText("");
    rentOrder.setStartTime(null);
    mEndTimeTextView.setText("");
    rentOrder.setEndTime(null);
    mRoomNumberTextView.setText("");
    rentOrder.setRoomCodeId(null);
  }

  /**
   * Returns null when no group has entries; LinkedHashMap keeps insertion order, so "first" is the
   * first group added that has values.
   */
  private String[] getFirstData(LinkedHashMap<String, List<String>> data) {
    String[] result = null;
    if (!CollectionUtils.isEmpty(data)) {
      for (String key : data.keySet()) {
        List<String> values = data.get(key);
        if (!CollectionUtils.isEmpty(values)) {
          result = new String[]{"初诊", key, values.get(0)};
          break;
        }
      }
    }
    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when onCreate returned early for a clinic the account may not book.
    if (mTypeSelectWindow != null) {
      mTypeSelectWindow.dismiss();
    }
  }

  @Override
  public void showError(String error) {
    Toast.show(this, error);
  }

  @Override
  public void showNoPermission() {
    Toast.show(this, "您没有权限给该诊所预约");
    // Clears the activity stack, then opens the main screen on its clinics tab.
    App.clearAllActivity();
    SchemeData schemeData = new SchemeData();
    schemeData.setMainTab("clinics");
    MainActivity.start(this, schemeData);
  }

  @Override
  public void hideLoading() {
    mLoading.dismiss();
  }

  @Override
  public void showLoading() {
    mLoading.show();
  }

  private void setDentist(Dentist dentist) {
    rentOrder.setDentist(dentist);
    mDoctorTextView.setText(dentist.getName());
    rentOrder.setDentistId(dentist.getId());
  }

  private void setStartTime(DataPickerDialog<String> dialog, int position, String displayedValue,
      String value) {
    // Picking the same start time again returns early so the chosen end time and room are kept.
    if (mStartTimeTextView.getText().toString().equals(displayedValue)) {
      return;
    }
    mStartTimeTextView.setText(displayedValue);
    rentOrder.setStartTime(value);
    mEndTimeTextView.setText("");
    rentOrder.setEndTime(null);
    mRoomNumberTextView.setText("");
    rentOrder.setRoomCodeId(null);
  }

  private void setEndTime(DataPickerDialog<String> dialog, int position, String displayedValue,
      String value) {
    // The tag was set by showEndTime or setInitInfo, so one of them must have filled this picker
    // before a confirm can arrive.
    LinkedHashMap<String, List<HouseEndSchedule>> schedules =
        (LinkedHashMap) dialog.getTag();
    mEndTimeTextView.setText(displayedValue);
    rentOrder.setEndTime(value);
    // The room list depends on the end time, so the previous room is cleared and the room picker
    // is refilled for this key.
    rentOrder.setRoomCodeId(null);
    mRoomNumberTextView.setText("");
    List<HouseEndSchedule> scheduleList = schedules.get(value);
    mRoomSchedulePicker.setDisplayedValues(scheduleList, HouseEndSchedule::getRoomCodeName);
  }

  /**
   * Same keys as start(Context, Clinic, HouseSchedule), for callers that need a Bundle instead of
   * starting the screen directly.
   */
  public static Bundle build(Clinic clinic, HouseSchedule schedule) {
    Bundle args = new Bundle();
    args.putSerializable(KEY_CLINIC, clinic);
    args.putSerializable(KEY_SCHEDULE, schedule);
    return args;
  }

  public static void start(Context context, Clinic clinic, HouseSchedule schedule) {
    Intent starter = new Intent(context, BookActivity.class);
    starter.putExtra(KEY_CLINIC, clinic);
    starter.putExtra(KEY_SCHEDULE, schedule);
    context.startActivity(starter);
  }

  /**
   * Edit-mode entry: onCreate sees the order extra and skips building a new one.
   */
  public static void start(Context context, RentOrder rentOrder) {
    Intent starter = new Intent(context, BookActivity.class);
    starter.putExtra(KEY_RENT_ORDER, rentOrder);
    context.startActivity(starter);
  }

  /**
   * Request codes matched in onActivityResult for the dentist and date pickers.
   */
  private static final int KEY_SELECT_DENTIST = 1000;
  private static final int KEY_SELECT_DATE = 1001;
  /**
   * Bound like the other views and written by setChannel and setInitInfo.
   */
  @BindView(R.id.channel_text_view) TextView mChannelTextView;
}
