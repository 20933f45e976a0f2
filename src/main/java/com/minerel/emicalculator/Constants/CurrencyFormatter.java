/*
 * Formats a double with the Indian currency format for the "hi" language, then strips every
 * character except digits, dots and commas, so callers get only the grouped number. The second
 * method also drops everything from the last dot onward.
 */
package com.minerel.emicalculator.Constants;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Locale;

public abstract class CurrencyFormatter {
    public static String getFormattedAmount(double amount) {

        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("hi","IN" ));
        String moneyString = formatter.format(amount);
        // The regex removes the currency symbol and any spacing but keeps the grouping commas and
        // the decimal dot.
        String finalValue = moneyString.replaceAll( "[^\\d.,]", "" );
        Log.d("TAG", "getFormattedAmt: "+finalValue);
        return finalValue;

    }

    public static String getAmountWithoutDecimals(double amount) {

        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("hi","IN" ));
        String moneyString = formatter.format(amount);
        String finalValue = moneyString.replaceAll( "[^\\d.,]", "" );
        // The last dot is taken as the decimal separator. With no dot, the index is -1 and the
        // string stays whole.
        int index = finalValue.lastIndexOf(".");
        if (index != -1){
            finalValue=finalValue.substring(0, index);
        }
        Log.d("TAG", "getAmtWithoutDec: "+finalValue);
        return finalValue;

    }
}
