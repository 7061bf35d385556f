/*
 * Formats and parses US currency amounts with one shared DecimalFormat built for Locale.US in the
 * static block. Amounts can be turned into a dollars-and-cents string pair, an integer pair, or a
 * single string, and currency text can be parsed back into a BigDecimal. convertToStringArr
 * changes the negative prefix and suffix of the shared formatter, so every convertToString call
 * after it uses those settings too.
 */
package com.quatelin.payment.util;

import com.quatelin.debugger.RmDebugger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormatter {
    private static Locale mCurrentLocal = Locale.US;
    private static DecimalFormat formatter;

    private static String mCurrencySymbol;

    static {
        // The cast relies on getCurrencyInstance returning a DecimalFormat for Locale.US.
        formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(mCurrentLocal);
        mCurrencySymbol = Currency.getInstance(mCurrentLocal).getSymbol();
    }

    public static String[] convertToStringArr(BigDecimal bd) {
        String[] strArr = null;
        // Negative amounts are written with a leading minus before the symbol, such as -$12.50.
        // The change stays on the shared formatter.
        formatter.setNegativePrefix("-" + mCurrencySymbol);
        formatter.setNegativeSuffix("");
        String str = formatter.format(bd);
        // Splits at the decimal point and puts the point back on the cents: $1,234.50 gives
        // ["$1,234", ".50"].
        strArr = str.split("\\.");
        strArr[1] = "." + strArr[1];
        return strArr;
    }

    public static int[] convertToIntArr(BigDecimal bd) {
        // Rounds up to whole cents: 3.141 becomes 3.15 and gives {3, 15}, while -3.141 becomes
        // -3.14 and gives {-3, 14}.
        BigDecimal bigDec = bd.setScale(2, RoundingMode.CEILING);
        int[] intArr = new int[2];
        String[] strArr = String.valueOf(bigDec).split("\\.");
        int v = Integer.valueOf(strArr[0]);

        intArr[0] = v;
        intArr[1] = Integer.valueOf(strArr[1]);
        return intArr;

    }


    public static BigDecimal convertToBigDecimal(String str) {
        // The text must begin with the currency prefix, as in "$12.50", which becomes 12.5.
        // Otherwise parse throws and null is returned.
        DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance(mCurrentLocal);
        BigDecimal bigDecimal = null;
        try {
            double amount = df.parse(str).doubleValue();
            bigDecimal = BigDecimal.valueOf(amount);
        } catch (ParseException e) {
            RmDebugger.e(e, "failed to parse decimal: ");
        }
        return bigDecimal;
    }

    public static String convertToString(BigDecimal bd) {
        return formatter.format(bd);
    }

    public static String convertToString(double dbl) {
        return formatter.format(dbl);
    }

    //remove currency symbol and other punctuations
    public static String removeCurrencySymbol(String currencySymbol, String content) {
        // Builds a regex character class, so every symbol character, comma, space and dot is
        // removed: "$1,234.50" becomes "123450".
        String removerPhrase = "[" + currencySymbol + ", .]";
        return content.toString().replaceAll(removerPhrase, "");
    }


    public static String getDefaultCurrencySymbol() {
        return mCurrencySymbol;
    }

    public static String getUSCurrencySymbol() {
        return Currency.getInstance(Locale.US).getSymbol();
    }

}
