package r2d2.technology.capo.activity.refurnish;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Click handler for the "Selfie For Security Reasons" prompt dialog.
 * Clicking OK dismisses the dialog and starts the selfie capture flow.
 */
class SelfiePromptClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final UserPresonalDetail activity;

    SelfiePromptClickListener(UserPresonalDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // Closed before the permission check, so it is gone when the camera or settings dialog
        // opens.
        sDialog.dismiss();
        activity.onProfileImageClick();
    }
}
