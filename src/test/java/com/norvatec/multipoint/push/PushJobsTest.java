/*
 * Tests what happens when a push notification is clicked and how the login sets the push alias.
 * clickPush hands a message to MIMessageReceiver as the push service would, then started and
 * startedOnce drain the activity starts recorded by Screens to check where the click led. Screens
 * also signs in, follows starts into activities and waits on the UI. The @After logout makes each
 * test begin signed out.
 */
package com.norvatec.multipoint.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.data.AccountRepository;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.ui.income.summary.IncomingSummaryActivity;
import com.norvatec.multipoint.ui.order.OrderListActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;
import java.util.List;

/** Push clicks routed through the main screen (P1–P5) and the push alias of the login (P6). */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void logOut() {
        // Tests that need an account sign in themselves.
        AccountHelper.getInstance().loadOut();
    }

    @Test
    public void anActionUriOpensItsRouteOnItsTab() {
        Screens.loginAs("13800000001");
        // The action URI's mainTab query selects the calendar tab, and its route opens the income
        // summary from the main screen.
        clickPush("{\"contentType\":\"multiPoint\",\"android_action\":\"app_scheme://incoming_list/?mainTab=calendar\"}");
        MainActivity main = (MainActivity) Screens.follow(startedOnce());
        assertEquals(R.id.navigation_calendar, selectedTab(main));
        assertEquals(IncomingSummaryActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anIncomePushAsksForLoginThenOpensTheIncome() {
        clickPush("{\"contentType\":\"multiPointDentistIncoming\"}");
        // Signed out, the click goes through the main screen and then to the login screen.
        Activity login = Screens.follow(Screens.follow(startedOnce()));
        // The code must be requested before captchaFor can read it.
        new AccountRepository().getCaptcha("13800000001", CaptchaStyle.sms).blockingFirst();
        ((TextView) login.findViewById(R.id.tel_edit_text)).setText("13800000001");
        ((TextView) login.findViewById(R.id.captcha_edit_text)).setText(Screens.captchaFor("13800000001"));
        ((CheckBox) login.findViewById(R.id.login_agree_checkbox)).setChecked(true);
        Screens.click(login.findViewById(R.id.login_btn));
        // Once the login screen is finishing, the next start is the income summary the push asked
        // for.
        Screens.waitFor("the login", login::isFinishing);
        assertEquals(IncomingSummaryActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aBookingPushOpensTheOrdersOfItsDentist() {
        // Not the first of the account's dentists, which the list shows without a uid.
        List<Dentist> dentists = Screens.loginAs("13800000003").getDentists();
        // The last dentist of the account.
        Dentist dentist = dentists.get(dentists.size() - 1);
        // The dentist id goes into the content as a JSON string.
        clickPush("{\"contentType\":\"multiPointRentOrder\",\"multiPointDentistId\":\"" + dentist.getId() + "\"}");
        MainActivity main = (MainActivity) Screens.follow(startedOnce());
        // A booking push selects the user-centre tab, and the main screen then opens the order
        // list for that dentist.
        assertEquals(R.id.navigation_user_center, selectedTab(main));
        Activity orders = Screens.follow(main);
        assertEquals(OrderListActivity.class, orders.getClass());
        Screens.waitFor("the orders of the pushed dentist", () -> Screens.shows(orders, dentist.getName()));
    }

    @Test
    public void otherClicksOnlyBringTheMainScreen() {
        for (String content : new String[]{"", "{\"contentType\":\"multiPointDentist\"}", "{\"contentType\":\"other\"}",
                "{\"contentType\":\"multiPoint\"}", "not json"}) {
            clickPush(content);
            List<Intent> intents = started();
            // Each of these contents gives exactly one start, the main screen, and its scheme data
            // has no route.
            assertEquals(content, 1, intents.size());
            assertNull(((SchemeData) intents.get(0).getSerializableExtra("SCHEME_DATA")).getRoute());
        }
        // With null content the main screen opens on the home tab and starts nothing further.
        clickPush(null);
        MainActivity main = (MainActivity) Screens.follow(Screens.nextStarted());
        assertEquals(R.id.navigation_home, selectedTab(main));
        assertNull(Screens.nextStarted());
    }

    @Test
    public void theLoginHoldsThePushAliasUntilLogout() {
        Screens.loginAs("13800000001");
        Screens.settle();
        // After login the alias "1" is set, and after logout it is removed; settle lets the alias
        // calls finish before the check.
        assertTrue(MiPushClient.getAllAlias(RuntimeEnvironment.getApplication()).contains("1"));
        AccountHelper.getInstance().loadOut();
        Screens.settle();
        assertFalse(MiPushClient.getAllAlias(RuntimeEnvironment.getApplication()).contains("1"));
    }

    /** A notification click as the push service hands it to the app's receiver. */
    private static void clickPush(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        new MIMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
    }

    /** Every activity start since the last call, oldest first. */
    private static List<Intent> started() {
        LinkedList<Intent> intents = new LinkedList<>();
        for (Intent intent = Screens.nextStarted(); intent != null; intent = Screens.nextStarted()) {
            // addFirst reverses the order nextStarted hands them out in, so the list ends up
            // oldest first.
            intents.addFirst(intent);
        }
        return intents;
    }

    /** The one activity start since the last call. */
    private static Intent startedOnce() {
        List<Intent> intents = started();
        // Fails on no start as well as on more than one.
        assertEquals(1, intents.size());
        return intents.get(0);
    }

    private static int selectedTab(MainActivity main) {
        return ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId();
    }
}
