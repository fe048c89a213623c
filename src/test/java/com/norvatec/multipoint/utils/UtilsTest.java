/*
 * Exercises CollectionUtils.binarySearch over an array and a list, and SupperTimer under
 * Robolectric. The timer cases run to the maximum, then reset and seek. Looper time is moved with
 * idleFor, so the asserts depend on how much looper time has passed.
 */
package com.norvatec.multipoint.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The sorted-array search and the stopwatch under the SMS countdown (A1). */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void arraySearchAnswersTheIndexAsTheListSearchDoes() {
        Integer[] sorted = {1, 3, 5, 7};
        // The key arrives as an Object, hence the cast; the sign of the result orders the element
        // against the key.
        CollectionUtils.BinaryComparator<Integer> byValue = (element, key) -> element.compareTo((Integer) key);
        for (int i = 0; i < sorted.length; i++) {
            // Each element must be found at its own index, by both the array and the List form.
            assertEquals(i, CollectionUtils.binarySearch(sorted, sorted[i], byValue));
            assertEquals(i, CollectionUtils.binarySearch(Arrays.asList(sorted), sorted[i], byValue));
        }
        // 4 lies between 3 and 5 and is absent; the search answers -1, not an insertion point.
        assertEquals(-1, CollectionUtils.binarySearch(sorted, 4, byValue));
    }

    @Test
    public void timerKeepsItsLastRunAndASeekBackCountsToTheMaximum() throws Exception {
        SupperTimer timer = new SupperTimer();
        boolean[] finished = new boolean[1];
        timer.setOnTimerListener(new SupperTimer.OnTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        timer.setMaxTime(50);
        timer.start();
        // Real time passes the 50 ms maximum before the looper runs, and getTime stays at 50 or
        // more after finishing.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(finished[0]);
        assertTrue(timer.getTime() >= 50);

        timer.reset();
        finished[0] = false;
        timer.setMaxTime(1000);
        timer.seekTo(500);
        timer.start();
        // Seeking to 500 and then back to 0 leaves the full 1000 ms to run. At 600 ms of looper
        // time it is not yet finished; by 1100 ms it is.
        timer.seekTo(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(finished[0]);
    }
}
