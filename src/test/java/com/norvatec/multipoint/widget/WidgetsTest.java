/*
 * Builds the calendar views and data classes, the list picker and the update dialog inside
 * Robolectric activities. The view tests lay out, draw, or feed built taps to handleClick. The
 * data test checks KeyMap replacement and CalendarPatientData slot lengths. The last test posts a
 * version config to the test server, opens MainActivity, calls UpdateHelper.checkUpdate and
 * inspects the dialog it shows.
 */
package com.norvatec.multipoint.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.widget.calendar.KeyMap;
import com.norvatec.multipoint.widget.calendar.LeftHourView;
import com.norvatec.multipoint.widget.calendar.WeekHeadView;
import com.norvatec.multipoint.widget.calendar.clinic.CalendarClinicView;
import com.norvatec.multipoint.widget.calendar.dentist.CalendarDentistView;
import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientData;
import com.norvatec.multipoint.widget.calendar.patient.CalendarPatientView;
import com.norvatec.multipoint.widget.update.UpdateAPKDialog;
import com.norvatec.multipoint.widget.update.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.TestServer;

/** The calendar views and data under K1–K13, the list picker (B5, B10) and the update check (U6). */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Builds a bare ACTION_UP at (x, y) with zero times and no meta state; the tests hand it
     * straight to handleClick, not through touch dispatch.
     */
    private static MotionEvent tap(float x, float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void calendarViewsMadeInCodeDraw() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each view is made with its one-argument constructor, so drawing runs on default
        // attributes.
        View[] views = {new CalendarDentistView(activity), new CalendarPatientView(activity),
                new CalendarClinicView(activity), new LeftHourView(activity), new WeekHeadView(activity)};
        for (View view : views) {
            // Layout gives each view a size before draw; the test passes if no view throws while
            // drawing into a 700 by 1400 bitmap.
            view.layout(0, 0, 700, 1400);
            view.draw(new Canvas(Bitmap.createBitmap(700, 1400, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void tapsBelowTheHoursHitNoRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each dentist view keeps its own hours: one from 12:00 has twelve rows, whatever view came after it.
        AttributeSet fromNoon = Robolectric.buildAttributeSet().addAttribute(R.attr.cdv10_time_start, "12").build();
        CalendarDentistView noon = new CalendarDentistView(activity, fromNoon);
        new CalendarDentistView(activity, null);
        noon.layout(0, 0, 700, 3000);
        // Twelve rows end at twelve line spaces, so y at 13.5 line spaces falls below the last
        // row, and handleClick answers -1.
        assertEquals(-1, noon.handleClick(tap(10, noon.getCurLineSpace() * 13.5f)));

        CalendarPatientView patient = new CalendarPatientView(activity, null);
        CalendarPatientData week = new CalendarPatientData();
        // Seven days in a row, Monday 2026-12-14 to Sunday 2026-12-20, fill one week of columns.
        week.setBookDates("2026-12-14", "2026-12-15", "2026-12-16", "2026-12-17", "2026-12-18", "2026-12-19", "2026-12-20");
        patient.setBookData(week);
        float content = patient.getCalendarViewHeight();
        // The layout adds 200 px under the content, so a tap 10 px past it is inside the view but
        // below every row.
        patient.layout(0, 0, 700, (int) content + 200);
        assertEquals(-1, patient.handleClick(tap(10, content + 10)));
    }

    @Test
    public void calendarDataKeepsCurrentValuesAndRealLengths() {
        KeyMap<String, String, String> map = new KeyMap<>();
        map.put("2026-12-17", "09:00", "old");
        // A second put on the same key pair replaces the value, so the day holds only "new".
        map.put("2026-12-17", "09:00", "new");
        assertEquals(Collections.singletonList("new"), new ArrayList<>(map.getValuesByK1("2026-12-17")));

        CalendarPatientData data = new CalendarPatientData();
        data.addSchedule("2026-12-17", "09:00", 30);
        data.addSchedule("2026-12-17", "09:30", 30);
        // Two 30-minute slots back to back, at 09:00 and 09:30, give the 09:00 cell an offset of
        // 60 minutes.
        assertEquals(60, data.getScheduleCellMap().get("2026-12-17", "09:00").getOffset());
    }

    @Test
    public void pickerWithNoValuesOpensAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataPickerDialog<String> picker = new DataPickerDialog<>(activity);
        // The list is empty and the label function returns each value as is; confirming must still
        // close the dialog.
        picker.setDisplayedValues(new ArrayList<>(), value -> value);
        picker.show();
        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(!picker.isShowing());
    }

    @Test
    public void aVersionInsideTheForceListCannotBeIgnored() throws Exception {
        // skipThisVersion and nextUpdate are both true, yet the asserts expect both ignore links
        // hidden, so the force list must outweigh them.
        JSONObject version = new JSONObject().fluentPut("versionCode", 2).fluentPut("versionName", "1.1.0")
                .fluentPut("minVersion", 1).fluentPut("skipThisVersion", true).fluentPut("nextUpdate", true)
                .fluentPut("forceUpdateVersions", "0,1,3");
        // The version JSON goes in as a string under fields.configs of a single request with id 1.
        JSONObject mod = new JSONObject().fluentPut("id", 1).fluentPut("fields", new JSONObject().fluentPut("configs", version.toJSONString()));
        TestServer.post("thor/config/mod", new JSONObject().fluentPut("requests", Collections.singletonList(mod)).toJSONString());
        // Saved before MainActivity opens: the policy is marked agreed and the last permission
        // time is set to now.
        AppConfig.saveBooleanExtra(AppConfig.AppKey.agreeFirstPolicy, true);
        AppConfig.saveLongExtra(AppConfig.AppKey.lastPermissionTime, System.currentTimeMillis());
        MainActivity main = Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        UpdateHelper.checkUpdate(main);
        // Screens.waitFor polls until the current dialog is an UpdateAPKDialog, rather than
        // expecting it at once.
        Screens.waitFor("the update dialog", () -> Screens.dialog() instanceof UpdateAPKDialog);
        assertEquals(View.GONE, Screens.dialog().findViewById(R.id.dialog_update_apk_ignore_this_version_text).getVisibility());
        assertEquals(View.GONE, Screens.dialog().findViewById(R.id.dialog_update_apk_temporarily_ignore_text).getVisibility());
    }
}
