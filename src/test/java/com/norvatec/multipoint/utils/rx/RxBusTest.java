/*
 * Checks that RxBus delivers a posted event only to subscribers of that event type. A subscription
 * registered with a presenter stops once BasePresenter.onDestroy runs. Another presenter's
 * subscription keeps receiving.
 */
package com.norvatec.multipoint.utils.rx;

import static org.junit.Assert.assertEquals;

import com.norvatec.multipoint.ui.base.BasePresenter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Events reach a presenter's bus subscriptions until its onDestroy unregisters them. */
public class RxBusTest {

    static class Ping extends RxBus.RxEvent {
    }

    static class Other extends RxBus.RxEvent {
    }

    static class ListeningPresenter extends BasePresenter {
        final List<Object> received = new ArrayList<>();

        ListeningPresenter() {
            // register ties the subscription to this presenter so its onDestroy can end it;
            // received collects each Ping.
            RxBus.getDefault().register(this, RxBus.getDefault().toObservable(Ping.class).subscribe(received::add));
        }
    }

    @Test
    public void deliversByTypeUntilThePresenterIsDestroyed() {
        ListeningPresenter presenter = new ListeningPresenter();
        ListeningPresenter other = new ListeningPresenter();

        RxBus.getDefault().post(new Ping());
        // Other is a different RxEvent subclass, so toObservable(Ping.class) passes it by and the
        // count stays 1.
        RxBus.getDefault().post(new Other());
        assertEquals(1, presenter.received.size());

        presenter.onDestroy();
        RxBus.getDefault().post(new Ping());
        assertEquals(1, presenter.received.size());
        // The second presenter saw both Pings, the one before and the one after the first
        // presenter's onDestroy.
        assertEquals(2, other.received.size());
        other.onDestroy();
    }
}
