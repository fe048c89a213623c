/*
 * Checks two StringUtil validators on example inputs, one kind accepted and several rejected for
 * each.
 */
package com.norvatec.multipoint.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The login/register phone gate (A2, A3) and the pay-code amount check (U5). */
public class StringUtilTest {

    @Test
    public void phoneNumberNeedsElevenDigitsWithAKnownPrefix() {
        assertTrue(StringUtil.isPhoneNumber("13800138000"));
        // This differs from the accepted number only in its second digit, so the prefix decides;
        // the next case fails on length, ten digits.
        assertFalse(StringUtil.isPhoneNumber("12800138000"));
        assertFalse(StringUtil.isPhoneNumber("1380013800"));
        assertFalse(StringUtil.isPhoneNumber(""));
    }

    @Test
    public void amountTakesDigitsWithAnOptionalFraction() {
        assertTrue(StringUtil.isNumber2("12.50"));
        assertTrue(StringUtil.isNumber2("7"));
        assertFalse(StringUtil.isNumber2("abc"));
        // A point with no digits after it fails, so a fraction needs at least one digit.
        assertFalse(StringUtil.isNumber2("1."));
        assertFalse(StringUtil.isNumber2("12a50"));
    }
}
