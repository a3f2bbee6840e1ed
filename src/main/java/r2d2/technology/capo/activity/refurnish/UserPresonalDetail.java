/*
 * Collects a user's personal details (name, contact, gender, birth and anniversary dates, address,
 * company, role and sector) plus a public profile picture and a selfie, and submits them all as
 * one multipart request. The stored LOGED_IN_STATUS picks the mode. "expert" edits an existing
 * profile that getProfileData first loads from the server. Any other value is sign-up, which
 * starts from social sign-in extras in the launch intent or from the stored phone number. Picture
 * picks pass a runtime permission check and ImagePickerActivity, and come back through
 * onActivityResult into uri and uri_public, where userDataSubmit reads them. Both network calls
 * share one Disposable field, show a progress dialog and store the returned user model as JSON. A
 * successful sign-up submit then switches the stored status to "document" and opens
 * DocumentScreen.
 */
package r2d2.technology.capo.activity.refurnish;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.ImagePickerActivity;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.VerifyResponseModel;

public class UserPresonalDetail extends AppCompatActivity implements ImagePickerListener {

    /**
     * Request code for the public picture. Camera picks, gallery picks and openSettings all use
     * it, so onActivityResult sees this code for all three.
     */
    public static final int REQUEST_IMAGE_PUBLIC = 101;
    private static final String TAG = UserPresonalDetail.class.getSimpleName();
    /**
     * Request code for the selfie. Only launchCameraIntent starts it, after the user confirms the
     * selfie prompt.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Copy of the stored LOGED_IN_STATUS. "expert" in any letter case selects profile editing and
     * every other value selects sign-up. onCreate, initMethod, the submit handler, userDataSubmit
     * and dialogSucses all branch on it.
     */
    String current_user_inapp_position;

    @BindView(R.id.et_comany_name)
    EditText companyName;

    /**
     * These two views are not bound by ButterKnife. initComponent looks them up, and it must run
     * before initMethod attaches their click listeners, or those calls would hit null views.
     */
    TextView take_selfi;
    TextView public_pic_action;

    @BindView(R.id.et_company_sector)
    EditText companySector;
    @BindView(R.id.et_gender)
    EditText userGender;
    @BindView(R.id.et_doa)
    EditText dateOfAnniversary;
    @BindView(R.id.et_dob)
    EditText dateOfBirth;
    @BindView(R.id.owner_ratting)
    TextView owner_ratting;
    @BindView(R.id.rider_ratting)
    TextView rider_ratting;

    @BindView(R.id.et_company_sector_other)
    EditText companySectorOther;

    @BindView(R.id.userEmailId)
    EditText userEmailId;
    @BindView(R.id.et_address)
    EditText userAddress;

    @BindView(R.id.et_user_name)
    EditText userName;

    @BindView(R.id.et_phone_no)
    EditText userPhoneNo;

    @BindView(R.id.et_role)
    EditText role;

    @BindView(R.id.user_pic)
    CircularImageView UserPic;

    @BindView(R.id.public_pic)
    CircularImageView public_pic;

    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;

    @BindView(R.id.bt_submit)
    Button submit;

