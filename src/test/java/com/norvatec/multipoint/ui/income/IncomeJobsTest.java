/*
 * Checks the income screens reached from the user-centre tab, under Robolectric against the stub
 * server started once per class, with a logout after each test. ucenter() logs in and opens the
 * tab, entry() taps an income button and follows the activity it starts, and records() goes one
 * step further into one dentist's list. Tests that change rows first add their own records through
 * add(); these land in the current month so the month views list them without picking a date.
 * stored() reads them back through IncomingRepository to check the saved confirm status and
 * feedback. pick() and clickable() stand in for swiping a picker wheel and tapping a list card.
 */
package com.norvatec.multipoint.ui.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.data.IncomingRepository;
import com.norvatec.multipoint.data.bean.Incoming;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.income.user.IncomingUserActivity;
import com.norvatec.multipoint.utils.DateUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.TestServer;

/**
 * Income jobs I1–I9, from the user-centre entries. Rows a test changes are made by that test, for
 * 陈刚 (dentist 5, the first of account 13800000003) in clinic 2. The tall screen lays out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class IncomeJobsTest {

    /**
     * Account used by every test that adds or changes rows.
     */
    private static final String ACCOUNT = "13800000003";

    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void logout() {
        AccountHelper.getInstance().loadOut();
    }

    @Test
    public void summaryListsOneRowPerDentistOfTheAccount() {
        Activity summary = entry(ucenter(ACCOUNT), R.id.incoming_btn);
        List<String> texts = Screens.texts(summary);
        // In the summary, the first text after a dentist's name is the unsettled total and the
        // second is the settled total, so positions are taken relative to the name.
        assertEquals("未结算：￥1050", texts.get(texts.indexOf("赵雪") + 1));
        assertEquals("已结算：￥5215", texts.get(texts.indexOf("赵雪") + 2));
        assertEquals("未结算：￥280", texts.get(texts.indexOf("陈刚") + 1));

        tap(summary, "赵雪");
        // Follows the activity the tap started.
        Activity records = Screens.follow(summary);
        assertTrue(records instanceof IncomingUserActivity);
        assertTrue(Screens.texts(records).containsAll(Arrays.asList("赵雪", "冯晨", "蒋欣")));
    }

    @Test
    public void clinicManagerSummaryCountsOnlyHisClinic() {
        List<String> texts = Screens.texts(entry(ucenter("13800000007"), R.id.incoming_btn));
        assertEquals("未结算：￥3920", texts.get(texts.indexOf("张明") + 1));
        assertFalse(texts.contains("陈刚"));
    }

    @Test
    public void recordsOfOneDentistFilterByMonth() throws Exception {
        // Dentist 1's record for 2024-03 with status 1 and confirm 1. Its noCountMoney is 0.0 and
        // its yesCountMoney 88.0, which become the filtered month's totals below.
        add(1, "往年甲", 1, 1, "2024-03");
        Activity records = records("13800000001", "张明");
        assertTrue(Screens.texts(records).containsAll(Arrays.asList("未结算：￥5340", "刘洋", "往年甲")));

        Screens.click(records.findViewById(R.id.year_text_view));
        Dialog picker = Screens.dialog();
        // The year wheel must be set before the month wheel, and both before confirm applies the
        // filter.
        pick(picker, R.id.data_picker0, "2024年");
        pick(picker, R.id.data_picker1, "03月");
        Screens.click(picker.findViewById(R.id.confirm_btn));
        List<String> texts = Screens.texts(records);
        // After filtering to March 2024, only the added record remains: unsettled ￥0 from 0.0 and
        // settled ￥88 from 88.0; the current month's 刘洋 row is gone.
        assertTrue(texts.containsAll(Arrays.asList("2024年", "3月", "往年甲", "未结算：￥0", "已结算：￥88")));
        assertFalse(texts.contains("刘洋"));

        Screens.click(records.findViewById(R.id.close_view));
        assertTrue(records.isFinishing());
    }

    @Test
    public void recordDetailShowsTheMoneyBreakdown() {
        Activity records = records("13800000001", "张明");
        tap(records, "刘洋");
        Activity detail = Screens.follow(records);
        Screens.settle();
        List<String> texts = Screens.texts(detail);
        // The full text list is the failure message, so a mismatch shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("刘洋", "初诊-种植-单颗种植", "70%", "￥6500")));
        // Joined with | so that amounts split across neighbouring views can be matched as one
        // string.
        String shown = String.join("|", texts);
        assertTrue(shown, shown.contains("种植体*1 — ￥325") && shown.contains("耗材扣款 ￥365")
                && shown.contains("2026-11-20已结算 ￥4025") && shown.contains("未结算 ￥750"));
        // For this seeded record the confirm and feedback buttons stay hidden, unlike the added
        // record with confirm 0 in the next test.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_btns_ly).getVisibility());
    }

    @Test
    public void confirmOneRecordFromItsDetail() throws Exception {
        int id = add(5, "确认丁", 0, 0, month());
        Activity records = records(ACCOUNT, "陈刚");
        tap(records, "确认丁");
        Activity detail = Screens.follow(records);
        View buttons = detail.findViewById(R.id.bottom_btns_ly);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        // Confirming hides the buttons, stores confirmStatus 1 and updates the card in the list
        // behind the detail.
        Screens.click(detail.findViewById(R.id.confirm_btn));
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(Integer.valueOf(1), stored(id).getConfirmStatus());
        View card = clickable(Screens.findText(records.getWindow().getDecorView(), "确认丁"));
        assertEquals("已确认", ((TextView) card.findViewById(R.id.confirm_status_text_view)).getText().toString());
    }

    @Test
    public void sendFeedbackOnARecord() throws Exception {
        int id = add(5, "反馈戊", 0, 0, month());
        Activity month = entry(ucenter(ACCOUNT), R.id.incoming_month_btn);
        tap(month, "反馈戊");
        Activity detail = Screens.follow(month);
        Screens.click(detail.findViewById(R.id.feedback_btn));
        Activity feedback = Screens.follow(detail);

        Screens.click(feedback.findViewById(R.id.confirm_btn));
        // An empty feedback is refused with a toast before anything is sent.
        assertEquals("内容不能为空", Screens.toast());
        ((EditText) feedback.findViewById(R.id.feedback_edt)).setText("金额有误");
        // The counter shows the length of the four-character text out of the 200 allowed.
        assertTrue(Screens.shows(feedback, "4/200"));
        Screens.click(feedback.findViewById(R.id.confirm_btn));
        // A successful send shows a dialog naming the service account; its copy button puts that
        // account on the clipboard and finishes the feedback screen.
        Dialog done = Screens.dialog();
        assertTrue(Screens.texts(done.getWindow().getDecorView()).toString().contains("官方微信账号multipoint_service"));

        Screens.clickText(done.getWindow().getDecorView(), "复制");
        assertEquals("复制成功", Screens.toast());
        ClipboardManager clipboard = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("multipoint_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(feedback.isFinishing());
        Incoming stored = stored(id);
        assertEquals("金额有误", stored.getFeedback());
        // Sending feedback leaves the confirm status at 0.
        assertEquals(Integer.valueOf(0), stored.getConfirmStatus());
    }

    @Test
    public void monthlyBillOfAChosenDentistAndMonth() {
        // The month bill opens on the account's first dentist.
        Activity month = entry(ucenter(ACCOUNT), R.id.incoming_month_btn);
        TextView dentist = month.findViewById(R.id.dentist_name_text_view);
        assertEquals("陈刚", dentist.getText().toString());
        Screens.click(dentist);
        Dialog picker = Screens.dialog();
        pick(picker, R.id.data_picker0, "赵雪");
        Screens.click(picker.findViewById(R.id.confirm_btn));
        Screens.click(month.findViewById(R.id.date_text_view));
        picker = Screens.dialog();
        pick(picker, R.id.data_picker0, "2026年12月");
        Screens.click(picker.findViewById(R.id.confirm_btn));

        // Index 0 is skipped. The amounts come from the server's seeded rows for 赵雪 in that month.
        assertEquals(Arrays.asList("赵雪", "2026年12月", "尊敬的赵雪医生，您本月的出诊账单如下", "￥450", "本月未结算", "￥450",
                "未结算合计", "￥0", "往月未结算", "本月实收流水合计"), Screens.texts(month).subList(1, 11));
        assertTrue(Screens.texts(month).containsAll(Arrays.asList("本月椅位费合计", "已确认", "未确认", "结算中", "已结算", "申请结算(0.0)")));
        ((TabLayout) month.findViewById(R.id.tab_layout)).getTabAt(3).select();
        Screens.settle();
        assertTrue(Screens.shows(month, "冯晨"));
        assertEquals(View.GONE, month.findViewById(R.id.bottom_button).getVisibility());
    }

    @Test
    public void confirmOneRecordInTheMonthlyBill() throws Exception {
        int id = add(5, "确认甲", 0, 0, month());
        Activity month = entry(ucenter(ACCOUNT), R.id.incoming_month_btn);
        // The row is found by its patient name and climbed to its clickable card, whose confirm
        // button is then taken.
        TextView confirm = clickable(Screens.findText(month.getWindow().getDecorView(), "确认甲")).findViewById(R.id.confirm_btn);
        assertTrue(confirm.isEnabled());

        Screens.click(confirm);
        assertEquals(Integer.valueOf(1), stored(id).getConfirmStatus());
        // The card is looked up again after the click because the list may rebind its views.
        confirm = clickable(Screens.findText(month.getWindow().getDecorView(), "确认甲")).findViewById(R.id.confirm_btn);
        assertEquals("已确认", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void confirmAllUnconfirmedRecordsOfTheMonth() throws Exception {
        int first = add(5, "一键乙", 0, 0, month());
        int second = add(5, "一键丙", 0, 0, month());
        Activity month = entry(ucenter(ACCOUNT), R.id.incoming_month_btn);
        ((TabLayout) month.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Screens.settle();
        TextView button = month.findViewById(R.id.bottom_button);
        assertTrue(button.getText().toString().startsWith("一键确认("));

        Screens.click(button);
        assertEquals(Integer.valueOf(1), stored(first).getConfirmStatus());
        assertEquals(Integer.valueOf(1), stored(second).getConfirmStatus());
        Screens.click(button);
        assertEquals("无需申请", Screens.toast());
    }

    @Test
    public void applyForSettlementOfConfirmedRecords() throws Exception {
        // Two confirmed rows with unsettled 111.11 and 66.6 make the button read 111.11 + 66.6 =
        // 177.71. Rows other tests added for 陈刚 carry 0.0 unsettled, so they add nothing.
        int first = add(5, "结算己", 0, 1, month(), 111.11);
        int second = add(5, "结算庚", 0, 1, month(), 66.6);
        Activity month = entry(ucenter(ACCOUNT), R.id.incoming_month_btn);
        TextView button = month.findViewById(R.id.bottom_button);
        assertEquals("申请结算(177.71)", button.getText().toString());

        Screens.click(button);
        // Applying moves both rows to confirmStatus 2; a second press finds nothing to apply for.
        assertEquals(Integer.valueOf(2), stored(first).getConfirmStatus());
        assertEquals(Integer.valueOf(2), stored(second).getConfirmStatus());
        Screens.click(button);
        assertEquals("无需申请", Screens.toast());
    }

    /** Logs in and opens the user-centre tab, where the income entries are. */
    private static MainActivity ucenter(String phone) {
        Screens.loginAs(phone);
        // Opens MainActivity and switches its bottom navigation to the user-centre tab, where the
        // income buttons are.
        MainActivity main = Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_user_center);
        Screens.settle();
        return main;
    }

    private static Activity entry(MainActivity main, int button) {
        Screens.click(main.findViewById(button));
        return Screens.follow(main);
    }

    /** The income records of one of the account's dentists, opened from the summary list. */
    private static Activity records(String phone, String dentist) {
        Activity summary = entry(ucenter(phone), R.id.incoming_btn);
        tap(summary, dentist);
        return Screens.follow(summary);
    }

    private static String month() {
        // The current month as yyyy-MM, the one the month views show by default.
        return DateUtils.date2Str(new Date(), "yyyy-MM");
    }

    /** Adds an income record of the dentist in clinic 2 and answers its id. */
    private static int add(int dentist, String patient, int status, int confirm, String month) throws Exception {
        return add(dentist, patient, status, confirm, month, 0.0);
    }

    /** The same, with that much unsettled money. */
    private static int add(int dentist, String patient, int status, int confirm, String month, double unsettled) throws Exception {
        // Builds the JSON by concatenation with fixed money fields. The add time is the 2nd of the
        // month at 10:00, and noCountMoney takes the unsettled amount.
        return TestServer.add("multiPointDentistIncoming", "{\"multiPointDentistId\":" + dentist
                + ",\"multiPointCloudClinicId\":2,\"patientName\":\"" + patient + "\",\"disease\":\"复诊\",\"channel\":1"
                + ",\"status\":" + status + ",\"confirmStatus\":" + confirm + ",\"month\":\"" + month
                + "\",\"incomingAddTime\":\"" + month + "-02 10:00:00\",\"totalMoney\":1000.0,\"incomingMoney\":800.0"
                + ",\"noCountMoney\":" + unsettled + ",\"yesCountMoney\":88.0}").getIntValue("id");
    }

    private static Incoming stored(int id) {
        // Blocks until the repository returns the stored record.
        return new IncomingRepository().get(id).blockingFirst();
    }

    private static void tap(Activity activity, String text) {
        Screens.clickText(activity.getWindow().getDecorView(), text);
    }

    /** The view or its nearest ancestor that takes clicks, as a tap would reach it. */
    private static View clickable(View view) {
        assertTrue("not shown", view != null);
        // Climbs parents until one has a click listener. A view with no such ancestor reaches a
        // parent that is not a View and fails the cast.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Turns a picker wheel to the label, as a swipe does. */
    private static void pick(Dialog dialog, int picker, String label) {
        NumberPicker wheel = dialog.findViewById(picker);
        int old = wheel.getValue();
        // The label must be among the wheel's displayed values; the index found is the value set.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        // The listener is called by hand with the old and new values as a swipe would, since the
        // value is only set here; it is skipped when none is registered.
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, wheel.getValue());
        }
    }
}
