/*
 * Shows another user's profile in a bottom sheet dialog. The user id and the caller context come
 * from the fragment arguments. The profile is fetched once through the app's MainRepository, and
 * the reply fills the name, verification state, age, rating, contact details, company and photo.
 * The phone number kept from that reply is what the call and message buttons use, so they report
 * "Not available" until a reply sets it. The caller context string decides which rating is shown
 * and whether the contact rows stay visible, while a sheet callback grows or shrinks the app bar
 * with the sheet state.
 */
package r2d2.technology.capo.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mikhaellopez.circularimageview.CircularImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.Tools;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.VerifyResponseModel;

public class FragmentProfileBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Behavior of the sheet's parent view; set in onCreateDialog and needed by onStart, which
     * collapses the sheet.
     */
    private BottomSheetBehavior mBehavior;
    private Disposable disposable;
    private LinearLayout lyt_profile;
    private MainRepository mainRepository;
    private AppBarLayout app_bar_layout;
    /**
     * Profile id from the "profile_get" argument, sent as the second parameter of the details
     * request.
     */
    String user_id;
    /**
     * Null until a successful reply and empty for the "request" context; both contact buttons read
     * it when clicked.
     */
    String phoneNo;
    CircularImageView UserPic;
    ImageView profileVerification;
    LinearLayout parentLayout;

    TextView email_id, phone_no, name, company_details, sector_type, ratting_val, doc_verify, age_val;
    VerifyResponseModel verifyResponseModel;
    /**
     * Caller context from the "action_from" argument; onNext compares it case-insensitively to
     * choose the rating shown and the contact row visibility.
     */
    String action_from_;
    LinearLayout phone_layout, email_layout;
    ImageButton call, message;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The inflated view is set as the dialog's content before BottomSheetBehavior.from is
        // called, because the behavior is looked up on the view's parent, which only exists once
        // the view sits in the dialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.fragment_bottom_sheet_dialog_full, null);

        user_id = getArguments().getString("profile_get");
        action_from_ = getArguments().getString("action_from");

        Log.d("pass_data",user_id+" host detail user");
        Log.d("pass_data",user_id+" ride detail ");
        dialog.setContentView(view);
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // PEEK_HEIGHT_AUTO lets the behavior work out the peek height itself.
        mBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);

        app_bar_layout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        lyt_profile = (LinearLayout) view.findViewById(R.id.lyt_profile);
        parentLayout=(LinearLayout)view.findViewById(R.id.lyt_parent);
        phone_layout = (LinearLayout) view.findViewById(R.id.phone_layout);
        email_layout = (LinearLayout) view.findViewById(R.id.email_layout);
        call = (ImageButton) view.findViewById(R.id.call);
        message = (ImageButton) view.findViewById(R.id.message);
        UserPic=(CircularImageView)view.findViewById(R.id.image);
        profileVerification=(ImageView)view.findViewById(R.id.profile_verification);

        // Keeps the content at least half the screen tall, e.g. 960 px on a 1920 px screen, so
        // there is more content than the peek and the sheet can be dragged up to expand.
        view.findViewById(R.id.lyt_spacer).setMinimumHeight(Tools.getScreenHeight() / 2);

         name=(TextView)view.findViewById(R.id.name);
         ratting_val=(TextView)view.findViewById(R.id.ratting_val);
         email_id=(TextView)view.findViewById(R.id.email_id);
         phone_no=(TextView)view.findViewById(R.id.phone_no);
         company_details=(TextView)view.findViewById(R.id.company_details);
         sector_type=(TextView)view.findViewById(R.id.sector_type);
         age_val = (TextView) view.findViewById(R.id.age_val);
         doc_verify = (TextView) view.findViewById(R.id.doc_verify);

        // Without a connection no request is sent, so the texts keep their layout values and
        // phoneNo stays null.
        if (CommonUtils.isConnectedToInternet(getActivity()))
        getProfileData();

        call.setOnClickListener(v -> {

            // The dialer only opens with a number; null or empty, as set for the "request"
            // context, shows a toast instead.
            if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNo));
                getActivity().startActivity(intent);
            } else {
                CommonUtils.showToast(getActivity(), "Not available");
            }
        });


        message.setOnClickListener(v -> {
            if (phoneNo != null && !phoneNo.equalsIgnoreCase("")){
                PackageManager pm=getActivity().getPackageManager();
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The greeting is URL-encoded and the intent is pinned to the WhatsApp
                    // package; resolveActivity returns null when that app is not installed, and
                    // then nothing happens and no toast is shown.
                    String url = "https://api.whatsapp.com/send?phone=" + phoneNo + "&text=" + URLEncoder.encode("Hi", "UTF-8");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(Uri.parse(url));
                    if (sendIntent.resolveActivity(pm) != null) {
                        getActivity().startActivity(sendIntent);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                CommonUtils.showToast(getActivity(), "Not available");
            }
        });

        // Starts with the app bar at zero height, matching the collapsed state that onStart sets.
        hideView(app_bar_layout);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Expanded shows the app bar at action bar height and collapsed hides it again; in
                // both states the profile block is given action bar height.
                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                    showView(app_bar_layout, getActionBarSize());
                    showView(lyt_profile, getActionBarSize());
                }
                if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    hideView(app_bar_layout);
                    showView(lyt_profile, getActionBarSize());
                }
                // Dragging the sheet fully down dismisses the dialog rather than leaving a hidden
                // empty sheet.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        ImageButton bt_close = (ImageButton) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start puts the sheet back at its peek height; mBehavior must already be set by
        // onCreateDialog.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending request from calling back into views that are gone.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /**
     * Height 0 collapses the view while keeping it in the layout; showView gives it a fixed height
     * again.
     */
    private void hideView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
    }

    private void showView(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = size;
        view.setLayoutParams(params);
    }

    /**
     * Reads the theme's actionBarSize in pixels, or 0 if the theme lacks it; the TypedArray is
     * recycled once the value is read.
     */
    private int getActionBarSize() {
        int[] attrs = new int[]{android.R.attr.actionBarSize};
        TypedArray values = getContext().getTheme().obtainStyledAttributes(attrs);
        int size = (int) values.getDimension(0, 0);
        values.recycle();
        return size;
    }
    private void loadProfile(String  url) {
        // Glide loads the image into the circular view; the transparent color filter removes any
        // tint the view carries.
        Glide.with(this).load(url).into(UserPic);
        UserPic.setColorFilter(ContextCompat.getColor(getActivity(), android.R.color.transparent));
    }

    /**
     * The request runs on the io scheduler and results are handled on the main thread. The
     * Disposable is kept in the disposable field and released in onDestroyView.
     */
    private void getProfileData() {
        Log.d("pass_data",user_id+" host detail user final ");
        Log.d("pass_data",user_id+" ride detail ");
        mainRepository = App.getApp().getMainRepository();
        // Asks the repository for "details" of user_id; nothing is sent until subscribe is called
        // below.
        Observable<ResponseHandle> Call = mainRepository.getDetails("details", user_id);
        Call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle model) {
                        // The progress dialog is hidden on every outcome: here, in onError and in
                        // onComplete.
                        CommonUtils.hideDialog();
                        // A reply whose status is false changes nothing on screen.
                        if (model.isStatus()) {

                            verifyResponseModel = model.getData();
                            Log.d("profile_status",verifyResponseModel.getProfile_status());

                            // Only status "3" shows the verified badge and text; "2" and any other
                            // value show "Docs Awaited" with the badge hidden.
                            if (verifyResponseModel.getProfile_status().equalsIgnoreCase("3")) {
                                profileVerification.setVisibility(View.VISIBLE);
                                doc_verify.setText("Verified");
                            } else if (verifyResponseModel.getProfile_status().equalsIgnoreCase("2")) {
                                profileVerification.setVisibility(View.GONE);
                                doc_verify.setText("Docs Awaited");
                            } else {
                                doc_verify.setText("Docs Awaited");
                                profileVerification.setVisibility(View.GONE);
                            }

                            // With an age such as "27" the text becomes "Age 27" and is made
                            // visible; null or empty shows just "Age " and leaves the view's
                            // visibility as the layout has it.
                            if (verifyResponseModel.getUser_age() != null) {
                                if (!verifyResponseModel.getUser_age().equalsIgnoreCase("")) {
                                    age_val.setVisibility(View.VISIBLE);
                                    age_val.setText("Age " + verifyResponseModel.getUser_age());
                                } else {
                                    age_val.setText("Age ");
                                }
                            } else
                                age_val.setText("Age ");

                            // A rating of "0" becomes "NA", giving e.g. "Rating :NA"; any other
                            // value such as "4.5" is shown as sent.
                            String rating = model.getRider_rating().equalsIgnoreCase("0") ? "NA" : model.getRider_rating();
                            String ownerRating = model.getOwner_rating();
                            ownerRating = ownerRating.equalsIgnoreCase("0") ? "NA" : ownerRating;

                            // The "request" context blanks and hides the contact rows and leaves
                            // the rating text untouched; setting phoneNo to "" makes both buttons
                            // show "Not available".
                            if(action_from_.equalsIgnoreCase("request")){

                                phoneNo = "";
                                email_id.setText("");
                                phone_no.setText("");
                                phone_layout.setVisibility(View.GONE);
                                email_layout.setVisibility(View.GONE);

                            }
                            else if(action_from_.equalsIgnoreCase("detail_hide")){

                                // The "detail_hide" and "detail_rider" contexts show the rider
                                // rating and hide the contact rows, yet still keep the phone
                                // number, so the call and message buttons work.
                                ratting_val.setText("Rating :" + rating);
                                phoneNo = verifyResponseModel.getPhone_number();
                                email_id.setText(verifyResponseModel.getEmail());
                                phone_no.setText(phoneNo);
                                phone_layout.setVisibility(View.GONE);
                                email_layout.setVisibility(View.GONE);

                            }
                            else if(action_from_.equalsIgnoreCase("detail_rider")){

                                ratting_val.setText("Rating :" + rating);
                                phoneNo = verifyResponseModel.getPhone_number();
                                email_id.setText(verifyResponseModel.getEmail());
                                phone_no.setText(phoneNo);
                                phone_layout.setVisibility(View.GONE);
                                email_layout.setVisibility(View.GONE);

                            }
                            else if(action_from_.equalsIgnoreCase("searchResult")){

                                // Search results show the owner rating instead, with the contact
                                // rows hidden in the same way.
                                ratting_val.setText("Rating :" + ownerRating);
                                phoneNo = verifyResponseModel.getPhone_number();
                                email_id.setText(verifyResponseModel.getEmail());
                                phone_no.setText(phoneNo);
                                phone_layout.setVisibility(View.GONE);
                                email_layout.setVisibility(View.GONE);

                            }
                            else{

                                // Any other context shows the owner rating and leaves the contact
                                // rows visible with number and email filled in.
                                ratting_val.setText("Rating : "+ownerRating);
                                phoneNo = verifyResponseModel.getPhone_number();
                                email_id.setText(verifyResponseModel.getEmail());
                                phone_no.setText(phoneNo);

                            }

                            name.setText(verifyResponseModel.getName());

                            // Photo sources are tried in order: profile picture, then social
                            // reference URL, then selfie. The two uploaded names are prefixed with
                            // App.uploadsUrl(), while the social URL is used as is; with none of
                            // them, the image keeps its layout default.
                            if (verifyResponseModel.getProfile_pic()!=null&&!verifyResponseModel.getProfile_pic().equalsIgnoreCase("")) {
                                loadProfile
                                        (
                                                App.uploadsUrl()
                                                        + verifyResponseModel.getProfile_pic()
                                        );
                            }
                            else if (verifyResponseModel.getSocial_refrence_url()!=null&&!verifyResponseModel.getSocial_refrence_url().equalsIgnoreCase("")) {
                                loadProfile
                                        (
                                                verifyResponseModel.getSocial_refrence_url()
                                        );
                            }
                            else if (verifyResponseModel.getSelfie_pic()!=null&&!verifyResponseModel.getSelfie_pic().equalsIgnoreCase("")) {
                                loadProfile
                                        (
                                                App.uploadsUrl()
                                                        + verifyResponseModel.getSelfie_pic()
                                        );
                            }

                            // Company name and sector are only overwritten when present, so null
                            // keeps the layout text.
                            if (verifyResponseModel.getEt_comany_name() != null) {
                                company_details.setText(verifyResponseModel.getEt_comany_name());
                            }
                            if (verifyResponseModel.getEt_company_sector() != null) {
                                sector_type.setText(verifyResponseModel.getEt_company_sector());
                            }

                        }
                    }

                    // On error the message is shown and no view is updated, so phoneNo stays null.
                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }
}
