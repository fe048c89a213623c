/*
 * Shows a booking's details in a popup beside a touch point, with an arrow aimed at that point.
 * setScheduleInfo fills the fields from a RentOrder and measures the content, and show reads those
 * measured sizes, so setScheduleInfo must be called first. show places the popup above or below
 * the point and keeps it within the screen width, moving the arrow so it stays on the point. Taps
 * on the wired areas dismiss the popup and may report cancel or modify to the listener.
 */
package com.norvatec.multipoint.ui.calendar.patient;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.utils.CollectionUtils;
import com.norvatec.multipoint.utils.DeviceUtils;
import com.norvatec.multipoint.utils.JSONHelper;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.google.Optional;

public class PopBookInfoWindow implements View.OnClickListener {

    /**
     * Tags passed to ItemClickListener for the modify and cancel buttons.
     */
    public static final int ITEM_BOOK_MOD = 1;
    public static final int ITEM_BOOK_CANCEL = 2;

    private Activity mContext;

    /**
     * Screen width in pixels, which show uses to keep the popup inside the right edge.
     */
    private int screenWidth;

    private View contentView;

    private PopupWindow popupWindow;

    /**
     * Arrow views: bottomView is shown when the popup sits above the touch, topView when it sits
     * below.
     */
    private View bottomView;

    private View topView;

    private TextView patientNameTv;

    private TextView bookTagTv;

    private TextView remarkTv;

    private LinearLayout contentLy;

    private ItemClickListener clickListener;

    public PopBookInfoWindow(Activity context) {
        this.mContext = context;
        this.screenWidth = DeviceUtils.deviceWidth(context);
        initPopuptWindow();
    }

    private void initPopuptWindow() {
        LayoutInflater inflater = mContext.getLayoutInflater();
        //获取弹窗视图
        contentView = inflater.inflate(R.layout.popwindow_book_info, new LinearLayout(mContext), false);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // The window is not focusable; setOutsideTouchable together with a background drawable
        // lets an outside tap dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        bottomView = contentView.findViewById(R.id.pop_bottom);
        topView = contentView.findViewById(R.id.pop_top);
        contentLy = contentView.findViewById(R.id.content_ly);

        // Taps on the patient and booking areas only dismiss the popup; center and right also
        // report an action in onClick.
        contentView.findViewById(R.id.patient_info_ly).setOnClickListener(this);
        contentView.findViewById(R.id.book_content_ly).setOnClickListener(this);
        contentView.findViewById(R.id.center).setOnClickListener(this);
        contentView.findViewById(R.id.right).setOnClickListener(this);

        patientNameTv = contentView.findViewById(R.id.pop_patient_name);
        bookTagTv = contentView.findViewById(R.id.pop_book_type);
        remarkTv = contentView.findViewById(R.id.pop_book_remark);
    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.clickListener = l;
    }

    /**
     * Ends with measure(0, 0), whose unspecified specs give the content its wrap-content size,
     * because show needs that size before the popup is laid out.
     */
    public void setScheduleInfo(final RentOrder book) {

        // Removes the 初诊- and 复诊- markers for the tag text, while the unstripped value still
        // decides the is_visit_first icon below.
        String disease = Optional.of(book.getDisease()).or("");
        String diseaseTag = disease.replaceAll("初诊-", "");
        diseaseTag = diseaseTag.replaceAll("复诊-", "");
        bookTagTv.setText(diseaseTag);

        // Uses the name from the first element of the patient info JSON array; when it is absent,
        // the earlier text is left unchanged.
        if (book.getPatientInfos() != null) {
            JSONArray patientInfos = JSONHelper.fromJsonSafe(book.getPatientInfos(), new TypeReference<JSONArray>() {
            });
            if (!CollectionUtils.isEmpty(patientInfos)) {
                patientNameTv.setText(Optional.fromNullable(patientInfos.getJSONObject(0).getString("name")).or(""));
            }
        }

        if (book.getCloudClinic() != null) {
            TextView bookClinicNameTv = contentView.findViewById(R.id.pop_book_clinic);
            bookClinicNameTv.setText(book.getCloudClinic().getName());
        }

        if (book.getRoomCode() != null) {
            remarkTv.setText(book.getRoomCode().getRoomCode());
        }

        String startTime = book.getStartTime();
        String endTime = book.getEndTime();
        String bookTime = String.format("%s %s-%s", book.getDate(), startTime, endTime);
        TextView bookTimeTv = contentView.findViewById(R.id.pop_book_time);
        bookTimeTv.setText(bookTime);

        View firstIcon = contentView.findViewById(R.id.is_visit_first);
        firstIcon.setVisibility(disease.contains("初诊") ? View.VISIBLE : View.INVISIBLE);

        if (book.getPatientRemark() != null && !StringUtil.isEmpty(book.getPatientRemark())) {
            TextView popBookComment = contentView.findViewById(R.id.pop_book_comment);
            popBookComment.setText(book.getPatientRemark());
        } else {
            contentView.findViewById(R.id.pop_book_comment).setVisibility(View.GONE);
        }

        // 计算contentview的高，宽
        contentView.measure(0, 0);
    }


