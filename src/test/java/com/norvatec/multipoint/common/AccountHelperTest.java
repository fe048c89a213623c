/*
 * Checks that AccountHelper persists what it is given. Each test logs in through the shared
 * instance, then builds a new AccountHelper that must read the same state back. The @After step
 * logs out so that stored login state does not carry over into the next test.
 */
package com.norvatec.multipoint.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Operator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** The login (A2, A3) is kept across a restart, which a new AccountHelper reading the prefs stands for, until logout (A7). */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    /**
     * AccountHelper is a shared singleton with stored state, so each test logs out to leave the
     * next test with no login.
     */
    @After
    public void logOut() {
        AccountHelper.getInstance().loadOut();
    }

    @Test
    public void loginSurvivesRestartUntilLoadOut() {
        Operator operator = new Operator();
        operator.setOptId(7);
        AccountHelper.getInstance().optLogin(operator);
        // Dentist 10 has role 2 and one managed dentist, 11.
        AccountHelper.getInstance().login(dentist(10, 2, Collections.singletonList(dentist(11, 1, null))));

        AccountHelper restarted = new AccountHelper();
        assertTrue(restarted.hasLogin());
        assertEquals(Integer.valueOf(7), restarted.getOperator().getOptId());
        assertEquals(2, restarted.getRole());
        // A role-2 account acts for its own dentists.
        assertEquals(1, restarted.getDentists().size());
        assertEquals(Integer.valueOf(11), restarted.getDentist(11).getId());
        // An id that is not in the managed list gives null.
        assertNull(restarted.getDentist(12));

        // Logging out through the shared instance must clear the stored data, since the new helper
        // then finds no login and no operator.
        AccountHelper.getInstance().loadOut();
        restarted = new AccountHelper();
        assertFalse(restarted.hasLogin());
        assertNull(restarted.getOperator());
    }

    @Test
    public void aDentistWithoutRoleActsForItselfAndKeepsProfileEdits() {
        // No role and an empty dentist list.
        AccountHelper.getInstance().login(dentist(5, null, new LinkedList<>()));
        Dentist edit = new Dentist();
        edit.setName("Li");
        // The edit only sets a name; the asserts below show it is merged into the stored account,
        // which keeps its id 5.
        AccountHelper.getInstance().updateDentist(edit);

        AccountHelper restarted = new AccountHelper();
        // A null role reads back as 1, and the account itself becomes the only dentist, although
        // its own list was empty.
        assertEquals(1, restarted.getRole());
        assertEquals(Integer.valueOf(5), restarted.getDentists().get(0).getId());
        assertEquals("Li", restarted.getAccount().getName());
        assertEquals(Integer.valueOf(5), restarted.getAccount().getId());
    }

    private static Dentist dentist(int id, Integer role, List<Dentist> dentists) {
        Dentist dentist = new Dentist();
        dentist.setId(id);
        dentist.setRole(role);
        dentist.setDentists(dentists);
        return dentist;
    }
}