    // image upload work from here
    Boolean profilePicChanged = false;
    /**
     * selfi_upload is set true after onActivityResult decodes a selfie and false on IOException.
     * getProfileData also sets it from whether the server holds a selfie, and until one of these
     * runs it stays null.
     */
    Boolean selfi_upload;
    /**
     * True when a public picture exists, whether from a pick, the server record or a non-empty
     * social image URL in sign-up.
     */
    Boolean public_upload = false;
    /**
     * Birth date text sent to the server, in the dd-MMM-yyyy pattern the picker writes. If it is
     * still null when submit is tapped, the DOB field text is used instead; in expert mode that
     * text is the server's own value.
     */
    String server_date;
    private MainRepository mainRepository;
    private Disposable disposable;
    Bitmap bitmap, bitmap_public;
    /**
     * Content Uris returned by ImagePickerActivity. userDataSubmit turns their paths into the
     * selfie and profile file parts, and when a Uri is null it sends an empty placeholder part
     * under the same form name.
     */
    Uri uri, uri_public;
    Intent receivedIntent;
    String user_g_nm_;
    String u_mobile_nmbr_;
    String user_g_email_;
    String fcm_token;
    String user_id_stored;
    /**
     * Last user model received from either request. Each success serializes it with Gson and
     * stores it in SharedPreference, replacing the previous copy.
     */
    VerifyResponseModel verifyResponseModel;
    /**
     * Age text such as "34 years", built from getAge's result. The DOB picker or the server's DOB
     * fills it, and it goes out as the age field.
     */
    String agecal;
    String user_g_social_;
    /**
     * Social sign-in picture URL. Every submit sends it unchanged in the SocialBigImage field, and
     * in sign-up it is also shown in the public picture slot.
     */
    String user_g_img_ = "";
    String public_pic_name = "";
    String selfi_pic_name = "";
    /**
     * Status sent with every submit. It starts as "1" and is replaced by the server's value
     * whenever getProfileData returns a non-null one.
     */
    String user_profile_status = "1";


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_presonal_detail);
        // Read before any view setup, because the title, the up button and the choice between
        // intent data and stored data all depend on it.
        current_user_inapp_position = SharedPreference.getInstance().getString(this, "LOGED_IN_STATUS");
        // Must follow setContentView, because the bound views are looked up in that layout;
        // setSupportActionBar on the next line needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Experts open this screen as a page they can leave with the up button. Sign-up users get
        // the "Sign Up" title and no up button.
        if (current_user_inapp_position.equalsIgnoreCase("expert")) {
            getSupportActionBar().setTitle("Presonal Detail ");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setTitle("Sign Up");
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            receivedIntent = getIntent();
            // The user_g_nm extra marks a launch after social sign-in. Such a launch also carries
            // the phone, email, image URL and social type read below.
            if (receivedIntent.hasExtra("user_g_nm")) {
                profilePicChanged = true;
                user_g_nm_ = receivedIntent.getStringExtra("user_g_nm");
                u_mobile_nmbr_ = receivedIntent.getStringExtra("u_mobile_nmbr");
                user_g_email_ = receivedIntent.getStringExtra("user_g_email");
                user_g_img_ = receivedIntent.getStringExtra("user_g_img");
                user_g_social_ = receivedIntent.getStringExtra("user_g_social");

            } else {
                // Without social extras, only the stored phone number is prefilled; name and email
                // start empty.
                u_mobile_nmbr_ = SharedPreference.getInstance().getString(this, "PHONE_NUMBER_WithPlus");
                profilePicChanged = false;
            }
        }

        // Token and user id are read once here, and userDataSubmit sends both as form fields on
        // every submit.
        fcm_token = SharedPreference.getInstance().getString(getApplicationContext(), "FCM_TOKEN");
        user_id_stored = SharedPreference.getInstance().getString(this, "USER_ID");

        initMethod();
    }

    /**
     * Fills the form according to the mode and wires the selfie, public picture and submit
     * actions. In expert mode it ends by starting getProfileData, whose response overwrites the
     * fields set here.
     */
    public void initMethod() {
        // Runs first because it assigns take_selfi and public_pic_action, which get their
        // listeners further down in this method.
        initComponent();

        if (current_user_inapp_position.equalsIgnoreCase("expert")) {

            userName.setClickable(true);
            userEmailId.setClickable(true);
            userPhoneNo.setText(u_mobile_nmbr_);

        } else {

            // For a gmail sign-in, name, phone and email come from the intent, and the social
            // picture appears in the public slot. A non-empty image URL counts as an existing
            // public picture; any other social type prefills only the phone.
            if ("gmail".equalsIgnoreCase(user_g_social_)) {
                if(user_g_img_ != null && user_g_img_.length()!= 0 && !user_g_img_.equalsIgnoreCase(""))
                { profilePicChanged = true;
                    public_upload = true;
                }
                else {
                    profilePicChanged = false;
                    public_upload = false;
                }
                userName.setClickable(true);
                userEmailId.setClickable(true);
                userName.setText(user_g_nm_);
                userPhoneNo.setText(u_mobile_nmbr_);
                userEmailId.setText(user_g_email_);
                loadProfile_(user_g_img_);

            } else {
                profilePicChanged = false;
                userName.setClickable(true);
                userEmailId.setClickable(true);
                userPhoneNo.setText(u_mobile_nmbr_);

            }
        }

        // The public picture offers camera or gallery through onPublicProfileImageClick. The
        // selfie first shows an explanatory prompt, and its confirm button goes through
        // SelfiePromptClickListener, which dismisses the prompt and calls onProfileImageClick.
        public_pic_action.setOnClickListener((View view) -> onPublicProfileImageClick());

        take_selfi.setOnClickListener((View view) -> {


            new SweetAlertDialog(this)

                    .setContentText("Selfie For Security Reasons (not displayed publicly)")
                    .setConfirmClickListener(new SelfiePromptClickListener(this))
                    .show();
        });

        // Reads every field at tap time, so any value changed by pickers, dialogs or
        // getProfileData is picked up.
        submit.setOnClickListener((View view) -> {

                String name = userName.getText().toString();
                String email = userEmailId.getText().toString();
                String gender = userGender.getText().toString();
                String dob = dateOfBirth.getText().toString();
                String anniversary = dateOfAnniversary.getText().toString();
                String address = userAddress.getText().toString();
                String company_name = companyName.getText().toString();
                String user_role = role.getText().toString();
                String user_company_sector = companySector.getText().toString();
                // Picking OTHERS in the sector dialog reveals companySectorOther, and its text is
                // sent instead of the sector word. For example, sector "OTHERS" with "Logistics"
                // typed sends "Logistics"; any other sector is sent as shown.
                String user_company_sector_s = user_company_sector.equalsIgnoreCase("others") ? companySectorOther.getText().toString() : user_company_sector;
                // Only the DOB picker fills server_date. If the user never opened the picker, the
                // DOB field text goes out as the date.
                if (server_date == null) {
                    server_date = dob;
                }


            if (current_user_inapp_position.equalsIgnoreCase("expert")) {

                        // Checks run in order and stop at the first empty field, so one tap shows
                        // at most one toast. Anniversary, address, company, role and sector may be
                        // empty, and the request is sent only with a connection.
                        if (name.length() == 0)
                            CommonUtils.showToast(this, "Please Enter Name");
                        else if (email.length() == 0)
                            CommonUtils.showToast(this, "Please Enter Email Address");
                        else if (gender.length() == 0)
                            CommonUtils.showToast(this, "Please Select Gender");
                        else if (dob.length() == 0)
                            CommonUtils.showToast(this, "Please Enter DOB");

                        else if (CommonUtils.isConnectedToInternet(this))
                            userDataSubmit(name, email, server_date, anniversary, address, gender, company_name, user_role, user_company_sector_s);
                        else CommonUtils.showToast(this, "No Internet Connection");



            } else {
                    if (uri_public == null) {
                        public_upload.booleanValue();
                    }
                    if (name.length() == 0)
                        CommonUtils.showToast(this, "Please Enter Name");
                    else if (email.length() == 0)
                        CommonUtils.showToast(this, "Please Enter Email Address");
                    else if (gender.length() == 0)
                        CommonUtils.showToast(this, "Please Select Gender");
                    else if (dob.length() == 0)
                        CommonUtils.showToast(this, "Please Enter DOB");

                    else if (CommonUtils.isConnectedToInternet(this))
                        userDataSubmit(name, email, server_date, anniversary, address, gender, company_name, user_role, user_company_sector_s);
                    else CommonUtils.showToast(this, "No Internet Connection");
            }
        });

        // Only experts have a stored profile to load; sign-up users keep what came from the intent
        // or preferences.
        if (current_user_inapp_position.equalsIgnoreCase("expert"))
            if (CommonUtils.isConnectedToInternet(this)) getProfileData();
            else CommonUtils.showToast(this, "No Internet Connection");
    }

    private void initComponent() {

        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener dateDob = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                String myFormat = "dd-MMM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                String myFormat2 = "yyyy-MM-dd";
                SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
                server_date = sdf.format(myCalendar.getTime());

                dateOfBirth.setText(sdf.format(myCalendar.getTime()));

            }

        };

        final Calendar myCalendar2 = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener dateAnnversery = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, month);
                myCalendar2.set(Calendar.DAY_OF_MONTH, day);

                String myFormat = "dd-MMM";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                dateOfAnniversary.setText(sdf.format(myCalendar2.getTime()));
            }
        };

           // Plain lookups for the two action views that have no @BindView annotation.
           take_selfi = findViewById(R.id.take_selfi);
           public_pic_action = findViewById(R.id.public_pic_action);


        // Sector and gender open fixed choice lists on tap, and the date fields open the wheel
        // popups; each handler writes its result back into the tapped field.
        findViewById(R.id.et_company_sector).setOnClickListener((View view) -> showCompanySectorDialog(view));
        findViewById(R.id.et_gender).setOnClickListener((View view) -> showGenderDialog(view));
        dateOfBirth.setOnClickListener((View view) -> showDateDialog());
        dateOfAnniversary.setOnClickListener((View view) -> showDateDialogAniversery());

        // This listener is replaced once initMethod sets the real submit listener after this
        // method returns, because a view holds a single click listener.
        findViewById(R.id.bt_submit).setOnClickListener((View view) -> Toast.makeText(getApplicationContext(), "Submit", Toast.LENGTH_SHORT).show());

    }

    /**
     * Opens a year, month and day wheel for the birth date that starts on today. On confirm it
     * stores the date in server_date and the DOB field and recomputes agecal.
     */
    public void showDateDialog() {

        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);

        // The yyyy-MMM-dd text is split on '-' only to get the year: data[0] is the current year
        // and becomes maxYear below. reportDate, in yyyy-MM-dd, is the date the wheel starts on.
        SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        SimpleDateFormat  simpleDateFormatMain = new SimpleDateFormat("yyyy-MM-dd");
        String reportDate = simpleDateFormatMain.format(date);
        String defaultDate = simpleDateFormat.format(date);
        String data[] = defaultDate.split("-");

        // The wheel runs from 1970 to the current year, so a birth year before 1970 or after the
        // current year cannot be picked.
        new DatePickerPopWin.Builder(this,
                new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {

                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.set(Calendar.YEAR, year);
                        // The popup gives a 1-based month and Calendar wants a 0-based one, so a
                        // picked month 3 becomes Calendar month 2, which is March.
                        myCalendar.set(Calendar.MONTH, month - 1);
                        myCalendar.set(Calendar.DAY_OF_MONTH, day);
                        // Display text and server text both use dd-MMM-yyyy with US month names,
                        // the same pattern and locale that getProfileData parses.
                        String myFormat = "dd-MMM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        String myFormat2 = "yyyy-MM-dd";
                        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
                        server_date = sdf.format(myCalendar.getTime());

                        dateOfBirth.setText(sdf.format(myCalendar.getTime()));
                        // getAge receives the popup's 1-based month unchanged because it subtracts
                        // one itself.
                        agecal = getAge(year,month,day)+" years";
                        Log.d("usser_data",agecal+" "+year+"   "+month+"  "+day);


                    }
                }).textConfirm("CONFIRM") //text of confirm button
                .textCancel("CANCEL") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(45) // pick view text size
                .colorCancel(Color.parseColor("#ffffff")) //color of cancel button
                .colorConfirm(Color.parseColor("#ffffff"))//color of confirm button
                .minYear(1970) //min year in loop
               .maxYear(Integer.valueOf(data[0])) // max year in loop
                .dateChose(reportDate) // date chose when init popwindow
                .build()
                .showPopWin(this);


    }

    /**
     * Returns whole years since the given date, as text. month is 1-based, as both
     * callers pass it, and Calendar.set wants it 0-based.
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Only the date fields are set; the time of day kept from getInstance does not matter,
        // because the comparisons below read year, month and day only.
        dob.set(year, month - 1, day);

        // Takes the plain difference in years first; the check below removes one when this year's
        // birthday is still ahead.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // The birthday has not come yet this year: an earlier month, or the same month and an
        // earlier day. For example, born on 20 June with today being 10 June, one year comes off.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }

        String ageS = age+"";

        return ageS;
    }


    /**
     * Works like showDateDialog, but the field keeps only day and month (dd-MMM). It sets neither
     * server_date nor agecal, and the wheel reaches one year past the current one.
     */
    public void showDateDialogAniversery() {

        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);

        SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        SimpleDateFormat  simpleDateFormatMain = new SimpleDateFormat("yyyy-MM-dd");
        String reportDate = simpleDateFormatMain.format(date);
        String defaultDate = simpleDateFormat.format(date);
        String data[] = defaultDate.split("-");

        // maxYear is data[0] plus one, so the current year and the next can both be chosen.
        new DatePickerPopWin.Builder(this,
                new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {

                        Calendar myCalendar2 = Calendar.getInstance();
                        myCalendar2.set(Calendar.YEAR, year);
                        // Same 1-based to 0-based month shift as in the DOB picker; the year set
                        // here has no effect on the dd-MMM text.
                        myCalendar2.set(Calendar.MONTH, month - 1);
                        myCalendar2.set(Calendar.DAY_OF_MONTH, day);

                        String myFormat = "dd-MMM";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        dateOfAnniversary.setText(sdf.format(myCalendar2.getTime()));


                    }
                }).textConfirm("CONFIRM") //text of confirm button
                .textCancel("CANCEL") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(45) // pick view text size
                .colorCancel(Color.parseColor("#ffffff")) //color of cancel button
                .colorConfirm(Color.parseColor("#ffffff"))//color of confirm button
                .minYear(1970) //min year in loop
                .maxYear(Integer.valueOf(data[0])+1) // max year in loop
                .dateChose(reportDate) // date chose when init popwindow
                .build()
                .showPopWin(this);


    }


    /**
     * Asks for camera and storage permission together, and opens the selfie camera only when both
     * are granted. If either is permanently denied, showSettingsDialog appears instead. The two
     * checks are independent, so a partial grant with no permanent denial does nothing.
     */
    void onProfileImageClick() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            launchCameraIntent();
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing an explanation, so the system
                        // permission prompt goes ahead.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Same permission handling as onProfileImageClick, but a full grant offers camera or gallery
     * for the public picture.
     */
    void onPublicProfileImageClick() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions();
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    /**
     * Shows the selfie in UserPic. The url is a local Uri string after a capture, or
     * App.uploadsUrl() plus the stored file name when getProfileData loads it.
     */
    private void loadProfile(String url) {
        Log.d(TAG, "Image cache path: " + url);

        Glide.with(this).load(url)
                .into(UserPic);
        // A transparent color filter, so the loaded image shows with no visible tint.
        UserPic.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));

    }

    /**
     * Counterpart of loadProfile for the public picture view. The url can be a local Uri, a server
     * file URL or a social image URL.
     */
    private void loadProfile_(String url) {
        Log.d(TAG, "Image cache path: " + url);

        Glide.with(this).load(url)
                .into(public_pic);
        public_pic.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));

    }


    /**
     * Single-choice list with nothing preselected (-1). The picked label goes into view, which
     * must be an EditText or the cast fails.
     */
    private void showCompanyProfileDialog(View view) {
        final String[] jobProfiles = new String[]{"Developer", "Manager", "S/W Engineer", "Teacher"};
        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Job Profile");

        builder.setSingleChoiceItems(jobProfiles, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                ((EditText) view).setText(jobProfiles[item]);
                dialog.dismiss();

            }
        });

        builder.show();
    }

    /**
     * Tapping OTHERS shows companySectorOther for free text, and any other choice hides it again.
     * The submit handler reads that field only when the sector reads "others".
     */
    private void showCompanySectorDialog(View view) {
        final String[] companySectors = new String[]{"AGRICULTURE AND ALLIED INDUSTRIES", "AUTOMOBILES", "AUTO COMPONENTS",
                "AVIATION", "BANKING", "CEMENT", "CONSUMER DURABLES", "ECOMMERCE", "EDUCATION AND TRAINING",
                "ENGINEERING AND CAPITAL GOODS", "FINANCIAL SERVICES", "FMCG", "GEMS AND JEWELLERY", "HEALTHCARE",
                "INFRASTRUCTURE", "INSURANCE", "IT ITES", "MANUFACTURING", "MEDIA AND ENTERTAINMENT",
                "METALS AND MINING", "OIL AND GAS", "PHARMACEUTICALS", "PORTS", "POWER", "RAILWAYS", "REAL ESTATE",
                "RENEWABLE ENERGY", "RETAIL", "ROADS", "SCIENCE AND TECHNOLOGY", "SERVICES", "STEEL",
                "TELECOMMUNICATIONS", "TEXTILES", "TOURISM AND HOSPITALITY", "OTHERS"};
        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Company Sector");

        builder.setSingleChoiceItems(companySectors, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                ((EditText) view).setText(companySectors[item]);
                dialog.dismiss();
                if (companySectors[item] == "OTHERS")
                    companySectorOther.setVisibility(View.VISIBLE);
                else
                    companySectorOther.setVisibility(View.GONE);
            }
        });

        builder.show();
    }


    /**
     * Same pattern with three fixed labels; the chosen label is sent as the gender text.
     */
    private void showGenderDialog(View view) {
        final String[] genders = new String[]{"Male", "Female", "Other"};
        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Gender");

        builder.setSingleChoiceItems(genders, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                ((EditText) view).setText(genders[item]);
                dialog.dismiss();

            }
        });

        builder.show();
    }

