/*
 * Shows a community screen whose card opens a group link fetched from the server. onCreate binds
 * views, sets up the toolbar and the card listener, then calls loadWhatsappLink. That method
 * checks connectivity and calls getwhatsapp("list") on an IO thread, with results observed on the
 * main thread. The response fills the shared link and message fields, which a card tap reads: an
 * empty link gives a toast, otherwise a confirmation dialog appears whose Ok button opens the link
 * with an ACTION_VIEW intent. The subscription is kept so onDestroy can dispose it.
 */
package r2d2.technology.capo.activity.refurnish;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.WhatsappData;

public class JoinWhtasAppGroup extends AppCompatActivity {

    String user_id_stored;
    /**
     * Both start as "" rather than null so the click listener can call length() before any
     * response arrives; they keep these values if the request fails or returns null fields.
     */
    String whats_app_link = "", whats_app_message = "";
    /**
     * Set in onSubscribe so onDestroy can cancel a request that is still running.
     */
    private Disposable disposable;
    private MainRepository mainRepository;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.expert_1)
    LinearLayout add_action_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_whtas_app_group);
        user_id_stored = SharedPreference.getInstance().getString(JoinWhtasAppGroup.this, "USER_ID");
        // Must run after setContentView, since it fills toolbar and add_action_card from the
        // inflated layout; without it, setSupportActionBar would receive null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Join Community");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        add_action_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a successful response with a non-null link arrives, the field is still ""
                // and the user gets a toast instead of the dialog.
                if (whats_app_link.length() == 0) {
                    CommonUtils.showToast(JoinWhtasAppGroup.this, "No link available");
                } else {
                    // "Confirm" goes to the hidden button in customDialog, so the user sees only
                    // the "Ok" button, which opens the link.
                    customDialog("Alert!", whats_app_message, "Confirm", "Ok");
                }
            }
        });
        // Started after the listener is set, so taps made before the response arrives take the
        // empty-link branch.
        loadWhatsappLink();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar Up behaves like Back and returns to the previous screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops late callbacks from touching the dialog and toasts of a destroyed
        // activity.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    public void moveWhatsappGroup() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(whats_app_link));
        startActivity(i);
    }

    public void loadWhatsappLink() {
        // With no connection, no request is made and the link stays empty.
        if (CommonUtils.isConnectedToInternet(JoinWhtasAppGroup.this)) {
            getWhatsappLink();
        } else {
            CommonUtils.showToast(JoinWhtasAppGroup.this, "No Internet Connection");
        }
    }

    private void getWhatsappLink() {
        // The progress dialog is hidden in onNext, onError and onComplete, so every outcome clears
        // it.
        CommonUtils.showProgressDialog(JoinWhtasAppGroup.this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        // subscribeOn moves the network call onto the IO scheduler; observeOn brings the callbacks
        // back to the main thread so views and toasts can be used.
        mainRepository.getwhatsapp("list").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle handle) {
                        CommonUtils.hideDialog();
                        // A false status leaves the link and message unchanged and shows the
                        // server's message instead.
                        if (handle.isStatus()) {
                            WhatsappData whatsappData = handle.getWhatsapp();
                            // Each field is updated only when it is non-null, so a response with a
                            // title but no link keeps the link "" and taps still show the toast.
                            if (whatsappData.getLink() != null) {
                                whats_app_link = whatsappData.getLink();
                            }
                            if (whatsappData.getTitle() != null) {
                                whats_app_message = whatsappData.getTitle();
                            }
                        } else {
                            CommonUtils.showToast(JoinWhtasAppGroup.this, handle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        // On error the link stays as it was, so a tap still reports that no link
                        // is available.
                        CommonUtils.showToast(JoinWhtasAppGroup.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Also covers a stream that completes without emitting, where onNext never
                        // hid the dialog.
                        CommonUtils.hideDialog();

                    }
                });
    }

    /**
     * Builds a full-width, centred dialog from error_layout that Back and outside taps cannot
     * dismiss. Only the cancel_action button stays visible: it shows okay and, when tapped,
     * dismisses the dialog and opens the link. The genratepdf_action button gets dismiss as its
     * text and a dismiss listener, but it is hidden.
     */
    public void customDialog(String title, String message, String dismiss, String okay) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_layout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView txt_title = dialog.findViewById(R.id.title_);
        txt_title.setText(title);
        dialog.findViewById(R.id.line_view).setVisibility(View.GONE);
        TextView txt_info = dialog.findViewById(R.id.txt_title);
        txt_info.setText(message);
        TextView cancel = dialog.findViewById(R.id.cancel_action);
        cancel.setText(okay);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the intent starts, so it is already closed when
                // the user comes back.
                dialog.dismiss();
                moveWhatsappGroup();
            }
        });
        TextView submit_action = dialog.findViewById(R.id.genratepdf_action);
        submit_action.setVisibility(View.GONE);
        submit_action.setText(dismiss);
        submit_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
