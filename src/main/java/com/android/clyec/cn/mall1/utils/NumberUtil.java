/*
 * Sums a list of doubles exactly with BigDecimal and formats the total with two decimals.
 */
package com.android.clyec.cn.mall1.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class NumberUtil {
    public static String transfer(List<Double> nums) {
        BigDecimal sum = new BigDecimal("0.00");
        for (int i = 0; i < nums.size(); i++) {
            // Building from toString() keeps the short decimal form, so 0.1 + 0.2 sums to 0.3
            // rather than 0.30000000000000004.
            BigDecimal num = new BigDecimal(nums.get(i).toString());
            sum = num.add(sum);
        }
        // Rounds half-up to two places, so 1.005 becomes 1.01; an empty list gives "0.00".
        double sumDouble = sum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(sumDouble);
    }

}