// image upload related work from here

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes expect the image Uri in the "path" extra. Only RESULT_OK is handled,
        // so a cancelled pick or a return from app settings leaves the earlier picture in place.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                profilePicChanged = true;
                // The Uri is kept even if decoding fails below; selfi_upload reflects only the
                // decode, and userDataSubmit reads uri itself.
                uri = data.getParcelableExtra("path");
                Log.d("imag_path", uri + "   check    " + uri.getPath());
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    selfi_upload = true;
                    // loading profile image from local cache
                    loadProfile(uri.toString());


                } catch (IOException e) {
                    e.printStackTrace();
                    selfi_upload = false;
                }
            }
        } else if (requestCode == REQUEST_IMAGE_PUBLIC) {
            if (resultCode == Activity.RESULT_OK) {

                // Public picture counterpart of the selfie branch; the Uri stays set whatever the
                // decode outcome.
                uri_public = data.getParcelableExtra("path");
                Log.d("imag_path", uri + "   check    " + uri_public.getPath());
                try {
                    bitmap_public = MediaStore.Images.Media.getBitmap(getContentResolver(), uri_public);
                    public_upload = true;

                    loadProfile_(uri_public.toString());


                } catch (IOException e) {
                    e.printStackTrace();
                    public_upload = false;
                }
            }
        }
    }

    /**
     * ImagePickerActivity's chooser sends camera to launchPublicCameraIntent and gallery to
     * launchGalleryIntent; both report back under REQUEST_IMAGE_PUBLIC.
     */
    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchPublicCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Picker option 2 with a locked 1:1 crop and a bitmap cap of 1000 by 1000; the result returns
     * under REQUEST_IMAGE, so it fills the selfie slot.
     */
    private void launchCameraIntent() {
        Intent intent_selfi = new Intent(this, ImagePickerActivity.class);
        intent_selfi.putExtra("image_picker_option", 2);

        // setting aspect ratio
        intent_selfi.putExtra("lock_aspect_ratio", true);
        intent_selfi.putExtra("aspect_ratio_x", 1);
        intent_selfi.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent_selfi.putExtra("set_bitmap_max_width_height", true);
        intent_selfi.putExtra("max_width", 1000);
        intent_selfi.putExtra("max_height", 1000);

        startActivityForResult(intent_selfi, REQUEST_IMAGE);
    }

    /**
     * Same extras as launchCameraIntent, but the result returns under REQUEST_IMAGE_PUBLIC, so the
     * photo becomes the public picture.
     */
    private void launchPublicCameraIntent() {
        Intent intent_public_cam = new Intent(this, ImagePickerActivity.class);
        intent_public_cam.putExtra("image_picker_option", 2);


        // setting aspect ratio
        intent_public_cam.putExtra("lock_aspect_ratio", true);
        intent_public_cam.putExtra("aspect_ratio_x", 1);
        intent_public_cam.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent_public_cam.putExtra("set_bitmap_max_width_height", true);
        intent_public_cam.putExtra("max_width", 1000);
        intent_public_cam.putExtra("max_height", 1000);

        startActivityForResult(intent_public_cam, REQUEST_IMAGE_PUBLIC);
    }

    /**
     * Picker option 1 with a locked 1:1 crop but no width or height cap.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE_PUBLIC);
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        // Cancels the dialog before leaving for settings, so it is not on screen on return.
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's details page in system settings, where a permanently denied permission
        // can be granted. The request code here is REQUEST_IMAGE_PUBLIC, and its handler ignores
        // any result but RESULT_OK.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_IMAGE_PUBLIC);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up button, shown only to experts, acts like the back key.
        onBackPressed();
        return true;
    }


    /**
     * Builds day-month-year-hour-minute-second.jpeg. hh is the 12-hour clock with no AM/PM marker,
     * so two calls twelve hours apart at the same second return the same name.
     */
    private String getImageName() {
        return new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss").format(new Date()) + ".jpeg";
    }

    /**
     * Puts profilepic// in front of the name, double slash included.
     */
    private String getImageKey() {
        return "profilepic//" + getImageName();
    }

    /**
     * Builds a text part for every form field and two image parts, then sends them through
     * MainRepository.bignnerDataUser. Every field goes out on every submit, so empty optional
     * fields are sent as empty strings, and user sports is always the fixed word "biggner".
     */
    private void userDataSubmit(String name, String email, String dob, String anniversary, String address,
                                String gender, String company_name, String user_role, String user_company_sector) {

        MultipartBody.Part imageProfile;
        MultipartBody.Part imageSelfi;
        // In expert mode, a picked public picture with a path is sent as a file. Without one, an
        // empty text/plain part named after public_pic_name goes under profile_pic, so that form
        // name is always present.
        if (current_user_inapp_position.equalsIgnoreCase("expert")) {
            if (uri_public != null)
                if (uri_public.getPath() != null) {
                    File file = new File(uri_public.getPath());
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    imageProfile = MultipartBody.Part.createFormData("profile_pic", file.getName(), requestFile);
                } else {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), "");
                    imageProfile = MultipartBody.Part.createFormData("profile_pic", public_pic_name, requestFile);
                }
            else {
                RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), "");
                imageProfile = MultipartBody.Part.createFormData("profile_pic", public_pic_name, requestFile);

            }
        } else {
            // In sign-up, a gmail user's public picture is never sent as a file, even after a new
            // pick; the empty part goes instead, and the social URL travels in SocialBigImage.
            if (uri_public != null)
                if (!"gmail".equalsIgnoreCase(user_g_social_) && uri_public.getPath() != null) {
                    File file = new File(uri_public.getPath());
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    imageProfile = MultipartBody.Part.createFormData("profile_pic", file.getName(), requestFile);
                } else {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), "");
                    imageProfile = MultipartBody.Part.createFormData("profile_pic", public_pic_name, requestFile);
                }
            else {
                RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), "");
                imageProfile = MultipartBody.Part.createFormData("profile_pic", public_pic_name, requestFile);

            }
        }
        // The selfie follows one rule in both modes: a file part when uri has a path, otherwise an
        // empty placeholder under selfie_pic named after selfi_pic_name.
        if (uri != null)
            if (uri.getPath() != null) {
                File file = new File(uri.getPath());
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                imageSelfi = MultipartBody.Part.createFormData("selfie_pic", file.getName(), fileBody);
            } else {
                RequestBody fileBody = RequestBody.create(MediaType.parse("text/plain"),"");
                imageSelfi = MultipartBody.Part.createFormData("selfie_pic", selfi_pic_name, fileBody);
            }
        else {
            RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), "");
            imageSelfi = MultipartBody.Part.createFormData("selfie_pic", selfi_pic_name, requestFile);

        }

        // profile status
        RequestBody userType = RequestBody.create(MediaType.parse("multipart/form-data"), user_profile_status);


        // device type add (android)
        RequestBody deviceType = RequestBody.create(MediaType.parse("multipart/form-data"), "android");

        // fcm token
        RequestBody fcmToken = RequestBody.create(MediaType.parse("multipart/form-data"), fcm_token);

        // stored user id
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), user_id_stored);


        // add name
        RequestBody Username = RequestBody.create(MediaType.parse("multipart/form-data"), name);

        // gender
        RequestBody Gender = RequestBody.create(MediaType.parse("multipart/form-data"), gender);

        // add email
        RequestBody Useremail = RequestBody.create(MediaType.parse("multipart/form-data"), email);

        // add dob
        RequestBody Userdob = RequestBody.create(MediaType.parse("multipart/form-data"), dob);

        // add anniversary
        RequestBody Useranniversary = RequestBody.create(MediaType.parse("multipart/form-data"), anniversary);

        // add address
        RequestBody Useraddress = RequestBody.create(MediaType.parse("multipart/form-data"), address);

        // add user_sports
        RequestBody userSports = RequestBody.create(MediaType.parse("multipart/form-data"), "biggner");

        // add company_name
        RequestBody CompanyName = RequestBody.create(MediaType.parse("multipart/form-data"), company_name);

        // add role
        RequestBody Userrole = RequestBody.create(MediaType.parse("multipart/form-data"), user_role);

        // add user_company_sector_s
        RequestBody userCompanySectorS = RequestBody.create(MediaType.parse("multipart/form-data"), user_company_sector);

        // add social image
        RequestBody SocialBigImage = RequestBody.create(MediaType.parse("multipart/form-data"), user_g_img_);

        // add agecal
        RequestBody age = RequestBody.create(MediaType.parse("multipart/form-data"), agecal);


          // The progress dialog opens before the request. onNext, onError and onComplete each hide
          // it, so after a success it is hidden twice, once in onNext and once in onComplete.
          CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
          // The request runs on the io scheduler and results come back on the main thread, where
          // views and dialogs can be touched.
          mainRepository = App.getApp().getMainRepository();
          mainRepository.bignnerDataUser(userSports, Username, Gender, userType, userId, Useremail, deviceType,
                  fcmToken, Useraddress, Userdob, Useranniversary, CompanyName, Userrole, userCompanySectorS,
                  SocialBigImage, imageProfile, imageSelfi,age)
                  .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Observer<ResponseHandle>() {
                      @Override
                      public void onSubscribe(Disposable d) {
                          // Kept so onDestroy can dispose of a request still running when the
                          // screen closes. getProfileData writes the same field, so only the
                          // latest subscription is held.
                          disposable = d;
                      }

                      @Override
                      public void onNext(ResponseHandle value) {
                          CommonUtils.hideDialog();
                          // On a true status the returned model replaces the stored user JSON
                          // before the success dialog shows; on a false one the error dialog shows
                          // and nothing is stored.
                          if (value.isStatus()) {

                              verifyResponseModel = value.getData();
                              //storing json format object
                              Gson gson = new Gson();
                              String json = gson.toJson(verifyResponseModel);
                              SharedPreference.getInstance().storeObjectUserData(UserPresonalDetail.this, json);
                              dialogSucses();

                          } else {
                              dialogFail();

                          }
                      }

                      @Override
                      public void onError(Throwable e) {
                          CommonUtils.hideDialog();
                          // A failure shows the exception message as a toast and leaves the form
                          // filled for another try.
                          CommonUtils.showToast(UserPresonalDetail.this, e.getMessage());
                      }

                      @Override
                      public void onComplete() {
                          CommonUtils.hideDialog();
                      }
                  });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery to this destroyed screen's views if a request is still running.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }
    //sweet alert success message

    public void dialogSucses() {
        SweetAlertDialog sucess = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Success!")
                .setContentText("User Detail Updated")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Dismissing first lets the animation run before the screen closes or the
                        // next one starts.
                        sDialog.dismissWithAnimation();

                        // experts go back, new users move on to the document screen
                        if (current_user_inapp_position.equalsIgnoreCase("expert")) finish();
                        else {
                            // The new status is saved before DocumentScreen starts, so it is in
                            // place when that screen opens; finish then removes this sign-up form
                            // from the back stack.
                            SharedPreference.getInstance().saveString(UserPresonalDetail.this, "LOGED_IN_STATUS", "document");
                            Intent intet_main = new Intent(UserPresonalDetail.this, DocumentScreen.class);
                            startActivity(intet_main);
                            finish();
                        }
                    }
                });
        sucess.show();
    }

    public void dialogFail() {
        SweetAlertDialog error = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText("Error Updating profile details!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The user stays on the form with every field unchanged and can submit
                        // again.
                        sDialog.cancel();
                    }
                });
        error.show();
    }

    /**
     * Loads the stored user's details and fills the form. Each optional field is set only when the
     * server returns a non-null value, so otherwise the field keeps its current text.
     */
    private void getProfileData() {
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.getDetails("details", user_id_stored)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shares the disposable field with userDataSubmit.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle value) {
                        CommonUtils.hideDialog();

                        if (value.isStatus()) {
                            verifyResponseModel = value.getData();
                            //storing json format object
                            Gson gson = new Gson();
                            String json = gson.toJson(verifyResponseModel);
                            SharedPreference.getInstance().storeObjectUserData(UserPresonalDetail.this, json);
                            // Name, phone and email are set without null checks, replacing
                            // whatever initMethod put there.
                            userName.setText(verifyResponseModel.getName());
                            userPhoneNo.setText(verifyResponseModel.getPhone_number());
                            userEmailId.setText(verifyResponseModel.getEmail());

                            // The server's status becomes the one sent with the next submit.
                            if (verifyResponseModel.getProfile_status() != null)
                                user_profile_status = verifyResponseModel.getProfile_status();

                            // Only the owner rating is shown here. A rating of "0" reads "NA", and
                            // a null rating leaves the view unchanged.
                            rider_ratting.setVisibility(View.GONE);

                            if (value.getToatl_rating() != null) {
                                if (value.getToatl_rating().equalsIgnoreCase("0"))
                                    owner_ratting.setText("Owner Rating : NA");
                                else owner_ratting.setText("Owner Rating : " + value.getToatl_rating());
                            }
                            // public profile pic
                            if (verifyResponseModel.getProfile_pic() != null && !verifyResponseModel.getProfile_pic().equalsIgnoreCase("")) {
                                // A stored file name takes priority over the social URL. The file
                                // name needs App.uploadsUrl() in front, while the social URL is
                                // used as it comes.
                                public_upload = true;
                                loadProfile_(App.uploadsUrl() + verifyResponseModel.getProfile_pic());
                            } else if (verifyResponseModel.getSocial_refrence_url() != null && !verifyResponseModel.getSocial_refrence_url().equalsIgnoreCase("")) {
                                public_upload = true;
                                loadProfile_(verifyResponseModel.getSocial_refrence_url());
                            } else public_upload = false;

                            // selfie pic
                            if (verifyResponseModel.getSelfie_pic() != null && !verifyResponseModel.getSelfie_pic().equalsIgnoreCase("")) {
                                // Same rule for the selfie, which has no social fallback.
                                selfi_upload = true;
                                loadProfile(App.uploadsUrl() + verifyResponseModel.getSelfie_pic());
                            } else selfi_upload = false;

                            // company name
                            if (verifyResponseModel.getEt_comany_name() != null)
                                companyName.setText(verifyResponseModel.getEt_comany_name());

                            // role
                            if (verifyResponseModel.getEt_role() != null)
                                role.setText(verifyResponseModel.getEt_role());

                            // company sector
                            if (verifyResponseModel.getEt_company_sector() != null)
                                companySector.setText(verifyResponseModel.getEt_company_sector());

                            // gender
                            if (verifyResponseModel.getGender() != null)
                                userGender.setText(verifyResponseModel.getGender());


                            //dob

                            if (verifyResponseModel.getDob() != null){
                                // The raw server text is shown as it comes, and the submit handler
                                // sends this text if server_date is still null.
                                dateOfBirth.setText(verifyResponseModel.getDob());
                                // Expects dd-MMM-yyyy with English month names. Reformatting to
                                // yyyy-MM-dd and splitting gives year, month 1–12 and day. A
                                // parse failure leaves no age, sent empty.
                                try {String dob = verifyResponseModel.getDob();
                                    String myFormat = "dd-MMM-yyyy";
                                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                                    Date date = null;
                                    date = sdf.parse(dob);
                                    String myFormat2 = "yyyy-MM-dd";
                                    SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
                                    String dateNew = sdf2.format(date);

                                    // For example, a dd-MMM-yyyy text with month Mar reformats to
                                    // yyyy-03-dd, so years[1] is "3" once parsed and getAge gets
                                    // the 1-based month it expects.
                                    String years[] = dateNew.split("-");
                                    agecal = getAge(Integer.parseInt(years[0]),Integer.parseInt(years[1]),Integer.parseInt(years[2]))+" years";
                                }catch (Exception e){
                                    agecal = "";
                                }
                            }

                            // anniversary

                            if (verifyResponseModel.getAnniversary() != null)
                                dateOfAnniversary.setText(verifyResponseModel.getAnniversary());

                            // address
                            if (verifyResponseModel.getAddress() != null) {
                                userAddress.setText(verifyResponseModel.getAddress());
                            }

                        } else {
                            // A false status shows the server's message and leaves every field as
                            // it was.
                            CommonUtils.showToast(UserPresonalDetail.this, value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        // Network or parsing failures show the exception message, and the form
                        // keeps whatever initMethod filled in.
                        CommonUtils.showToast(UserPresonalDetail.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    @Override
    public void getBitmapImageFromPhone(File file) {

    }

}