    /**
     * 根据手指坐标在parentView上显示弹窗
     */
    public void show(View parentView, MotionEvent motionEvent,
                     float[] topOffset, float[] centerOffset) {
        // topOffset shifts the anchor used when the popup goes above the touch, and centerOffset
        // the one used when it goes below.
        float popupWidth = contentView.getMeasuredWidth();//获取测量后的宽度
        float popupHeight = contentView.getMeasuredHeight();
        final float popX = motionEvent.getRawX() + topOffset[0];
        float popY = motionEvent.getRawY() + topOffset[1];
        RelativeLayout.LayoutParams relp;
        int arrowTopMargin;
        int arrowWidth;
        // The popup goes above when its height fits between the anchor and the parent's top; the
        // down arrow is then lifted by its own height.
        if (popupHeight < popY - parentView.getTop()) {
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            relp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            arrowTopMargin = -bottomView.getMeasuredHeight();
            arrowWidth = bottomView.getMeasuredWidth();
        } else {
            // Otherwise the popup hangs below the touch with the up arrow, and the content is
            // pulled up by a sixth of the arrow's height.
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
            // popupHeight is added here and subtracted again below, so the top edge lands at rawY
            // + centerOffset[1].
            popY = motionEvent.getRawY() + centerOffset[1] + popupHeight;
            relp = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            arrowWidth = topView.getMeasuredWidth();
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLy.getLayoutParams();
            contentParams.setMargins(0, -topView.getMeasuredHeight() / 6, 0, 0);
            arrowTopMargin = 0;
        }

        // The popup is centred on popX unless it would cross a screen edge; in every branch the
        // arrow margin puts the arrow's centre at popX.
        final float offsetX = popupWidth / 2;
        final float popLeft = popX - offsetX;
        final float popTop = popY - popupHeight;

        // Left overflow: the popup starts at popX minus a quarter of its width. For example, width
        // 400 and popX 100 give x = 0 and an arrow centred at 100.
        if (offsetX > popX) {
            final float arrowOffsetX = offsetX / 2;
            relp.setMargins((int) (arrowOffsetX - arrowWidth / 2), arrowTopMargin, 0, 0);
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, (int) (popLeft + offsetX - arrowOffsetX), (int) popTop);
        } else if (offsetX < screenWidth - popX) {
            relp.setMargins((int) (offsetX - arrowWidth / 2), arrowTopMargin, 0, 0);
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, (int) popLeft, (int) popTop);
        } else {
            // Right overflow: shifts left by the overflow so the right edge meets the screen edge,
            // and moves the arrow right by the same amount. For example, screen 1080, width 400
            // and popX 1000 give overflow 120, x = 680, and an arrow centre of 680 + 200 + 120 =
            // 1000.
            final float overflowX = offsetX - (screenWidth - popX);
            relp.setMargins((int) (offsetX + overflowX - arrowWidth / 2), arrowTopMargin, 0, 0);
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, (int) (popLeft - overflowX), (int) popTop);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses on every wired tap, even with no listener set.
        popupWindow.dismiss();
        if (clickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.center:
                clickListener.onItemClick(ITEM_BOOK_CANCEL);
                break;
            case R.id.right:
                clickListener.onItemClick(ITEM_BOOK_MOD);
                break;
            default:
        }
    }

    public interface ItemClickListener {
        void onItemClick(int tag);
    }

}
