/*
 * Shows one rent order passed in the "rentOrder" extra and lets the user rate it. onCreate fills
 * the text views from the order, then lets the first entry of the patientInfos JSON override the
 * patient name and remark when those keys exist. It then sets the evaluation area to hidden,
 * read-only or rateable. The evaluation button sends the rating through
 * OrderDetailPresenter.modRemark, which calls back setRemarkSuccess or showError. mRemark keeps
 * the order's remark so the click handler can send its id.
 */
package com.norvatec.multipoint.ui.order.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.bean.Clinic;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.data.bean.RentOrderRemark;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.book.BookActivity;
import com.norvatec.multipoint.utils.DateUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.Toast;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.widget.SuTextView;
import com.norvatec.multipoint.widget.Toolbar;

public class OrderDetailActivity extends BaseActivity implements OrderDetailView {

  @BindView(R.id.dentist_name_text_view)
  TextView dentistNameTextView;
  @BindView(R.id.patient_name_text_view)
  TextView patientNameTextView;
  @BindView(R.id.order_date_text_view)
  TextView orderDateTextView;
  @BindView(R.id.room_type_text_view)
  TextView roomTypeTextView;
  @BindView(R.id.book_type_text_view)
  TextView bookTypeTextView;
  @BindView(R.id.remark_text_view)
  TextView remarkTextView;
  @BindView(R.id.evaluation_text_view)
  TextView evaluationTextView;
  @BindView(R.id.evaluation_rating_bar)
  RatingBar evaluationRatingBar;
  @BindView(R.id.evaluation_tip)
  TextView evaluationTip;
  @BindView(R.id.evaluation_btn)
  SuTextView evaluationBtn;
  @BindView(R.id.evaluation_bg_view)
  SuTextView evaluationBgView;
  @BindView(R.id.evaluation_level_text_view)
  TextView evaluationLevelTextView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  private OrderDetailPresenter mPresenter;
  private RentOrderRemark mRemark;

  /**
   * The order travels as an Intent extra, so RentOrder must be a type putExtra accepts; onCreate
   * reads it back under the same "rentOrder" key.
   */
  public static void start(Context context, RentOrder rentOrder) {
    Intent intent = new Intent(context, OrderDetailActivity.class);
    intent.putExtra("rentOrder", rentOrder);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_detail);
    ButterKnife.bind(this);
    mPresenter = new OrderDetailPresenter(this);
    bindPresenter(mPresenter);
    RentOrder rentOrder = getExtras().get("rentOrder");
    // The toolbar menu closes this screen and opens BookActivity with the same order.
    toolbar.onMenuClickListener(view -> {
      finish();
      BookActivity.start(this, rentOrder);
    });

    dentistNameTextView.setText(rentOrder.getDentist().getName());
    patientNameTextView.setText(rentOrder.getPatientName());
    bookTypeTextView.setText(rentOrder.getDisease());

    String patientInfos = rentOrder.getPatientInfos();
    // Any parse error is swallowed, so the patient name and remark set from the order fields stay
    // shown.
    try {
      JSONArray array = JSONHelper.fromJson(patientInfos, JSONArray.class);
      if (array.size() > 0) {
        JSONObject jsonObject = array.getJSONObject(0);
        if (jsonObject.containsKey("name")) {
          String name = jsonObject.getString("name");
          patientNameTextView.setText(name);
        }
        if (jsonObject.containsKey("description")) {
          String description = jsonObject.getString("description");
          remarkTextView.setText(description);
        }
      }
    } catch (Exception e) {

    }

    roomTypeTextView.setText(String.format("%s 多点云诊室", getClinicName(rentOrder.getCloudClinic())));
    orderDateTextView.setText(String.format("%s %s - %s", DateUtils.formatDateWeek(rentOrder.getDate()), DateUtils.formatTime(rentOrder.getStartTime()), DateUtils.formatTime(rentOrder.getEndTime())));
    // A missing role counts as 1, so only an explicit role 3 hides the evaluation here.
    Integer role = Optional.fromNullable(AccountHelper.getInstance().getAccount().getRole()).or(1);
    RentOrderRemark rentOrderRemark = rentOrder.getRentOrderRemark();
    mRemark = rentOrderRemark;
    Integer score;
    // With no remark, or for role 3, the whole evaluation area is hidden and onCreate returns
    // early. mRemark is then null, but the button is hidden too.
    if (rentOrderRemark == null || role == 3) {
      evaluationBgView.setVisibility(View.GONE);
      evaluationTextView.setVisibility(View.GONE);
      evaluationRatingBar.setVisibility(View.GONE);
      evaluationLevelTextView.setVisibility(View.GONE);
      evaluationTip.setVisibility(View.GONE);
      evaluationBtn.setVisibility(View.GONE);
      return;
    }
    // A null score counts as 0, which means not yet rated.
    score = Optional.fromNullable(rentOrderRemark.getScore()).or(0);
    // A stored score above 0 is shown read-only with the button and level text hidden. Otherwise
    // the bar is editable and the level text follows the user's choice; moving to 4 stars, for
    // example, shows getTip(4).
    if (score > 0) {
      evaluationTextView.setText(getTip(score));
      evaluationTip.setText("感谢您对护士的评价");
      evaluationRatingBar.setRating(score);
      evaluationRatingBar.setIsIndicator(true);
      evaluationBtn.setVisibility(View.GONE);
      evaluationLevelTextView.setVisibility(View.GONE);
    } else {
      evaluationTextView.setText("护士服务评价");
      evaluationRatingBar.setRating(0);
      evaluationRatingBar.setIsIndicator(false);
      evaluationRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
        // The cast truncates half stars, so 3.5 shows getTip(3).
        evaluationLevelTextView.setText(getTip((int) rating));
      });
      evaluationLevelTextView.setText("");
      evaluationTip.setText("您的评价会让多点云做的更好");
    }
  }

  private String getClinicName(Clinic clinic) {
    return clinic == null ? "" : clinic.getName();
  }

  @OnClick(R.id.evaluation_btn)
  public void onViewClicked(View view) {
    float rating = evaluationRatingBar.getRating();
    // A rating below 1, including an untouched bar at 0, shows a toast and sends nothing.
    if (rating < 1) {
      Toast.show(this, "请您做出评价!");
      return;
    }
    int id = mRemark.getId();
    mPresenter.modRemark(id, (int) rating);
  }

  @Override
  public void showError(String msg) {
    Toast.show(this, msg);
  }

  @Override
  public void setRemarkSuccess(RentOrderRemark rentOrderRemark) {
    evaluationTextView.setText(getTip(rentOrderRemark.getScore()));
    evaluationTip.setText("感谢您对护士的评价");
    evaluationRatingBar.setIsIndicator(true);
    evaluationBtn.setVisibility(View.GONE);
    evaluationLevelTextView.setVisibility(View.GONE);
  }

  /**
   * Maps scores 1 to 5 to a label. Any other value, including 0, gives an empty string.
   */
  private String getTip(int score) {
    switch (score) {
      case 1:
        return "非常不满意";
      case 2:
        return "不满意";
      case 3:
        return "一般";
      case 4:
        return "满意";
      case 5:
        return "非常满意";
      default:
        return "";
    }

  }
}
