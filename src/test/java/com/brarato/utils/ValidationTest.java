/*
 * Pins the number shapes the forms accept: 18-character IDs need a real birth date and the right
 * check character (X in either case), 15-digit IDs a real date, and phones eleven digits.
 */
package com.brarato.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ID-card and phone checks of the contract, booking and sign-up forms.
 */
public class ValidationTest {

    @Test
    public void idCardNeedsTheRightCheckCharacter() {
        assertTrue(IdCardUtils.validateCard("11010519491231002X"));
        assertTrue(IdCardUtils.validateCard("11010519491231002x"));
        assertTrue(IdCardUtils.validateCard("440304199001011233"));
        assertFalse(IdCardUtils.validateCard("440304199001011234"));
    }

    @Test
    public void idCardNeedsARealBirthDate() {
        // The birth date 1990-02-30 does not exist.
        assertFalse(IdCardUtils.validateCard("440304199002301230"));
        // Seventeen characters, which is neither the 15- nor the 18-character length.
        assertFalse(IdCardUtils.validateCard("44030421990101123"));
    }

    @Test
    public void oldFifteenDigitIdCardIsAccepted() {
        assertTrue(IdCardUtils.validateCard("110105491231002"));
        // Its YYMMDD part, 491331, has month 13.
        assertFalse(IdCardUtils.validateCard("110105491331002"));
    }

    @Test
    public void phoneIsAnElevenDigitMobileNumber() {
        assertTrue(PhoneJudgeUtils.isPhoneNum("13812345678"));
        // Same length as the accepted number, but the second digit is 2.
        assertFalse(PhoneJudgeUtils.isPhoneNum("12812345678"));
        assertFalse(PhoneJudgeUtils.isPhoneNum("1381234567"));
        assertFalse(PhoneJudgeUtils.isPhoneNum(null));
    }
}
