/*
 * Runs file uploads to S3 as a foreground service, each started by uploadImage with a title, local
 * path, bucket and object key in the intent. For each start, onStartCommand posts a notification
 * under that startId and subscribes to upload(). upload() wraps a TransferUtility transfer in an
 * Observable that emits one shared progress object on every state or progress change. The
 * subscription runs on the service's executor, and emissions are delivered on the main thread to
 * onUpdate, which redraws the notification. When a transfer ends or fails, onUploadComplete drops
 * its startId, and the service stops once none are left.
 */
package r2d2.technology.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import r2d2.technology.capo.R;

public class UploadService extends Service {
    /**
     * Action and extra keys that uploadImage writes and onStartCommand reads; both sides must use
     * these same constants.
     */
    private static final String ACTION_IMAGE = "technology.r2d2.taskforceZ.AWS.S3Upload.action.FOO";
    private static final String TITLE = "technology.r2d2.taskforceZ.AWS.S3Upload.extra.";
    private static final String UPLOAD_FILE_NAME = "technology.r2d2.taskforceZ.AWS.S3Upload.extra.filename";
    private static final String FILE = "technology.r2d2.taskforceZ.AWS.S3Upload.extra.PARAM2";
    private static final String UPLOAD_BUCKET = "technology.r2d2.taskforceZ.AWS.S3Upload.extra.bucket";
    private static final  String NOTIFICATION_CHANNEL_ID = "technology.r2d2.taskforceZ.AWS.S3Upload.channel_id";
    private static final String GROUP_CHANNEL_KEY = "technology.r2d2.taskforceZ.AWS.S3Upload.GROUPKEY";
    private static final int SUMMARY_NOTIFICATION_ID = 34928;
    private int MAX_UPLOADS = 5;
    private String TAG = "UploadService";
    /**
     * The startIds of the uploads still running; the service stops when none is left.
     */
    SparseIntArray map = new SparseIntArray();
    Scheduler scheduler = null;
    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    /**
     * Highest startId seen so far. For example, with starts 1, 2 and 3 finishing in the order 3,
     * 1, 2, the last completion calls stopSelf(3).
     */
    private int currentStartId = 0;
    /**
     * The system property that points the S3 uploads at another endpoint (runs and tests on this machine).
     */
    public static final String S3_URL_SETTING = "capo.s3.url";


