/*
 * Callback that receives a single boolean flag, isUpdate, from its caller.
 */
package r2d2.technology.capo.notification;

public interface WSCallerVersionListener {

    void onGetResponse(boolean isUpdate);

}
