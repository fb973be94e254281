/*
 * Formats a double as text with exactly three decimals, rounding half up.
 */
package com.example.medicineclient.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 价格显示为三位小数
 */
public class DisplayThreeDecimalPlaces {

    /**
     * 四舍五入保留三位小数，例如12.5显示为"12.500"，3.14159显示为"3.142"。结果不带"￥"，调用方自己加
     */
    public static String setDecimalFormat(double value) {
        DecimalFormat format = new DecimalFormat("0.000");
        // HALF_UP replaces DecimalFormat's default HALF_EVEN; for example, 0.0625 becomes "0.063"
        // rather than "0.062". The decimal separator comes from the default locale.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