    /**
     * Packs the upload parameters into an intent and starts the service. A null bucket makes
     * upload() call the two-argument TransferUtility.upload, which takes the bucket from the AWS
     * configuration.
     */
    public static void uploadImage(Context context,String title, String path,String bucket,String filename) {
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_IMAGE);
        intent.putExtra(TITLE, title);
        intent.putExtra(FILE,path);
        intent.putExtra(UPLOAD_FILE_NAME,filename);
        intent.putExtra(UPLOAD_BUCKET,bucket);
        AWSMobileClient.getInstance().initialize(context).execute();
        // On API 26 and later this obliges the service to call startForeground promptly, which
        // onStartCommand does before the upload begins.
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Three core threads; a runnable the pool rejects, such as one submitted after shutdown in
        // onDestroy, is dropped without an exception.
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(3, new RejectedExecutionHandler() {
            public  void rejectedExecution(
                    Runnable runnable,
                    ThreadPoolExecutor threadPoolExecutor) {
                return;
            }
        });
        scheduledThreadPoolExecutor.setMaximumPoolSize(MAX_UPLOADS);
        // subscribeOn in onStartCommand runs each upload's Observable.create body on this pool.
        scheduler = Schedulers.from(scheduledThreadPoolExecutor);
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      Log.i(TAG,"Shutting down the service");
      scheduler.shutdown();
      // The scheduler does not own the pool, so its threads end only when the pool is shut down.
      scheduledThreadPoolExecutor.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no upload parameters, so nothing is started and the system is
        // asked not to restart the service for it.
        if(intent == null){
            return START_NOT_STICKY;
        }
        currentStartId = Math.max(startId, currentStartId);
        map.put(startId, startId);
        Log.i(TAG,"starting service with id"+startId);
        final String action = intent.getAction();
        String UploadTitle = intent.getStringExtra(TITLE);
        String FilePath = intent.getStringExtra(FILE);
        String Filename = intent.getStringExtra(UPLOAD_FILE_NAME);
        String Bucketpath = intent.getStringExtra(UPLOAD_BUCKET);
        String channelName = "Uploads and Downloads";
        String channelDescription = "Information regarding upload and download of files and images";
        // Channels are required from API 26 on; creating a channel whose id already exists does
        // not reset its importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription(channelDescription);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService( Context.NOTIFICATION_SERVICE );
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // The true flag shows an indeterminate bar, so the value 20 is not displayed until
        // onUpdate sends real progress.
        Notification notification = new NotificationCompat.Builder(UploadService.this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.upload)
            .setContentTitle(UploadTitle)
            .setContentText("uploading pending")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setProgress(100, 20, true)
            .setGroupSummary(true)
            .setGroup(GROUP_CHANNEL_KEY)
            .build();
        NotificationManagerCompat notificationManager =   NotificationManagerCompat.from(getApplicationContext());
        // The notification id is startId, the same value upload() stores in
        // mapper.notification_id, so onUpdate replaces this notification and onUploadComplete
        // cancels it.
        notificationManager.notify(startId,notification);
        this.startForeground(startId, notification);
        // An error and a normal completion both reach onUploadComplete, so the startId is released
        // either way.
        upload(Bucketpath,Filename,FilePath,startId)
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((mapper) -> {
                                onUpdate(mapper, UploadTitle);
                        },
                        (error) -> {
                            onUploadError(error,UploadTitle);
                            onUploadComplete(startId);
                         }, () -> {
                            onUploadComplete(startId);
                        }
                );
        // If the process is killed, the system redelivers intents not yet stopped, and the upload
        // restarts from a fresh onStartCommand.
        return START_REDELIVER_INTENT;
    }

    /**
     * Runs on the main thread, as does onStartCommand, so map is read and changed only on that
     * thread.
     */
    protected void onUploadComplete(int id) {
        Log.i(TAG,"Upload Completed "+id);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.cancel(id);
        map.delete(id);
        // The service leaves the foreground and stops only when no other upload is running.
        // currentStartId is the latest startId, which stopSelf needs to end the service.
        if(map.size() == 0) {
            this.stopForeground(true);
            Log.i(TAG, "calling stop self with current id :" + currentStartId);
            this.stopSelf(currentStartId);
        }
    }
    protected void onUploadError(Throwable e,String title) {
        Log.e(TAG,"Error during uploading file",e);
        Toast.makeText(getApplicationContext(), title+ " failed", Toast.LENGTH_LONG).show();
    }
    /**
     * Turns the transfer state into a status line and reposts the upload's notification with the
     * current percent. States not listed, such as WAITING, show "Checking Status", and the bar
     * stays at 0 until the first progress callback.
     */
    protected void onUpdate(TransferListenerToRxObvMapper mapper, String UploadTitle) {
        String message;
        switch ( mapper.state){
            case FAILED:
                message  = "Error Uploading";
                break;
            case IN_PROGRESS:
                message  = "Uploading";
                break;
            case CANCELED:
                    message  = "Canceled";
                break;
            case COMPLETED:
                    message  = "Completed";
                break;
            default:
                message  = "Checking Status";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.upload)
                .setContentTitle(UploadTitle)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentText(message)
                .setProgress(100, mapper.progress_completed, false)
                .setGroup(GROUP_CHANNEL_KEY);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.notify(mapper.notification_id, builder.build());
    }



    /**
     * Each subscription builds a new client and starts a new transfer. The emitter receives the
     * same mapper instance every time, so the fields read in onUpdate may already have changed by
     * the time it runs.
     */
    protected Observable<TransferListenerToRxObvMapper> upload(String bucketpath,String filename,String path ,int notification_id){
        return Observable.create((ObservableEmitter<TransferListenerToRxObvMapper> emitter)-> {
            AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).awsConfiguration(AWSMobileClient.getInstance().getConfiguration()).s3Client(s3Client).build();
            // build() sets the configured region's endpoint, so the setting is applied after it.
            if (System.getProperty(S3_URL_SETTING) != null) {
                s3Client.setEndpoint(System.getProperty(S3_URL_SETTING));
                s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
            TransferObserver transferObserver;
            if(bucketpath == null) {
               transferObserver = transferUtility.upload(filename, new File(path));
            }
            else {
                 transferObserver = transferUtility.upload(bucketpath, filename, new File(path));
            }
            // notification_id carries the startId so that onUpdate can target that upload's
            // notification.
            TransferListenerToRxObvMapper mapper = new TransferListenerToRxObvMapper();
            mapper.notification_id = notification_id;
            mapper.trasnfer_id = transferObserver.getId();
            transferObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    mapper.state = state;
                    // The final state is emitted before onComplete, so onUpdate sees COMPLETED,
                    // FAILED or CANCELED before onUploadComplete cancels the notification.
                    emitter.onNext(mapper);
                    // COMPLETED, FAILED and CANCELED end the stream.
                    if(state.equals(TransferState.COMPLETED) || state.equals(TransferState.FAILED) || state.equals(TransferState.CANCELED)) {
                        emitter.onComplete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Progress is stored as a percent in the shared mapper before it is emitted.
                    mapper.setProgress_completed(bytesCurrent,bytesTotal);
                    emitter.onNext(mapper);
                }

                @Override
                public void onError(int id, Exception ex) {
                    // onError terminates the emitter, so the following onComplete is ignored; the
                    // error path then ends the upload.
                    emitter.onError(ex);
                    emitter.onComplete();
                }
            });

        });
    }




}
