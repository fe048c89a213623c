package com.norvatec.multipoint.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.norvatec.multipoint.ui.order.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scheme URIs and push data become routes with typed extras (P1, P2, P4). */
@RunWith(RobolectricTestRunner.class)
public class SchemeHelperTest {

    @Test
    public void orderListRouteCarriesTypedExtrasAndTheDentistUid() {
        SchemeData data = SchemeHelper.processScheme(
                Uri.parse("app_scheme://order_list/?mainTab=ucenter&extra=int,uid,12;id,5"));
        assertEquals("ucenter", data.getMainTab());
        assertTrue(data.getNeedLogin());
        assertEquals(Long.valueOf(12), data.getUid());

        Intent intent = SchemeHelper.buildIntent(RuntimeEnvironment.getApplication(), data);
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("uid", -1));
        assertEquals(5L, intent.getLongExtra("id", -1));
    }

    @Test
    public void defaultsAndRoutesWithoutScreen() {
        SchemeData data = SchemeHelper.processScheme(Uri.parse("app_scheme://webview/?login=no"));
        assertEquals("default", data.getMainTab());
        assertFalse(data.getNeedLogin());
        assertNull(data.getUid());
        // webview only switches the tab.
        assertNull(SchemeHelper.getClassByRoute(data.getRoute()));

        // A booking without a dentist id sends the text "null" as uid.
        SchemeData order = new SchemeData();
        order.addExtra("int", "uid", "null");
        assertNull(order.getUid());
    }
}
