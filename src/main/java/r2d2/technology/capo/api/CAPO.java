package r2d2.technology.capo.api;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds an app context for code that has none, such as SessionUser's file paths. init must run
 * before getContext or deinit.
 */
public class CAPO {
    private static CAPO capo;
    private Context context;
    private SessionUser sessionUser;

    private CAPO(){

    }

    /**
     * Repeated calls keep the single instance and only replace its context.
     */
    public static void init(Context context){
        if(capo == null)
            capo = new CAPO();

        capo.context = context;
    }

    public static Context getContext(){
        return capo.context;
    }

    public static void deinit(){
        capo.context = null;
    }

    /**
     * Joins the arguments with ':' and parses them as "yyyy-MM-dd:HH:mm:ss", so startDate is
     * expected as yyyy-MM-dd and endDate as HH:mm:ss. That local time is given in UTC, as
     * yyyy-MM-dd'T'HH:mm:ss'Z'.
     */
    public  static String getFormattedDate(String startDate, String endDate)
    {
        String opDate = null;
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
        Date dt = null;
        try {
            dt = input.parse(startDate + ":" + endDate);
            System.out.println(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        opDate = iso8601Format.format(dt);
        Log.d("isoDate@@",opDate);
        return opDate;
    }
}
