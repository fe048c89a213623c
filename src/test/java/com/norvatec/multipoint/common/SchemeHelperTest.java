package com.norvatec.multipoint.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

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

    /** P1: a number that does not parse leaves out only its own extra, from the intent and the login bundle. */
    @Test
    public void aMalformedNumberLeavesOutOnlyItsExtra() {
        SchemeData data = SchemeHelper.processScheme(Uri.parse("app_scheme://order_list/?extra=int,uid,abc;id,5"));
        Intent intent = SchemeHelper.buildIntent(RuntimeEnvironment.getApplication(), data);
        assertFalse(intent.hasExtra("uid"));
        assertEquals(5L, intent.getLongExtra("id", -1));
        Bundle bundle = SchemeHelper.buildBundle(data);
        assertFalse(bundle.containsKey("uid"));
        assertEquals(5L, bundle.getLong("id"));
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
