/*
 * Holds one upload's transfer state, ids and percent done for notification updates.
 */
package r2d2.technology.Utils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

class TransferListenerToRxObvMapper {
    TransferState state;
    int notification_id;
    int trasnfer_id;

    void setProgress_completed(long current_progress, long total) {
        // 512 of 2048 bytes gives 25; 0 of 0 gives NaN, which the int cast turns into 0.
        this.progress_completed =  (int)(((double)current_progress/(double)total) * 1 * 100);
    }

    int progress_completed;

}
