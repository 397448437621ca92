/*
 * Spot checks of the input validators in JudgeUser_InputFormat, each with one accepted and at
 * least one rejected value. For mobile numbers, the rejected values differ from the valid one in
 * the second digit or by having only ten digits. For bank cards and ID cards, the rejected value
 * differs from the accepted one only in its last character, so each check depends on that final
 * character.
 */
package com.android.clyec.cn.mall1.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JudgeUser_InputFormatTest {

    @Test
    public void checksPhoneBankCardAndIdCard() {
        assertTrue(JudgeUser_InputFormat.isMobileNO("13800000001"));
        // The same length with a different second digit is rejected, and so are ten digits.
        assertFalse(JudgeUser_InputFormat.isMobileNO("12800000001"));
        assertFalse(JudgeUser_InputFormat.isMobileNO("1380000000"));

        assertTrue(JudgeUser_InputFormat.isBankCard("6228480402564890018"));
        // Changing only the last digit of a valid card number makes it invalid.
        assertFalse(JudgeUser_InputFormat.isBankCard("6228480402564890019"));

        assertTrue(JudgeUser_InputFormat.validateIdCard("11010519491231002X"));
        // Replacing the final X with 1 makes a valid ID number invalid.
        assertFalse(JudgeUser_InputFormat.validateIdCard("110105194912310021"));
    }
}
