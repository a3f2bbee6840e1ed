/*
 * These are the status values the server returns; LoginUser treats anything other than status_ok
 * as a failure.
 */
package r2d2.technology.capo.api;

public class APIValues {
    public static final String status_notok = "not-ok";
    public static final String status_ok = "ok";
}
