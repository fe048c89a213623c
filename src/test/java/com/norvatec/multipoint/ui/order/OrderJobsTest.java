/*
 * Drives the rent-order and coop-order screens end to end under Robolectric against the stub
 * server, and checks the texts that appear and the intents that get started. Each test logs in a
 * seed account with Screens.loginAs. open() then goes through the main screen's user centre tab
 * into one of the two order lists and waits for the order count before anything is read. total()
 * and bar() read the list's bottom bar, card() scrolls a row into existence, and pickYear() drives
 * the month filter dialog. Some tests add rows through the repositories or TestServer, and the
 * logout after each test keeps one test's account out of the next.
 */
package com.norvatec.multipoint.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.data.RentOrderRepository;
import com.norvatec.multipoint.data.bean.CoopOrder;
import com.norvatec.multipoint.data.bean.RentOrder;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.book.BookActivity;
import com.norvatec.multipoint.ui.cooporder.detail.CoopOrderDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.TestServer;

/**
 * Jobs O1–O8: rent orders (list, filters, delete, detail, rating) and coop orders (list, status
 * taps, payments).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Set up once for the whole class rather than once per test; every login and list query below
     * depends on it.
     */
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void logOut() {
        // The account lives in a singleton that outlives a single test, so it is cleared after
        // each one and every test logs in again.
        AccountHelper.getInstance().loadOut();
    }

    /** The user centre tab of the main screen, where the order lists are entered. */
    private static Activity open(int entry) {
        // Marking the policy as agreed and stamping the permission time with now keeps the
        // first-launch consent and the permission tip off the main screen, so the taps below land
        // on it.
        AppConfig.saveBooleanExtra(AppConfig.AppKey.agreeFirstPolicy, true);
        AppConfig.saveLongExtra(AppConfig.AppKey.lastPermissionTime, System.currentTimeMillis());
        MainActivity main = Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.click(main.findViewById(R.id.navigation_user_center));
        // entry is the id of a button on the user centre tab; the screen that button starts is
        // followed and returned only after its count line has loaded.
        Screens.click(main.findViewById(entry));
        return loaded(Screens.follow(main));
    }

    private static Activity rentOrders() {
        return open(R.id.order_btn);
    }

    private static Activity coopOrders() {
        return open(R.id.coop_order_btn);
    }

    /**
     * Totals and rows read before the 累计订单数 line shows would come from an unloaded list, so open()
     * and every filter change go through this wait.
     */
    private static Activity loaded(Activity list) {
        Screens.waitFor("the order count", () -> Screens.shows(list, "累计订单数"));
        return list;
    }

    private static String total(Activity list) {
        // The text is the label, three spaces and the count, as in 累计订单数   5, so tests compare the
        // whole string.
        return ((TextView) list.findViewById(R.id.bottom_text_view)).getText().toString();
    }

    /** A view of the bottom bar (the cards reuse its ids). */
    private static <T extends View> T bar(Activity list, int id) {
        // The lookup starts from the bottom bar's parent because the cards reuse these ids, and a
        // lookup on the whole activity could return a card's view instead of the bar's.
        return ((View) list.findViewById(R.id.bottom_text_view).getParent()).findViewById(id);
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recycler_view);
    }

    /** The card at the position, scrolled into view. */
    private static View card(Activity list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled to the row and the layout settled first; a position past the adapter's
        // count still yields null here and fails with a NullPointerException.
        rows(list).scrollToPosition(position);
        Screens.settle();
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        // This presses the confirm text of whichever dialog Screens.dialog() returns at that
        // moment, so it must come right after the step that raised the dialog.
        Screens.click(Screens.dialog().findViewById(R.id.dialog_confirm_tv));
    }

    /** Picks the list's month filter: year index (0 = 全部, 8 = 2024), first month. */
    private static void pickYear(Activity list, int yearIndex) {
        Screens.click(list.findViewById(R.id.date_text_view));
        ((NumberPicker) Screens.dialog().findViewById(R.id.data_picker0)).setValue(yearIndex);
        Screens.click(Screens.dialog().findViewById(R.id.confirm_btn));
        // The list reloads for the chosen month, so callers read totals only after this returns.
        loaded(list);
    }

    @Test
    public void o1ListsMyRentOrdersNewestFirst() {
        Screens.loginAs("13800000001");
        Activity list = rentOrders();

        // This account has five seed orders, and the newest is checked at row 0 and the oldest at
        // row 4.
        assertEquals("累计订单数   5", total(list));
        assertEquals(5, rows(list).getAdapter().getItemCount());
        List<String> first = Screens.texts(card(list, 0));
        assertTrue(first.toString(), first.contains("患者姓名：郑红"));
        assertTrue(first.toString(), first.contains("多点云诊所 多点云诊室"));
        assertTrue(Screens.texts(card(list, 4)).contains("患者姓名：杨帆"));
    }

    @Test
    public void o1FrontDeskListsTheClinicsOrdersWithDentists() {
        Screens.loginAs("13800000007");
        Activity list = rentOrders();

        assertEquals("累计订单数   5", total(list));
        assertTrue(Screens.texts(card(list, 0)).contains("医生：赵雪"));
        // For this account the cards name the dentist and the bar's dentist picker is hidden.
        assertEquals(View.GONE, bar(list, R.id.dentist_name_text_view).getVisibility());
    }

    @Test
    public void o2FiltersByMonthAndByDentist() {
        Screens.loginAs("13800000003");
        Activity list = rentOrders();
        TextView dentist = bar(list, R.id.dentist_name_text_view);
        // This account starts filtered to one dentist with one order; choosing index 1 in the
        // dentist picker switches to a dentist with two.
        assertEquals("陈刚", dentist.getText().toString());
        assertEquals("累计订单数   1", total(list));

        Screens.click(dentist);
        ((NumberPicker) Screens.dialog().findViewById(R.id.data_picker0)).setValue(1);
        Screens.click(Screens.dialog().findViewById(R.id.confirm_btn));
        loaded(list);
        assertEquals("赵雪", dentist.getText().toString());
        assertEquals("累计订单数   2", total(list));

        // Index 8 is a month with no orders for that dentist, so the count is 0 and the adapter is
        // empty; going back to index 0 shows the same dentist's two orders again, which shows the
        // dentist filter survives month changes.
        pickYear(list, 8);
        assertEquals("2024年01月", ((TextView) list.findViewById(R.id.date_text_view)).getText().toString());
        assertEquals("累计订单数   0", total(list));
        assertEquals(0, rows(list).getAdapter().getItemCount());

        pickYear(list, 0);
        assertEquals("所有时间", ((TextView) list.findViewById(R.id.date_text_view)).getText().toString());
        assertEquals("累计订单数   2", total(list));
    }

    @Test
    public void o3LongPressModifiesOrDeletesAComingOrderButNotAPastOne() {
        Screens.loginAs("13800000001");
        RentOrder order = new RentOrder();
        order.setDentistId(1);
        order.setScheduleIds("5");
        order.setDisease("初诊-种植-单颗种植");
        order.setPatientInfos("[{\"name\":\"删除测试\"}]");
        // Booking through the repository adds a coming order before the list opens, so the list
        // holds six cards; the id is kept to check the modify intent and the deletion.
        Integer id = new RentOrderRepository().book(order).blockingFirst().getId();
        Activity list = rentOrders();

        // Row 3 is a past order, and menu item 1 (delete) is refused with a tip that must be
        // confirmed away before the next long press.
        card(list, 3).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.settle();
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("预约已经结束，不能操作"));
        confirm();

        View booked = card(list, 1);
        assertTrue(Screens.texts(booked).contains("患者姓名：删除测试"));
        booked.performLongClick();
        // Item 0 of the long-press menu is modify; it starts BookActivity with the order under
        // RENT_ORDER, checked here by id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent modify = shadowOf(list).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(id, ((RentOrder) modify.getSerializableExtra("RENT_ORDER")).getId());

        booked.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.settle();
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("删除预约？"));
        confirm();
        // The delete takes the list from six cards back to five, and the repository read then
        // shows the server no longer returns the id.
        Screens.waitFor("the card to go", () -> rows(list).getAdapter().getItemCount() == 5);
        for (RentOrder left : new RentOrderRepository().query(1, null, 0, 100).blockingFirst()) {
            assertFalse(id.equals(left.getId()));
        }
    }

    /** O3 then O1's next page: a delete moves the page offset back, so no order is skipped. */
    @Test
    public void o3TheNextPageAfterADeleteSkipsNoOrder() throws Exception {
        String phone = "13912340401";
        // A new dentist gets eleven orders on consecutive days, so the first page holds ten and
        // one is left for the second page.
        int dentist = TestServer.add("multiPointDentist", "{\"userId\":9401,\"telephone\":\"" + phone + "\",\"name\":\"翻页医生\",\"role\":1}").getIntValue("id");
        for (int day = 10; day <= 20; day++) {
            TestServer.add("multiPointRentOrder", "{\"multiPointDentistId\":" + dentist + ",\"multiPointCloudClinicId\":1,\"rentDate\":\"2027-01-"
                    + day + "\",\"rentStartTime\":\"09:00\",\"rentEndTime\":\"10:00\",\"patientName\":\"翻页" + day + "\",\"isDel\":0}");
        }
        Screens.loginAs(phone);
        Activity list = rentOrders();
        // Deleting one of the ten shown leaves nine on screen and ten on the server. A next page
        // read from offset 10 would start past the last remaining order and add nothing, so
        // getting back to ten cards shows the offset moved back to 9.
        assertEquals(10, rows(list).getAdapter().getItemCount());
        card(list, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.settle();
        confirm();
        Screens.waitFor("the card to go", () -> rows(list).getAdapter().getItemCount() == 9);

        // A swipe up at the end of the list loads the next page.
        rows(list).scrollToPosition(8);
        Screens.settle();
        View refresh = list.findViewById(R.id.refresh_layout);
        // The drag starts 10 px above the bottom of the refresh layout at its horizontal centre,
        // moves up 100 and then 700 px, and lifts there, which pulls the list up past its end.
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() - 10f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] heights = {y, y - 100, y - 700, y - 700};
        for (int i = 0; i < actions.length; i++) {
            // Every event uses down time 0, event time 0 and meta state 0; only the action and the
            // y coordinate change between them.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, heights[i], 0));
        }
        Screens.waitFor("the next page", () -> rows(list).getAdapter().getItemCount() == 10);
    }

    @Test
    public void o4ShowsTheOrderAndHandsItToTheBookingFormToModify() {
        Screens.loginAs("13800000001");
        Activity list = rentOrders();
        // Row 3 opens the order with id 1, which already has a rating, so the send button is
        // hidden.
        Screens.click(card(list, 3));
        Activity detail = Screens.follow(list);

        List<String> shown = Screens.texts(detail);
        for (String text : new String[]{"张明", "刘洋", "左下6缺失", "初诊-种植-单颗种植", "多点云诊所 多点云诊室",
                "非常满意", "感谢您对护士的评价"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals(View.GONE, detail.findViewById(R.id.evaluation_btn).getVisibility());

        ArrayList<View> menu = new ArrayList<>();
        // The toolbar item is found by its text 修改; tapping it finishes the detail screen and
        // starts BookActivity with the same order.
        detail.findViewById(R.id.toolbar).findViewsWithText(menu, "修改", View.FIND_VIEWS_WITH_TEXT);
        Screens.click(menu.get(0));
        assertTrue(detail.isFinishing());
        Intent modify = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(Integer.valueOf(1), ((RentOrder) modify.getSerializableExtra("RENT_ORDER")).getId());
    }

    @Test
    public void o5RatesTheNurseAndTheListFollows() {
        Screens.loginAs("13800000001");
        Activity list = rentOrders();
        // Row 2 is an order that has not been rated yet.
        Screens.click(card(list, 2));
        Activity detail = Screens.follow(list);
        View send = detail.findViewById(R.id.evaluation_btn);

        Screens.click(send);
        assertEquals("请您做出评价!", Screens.toast());

        ((RatingBar) detail.findViewById(R.id.evaluation_rating_bar)).setRating(4);
        Screens.click(send);
        Screens.waitFor("the rating to be saved", () -> Screens.shows(detail, "感谢您对护士的评价"));
        assertEquals("满意", ((TextView) detail.findViewById(R.id.evaluation_text_view)).getText().toString());
        assertEquals(View.GONE, send.getVisibility());
        assertTrue(Screens.texts(card(list, 2)).contains("已评价"));
    }

    @Test
    public void o6ListsMyCoopOrdersWithoutDentistPicker() {
        Screens.loginAs("13800000001");
        Activity list = coopOrders();

        // This account has four coop orders and no dentist picker, and month index 8 holds none of
        // them.
        assertEquals("累计订单数   4", total(list));
        assertEquals(4, rows(list).getAdapter().getItemCount());
        assertEquals(View.GONE, bar(list, R.id.dentist_name_text_view).getVisibility());

        pickYear(list, 8);
        assertEquals("累计订单数   0", total(list));
    }

    @Test
    public void o7OpensACoopOrderByItsStatus() {
        Screens.loginAs("13800000001");
        Activity list = coopOrders();

        // A tap acts on the row's status: row 1 raises a dialog about waiting for the clinic and
        // row 0 one that mentions 退回押金, and neither starts a screen.
        Screens.click(card(list, 1));
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("预约成功，等待诊所确认"));
        Screens.dialog().dismiss();
        Screens.click(card(list, 0));
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).toString().contains("退回押金"));
        Screens.dialog().dismiss();
        // getNextStartedActivity takes intents off the queue, so null here shows the two dialog
        // taps started nothing.
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        Screens.click(card(list, 3));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CoopOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 3 opens CoopOrderDetailActivity with the coop order of id 1 under COOP_ORDER.
        assertEquals(Integer.valueOf(1), ((CoopOrder) detail.getSerializableExtra("COOP_ORDER")).getId());
    }

    @Test
    public void o8ShowsACoopOrdersPatientPayments() {
        Screens.loginAs("13800000001");
        Activity list = coopOrders();
        Screens.click(card(list, 3));
        Activity detail = Screens.follow(list);
        // The payments load after the detail opens, so their texts are read only once two rows
        // exist, one paid and one unpaid.
        Screens.waitFor("the payments", () -> rows(detail).getAdapter().getItemCount() == 2);

        List<String> shown = Screens.texts(detail);
        for (String text : new String[]{"张明", "林峰", "种植-单颗种植", "已支付", "¥ 3000", "未支付", "¥ 500"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }
}
