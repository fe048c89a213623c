/*
 * Drives MainActivity through its launcher entry under Robolectric, against the test server that
 * the class starts once before any test. Each test launches the activity through launch or
 * launcher. These can first store the consent flag and a fresh permission timestamp in AppConfig,
 * so that no first-launch dialog shows. Tests then read dialogs, tabs and the shown fragment
 * through the static helpers at the end of the class. After each test the account is logged out,
 * so a login never carries into the next test.
 */
package com.norvatec.multipoint.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.ui.calendar.patient.CalendarPatientBookFragment;
import com.norvatec.multipoint.ui.clinics.CloudClinicsFragment;
import com.norvatec.multipoint.ui.ucenter.UCenterFragment;
import com.norvatec.multipoint.ui.user.login.LoginActivity;
import com.norvatec.multipoint.widget.AgreementDialog;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.update.UpdateAPKDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The app shell as the launcher opens it: tabs (S1), first-launch consent (S2), storage permission and update check (S3). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The message permissionTip searches a TipDialog's texts for; only a tip whose texts contain
     * it counts as the storage permission tip.
     */
    private static final String PERMISSION_TIP = "需要获取读写您外部存储的权限，用于存放缓存文件，来优化您访问的速度，请予以授权";

    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void logOut() {
        // AccountHelper is used as a single shared instance, so without this a login from one test
        // would still hold when the next test launches.
        AccountHelper.getInstance().loadOut();
    }

    @Test
    public void tabsFollowTheLoginAndTheRole() {
        // Launched with consent stored, so neither the agreement dialog nor the permission tip
        // covers the tabs.
        MainActivity main = launch(true);
        assertSame(CloudClinicsFragment.class, shownFragment(main));
        assertFalse(calendarTab(main).isVisible());
        // Logged out, the user centre tab opens the login and keeps the clinics tab.
        Screens.click(main.findViewById(R.id.navigation_user_center));
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(R.id.navigation_home, navigation(main).getSelectedItemId());

        // Tab visibility is checked on a fresh launch after the login, not on the activity already
        // open.
        Screens.loginAs("13800000001");
        main = launch(true);
        assertTrue(calendarTab(main).isVisible());
        Screens.click(main.findViewById(R.id.navigation_calendar));
        assertSame(CalendarPatientBookFragment.class, shownFragment(main));
        Screens.click(main.findViewById(R.id.navigation_user_center));
        assertSame(UCenterFragment.class, shownFragment(main));
        // Back on the user centre tab must leave the activity running.
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // A clinic manager has no calendar.
        Screens.loginAs("13800000007");
        assertFalse(calendarTab(launch(true)).isVisible());
    }

    @Test
    public void consentThenPermissionTipThenUpdateCheck() {
        MainActivity main = launch(false);
        Dialog agreement = shown(AgreementDialog.class);
        Screens.click(agreement.findViewById(R.id.dialog_confirm_btn));
        assertTrue(AppConfig.getBooleanExtra(AppConfig.AppKey.agreeFirstPolicy));

        TipDialog tip = permissionTip();
        Screens.click(tip.findViewById(R.id.dialog_confirm_tv));
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code has to be 1, because it is passed back unchanged into
        // onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        // Robolectric does not answer a permission request by itself, so the permissions are
        // granted on the shadow application and the result callback is called by hand, with two
        // granted entries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The seed version (1.1.0, code 2) is newer than the app's code 1.
        Screens.waitFor("the update dialog", () -> shown(UpdateAPKDialog.class, "1.1.0") != null);
    }

    @Test
    public void consentIsAskedUntilGivenAndThePermissionAtMostDaily() {
        launch(false);
        Screens.click(shown(AgreementDialog.class).findViewById(R.id.dialog_cancel_btn));
        // Cancelling leaves the flag false, and no permission tip appears after the refusal.
        assertFalse(AppConfig.getBooleanExtra(AppConfig.AppKey.agreeFirstPolicy));
        assertNull(permissionTip());
        launch(false);
        assertNotNull(shown(AgreementDialog.class));

        AppConfig.saveBooleanExtra(AppConfig.AppKey.agreeFirstPolicy, true);
        // 25 * 3600 * 1000 = 90,000,000 ms, which is more than a day back, so the next launch
        // shows the tip again.
        AppConfig.saveLongExtra(AppConfig.AppKey.lastPermissionTime, System.currentTimeMillis() - 25 * 3600 * 1000L);
        MainActivity main = launch(false);
        TipDialog tip = permissionTip();
        // Refusing asks nothing, and a launch within a day shows no tip.
        Screens.click(tip.findViewById(R.id.dialog_cancel_tv));
        // Cancelling the tip must not lead to any system permission request.
        assertNull(shadowOf(main).getLastRequestedPermission());
        launch(false);
        // The relaunch falls within a day of the tip just refused, so no tip shows.
        assertNull(permissionTip());
    }

    /** Opens the main screen as the launcher does; consented means a later launch on the same day. */
    public static MainActivity launch(boolean consented) {
        return launcher(consented).get();
    }

    /** The same, keeping the controller for the intents a single-task screen gets later. */
    public static ActivityController<MainActivity> launcher(boolean consented) {
        // Both values are stored: the agreement skips the consent dialog, and a last permission
        // time of now puts the launch within a day of the last prompt, which skips the tip.
        if (consented) {
            AppConfig.saveBooleanExtra(AppConfig.AppKey.agreeFirstPolicy, true);
            AppConfig.saveLongExtra(AppConfig.AppKey.lastPermissionTime, System.currentTimeMillis());
        }
        // An explicit MAIN/LAUNCHER intent gives the activity the same start intent it gets from
        // the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start and resume before Screens.settle is
        // called and the controller is returned.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        Screens.settle();
        return main;
    }

    /** The newest showing dialog of the type with the text; the clinics tab may show its city dialog meanwhile. */
    public static <T extends Dialog> T shown(Class<T> type, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking the list from its last entry back returns the most recently added match; a
        // dialog that was dismissed fails the isShowing check and is skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (type.isInstance(dialog) && dialog.isShowing()
                    && Screens.texts(dialog.getWindow().getDecorView()).toString().contains(text)) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    public static <T extends Dialog> T shown(Class<T> type) {
        // Matches on type alone and returns the newest showing dialog of that type.
        return shown(type, "");
    }

    private static TipDialog permissionTip() {
        return shown(TipDialog.class, PERMISSION_TIP);
    }

    public static BottomNavigationView navigation(MainActivity main) {
        return main.findViewById(R.id.navigation);
    }

    public static android.view.MenuItem calendarTab(MainActivity main) {
        return navigation(main).getMenu().findItem(R.id.navigation_calendar);
    }

    public static Class<?> shownFragment(MainActivity main) {
        // Returns the class of the first fragment that is both visible and has a view, or null
        // when none qualifies.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            if (fragment.isVisible() && view != null) {
                return fragment.getClass();
            }
        }
        return null;
    }
}
