package r2d2.technology.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting helpers.
 */
public class Utils {

    /**
     * Turns a server time "yyyy-MM-dd HH:mm:ss" (e.g. "2024-05-06 14:05:00") into the text shown on
     * an order, "06 May 2024, 02:05 PM". Text in any other form is returned as it is.
     */
    public static String getOrderTimestamp(String date) {
        if (date == null) {
            return "";
        }
        try {
            Date value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(value);
        } catch (ParseException e) {
            return date;
        }
    }
}
