/*
 * Hosts the home screen: a navigation drawer whose items either swap a HomeFragment into the
 * content frame or start other screens, plus the dialogs driven by the server's rating and
 * ride-completion status. onCreate builds the views, copies launch extras into static flags that
 * other classes can read, and shows the first fragment. onResume reloads the stored user, redraws
 * the drawer header and asks the server whether a rating or confirmation is pending. Network calls
 * go through the app's MainRepository on RxJava: they run on the io scheduler, report back on the
 * main thread, and are collected in one CompositeDisposable that onDestroy disposes. Razorpay
 * payment results arrive through PaymentResultListener and are forwarded to a transaction API.
 */
package r2d2.technology.capo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.razorpay.PaymentResultListener;
import com.yugansh.tyagi.smileyrating.SmileyRatingView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.OnBackPressedListener;
import r2d2.technology.Utils.OnRideAction;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.Utils.Tools;
import r2d2.technology.capo.Adapter.RattingGruopListAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.refurnish.AboutUsActivity;
import r2d2.technology.capo.activity.refurnish.AutoExpertActivity;
import r2d2.technology.capo.activity.refurnish.CapoWalletActivity;
import r2d2.technology.capo.activity.refurnish.JoinWhtasAppGroup;
import r2d2.technology.capo.activity.refurnish.NotificationActivity;
import r2d2.technology.capo.activity.refurnish.PhoneNumberAuth;
import r2d2.technology.capo.activity.refurnish.ProfileSetupActivity;
import r2d2.technology.capo.activity.refurnish.PromotionActivity;
import r2d2.technology.capo.activity.refurnish.ReportTexiActivity;
import r2d2.technology.capo.activity.refurnish.RoadTripsActivity;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;
import r2d2.technology.capo.activity.refurnish.ServeyActivity;
import r2d2.technology.capo.activity.refurnish.TermAndCondition;
import r2d2.technology.capo.activity.refurnish.TribeActivity;
import r2d2.technology.capo.activity.refurnish.UserPresonalDetail;
import r2d2.technology.capo.activity.refurnish.WhatsNewActivity;
import r2d2.technology.capo.fragments.HomeFragment;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.HostedResponseData;
import r2d2.technology.capo.main.model.NotificationIniticalModel;
import r2d2.technology.capo.main.model.NotificationParticipantsModel;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.RideConfirmationModel;
import r2d2.technology.capo.main.model.VerifyResponseModel;
import r2d2.technology.capo.notification.AnalyticsService;
import r2d2.technology.capo.notification.GooglePlayStoreAppVersionNameLoader;
import r2d2.technology.capo.notification.RattingUploadAPiService;
import r2d2.technology.capo.notification.WSCallerVersionListener;

/**
 * Acts as drawer listener, app-version callback target and payment result listener at once, so one
 * instance receives menu selections, the update check result and payment outcomes.
 */
public class HomeDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,WSCallerVersionListener, PaymentResultListener{

	private static final String FB_RC_KEY_DESCRIPTION = "update_description";
	private static final String FB_RC_KEY_FORCE_UPDATE_VERSION = "force_update_version";
	private static final String FB_RC_KEY_LATEST_VERSION = "latest_version";
	private static final String FB_RC_KEY_TITLE = "update_title";
	String TAG = "HomeActivity";
	Fragment fragment = null;
	private static boolean RUN_ONCE = true;
	TextView userName, close_action;
	ImageView profilePic;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Button logOut;
	/**
	 * Mirrors the startSound entry in the SettingValues preferences. onCreate reads it,
	 * onPrepareOptionsMenu shows it and onOptionsItemSelected flips it.
	 */
	Boolean isSoundOn = true;

	public static Dialog dialog;
	protected OnRideAction onRideAction;

	Toolbar toolbar;
	View appBarHome;
	View mainContent;
	FrameLayout fragmentFrame;
	Intent intent;
	Bundle bundle1;
	RelativeLayout banner_layout;
    /**
     * Static payment context. onPaymentSuccess reads these three values as they are at callback
     * time, so they must be set before the payment flow reports back. Within this class they are
     * only read.
     */
    public static String booking_id ="";
    public static String roazorpay_order_id ="";
    public static String amount_id ;
	String notify_title;
	String notiy_mesg;
	private MainRepository mainRepository;
	/**
	 * Every subscribe call in this class adds its Disposable here in onSubscribe, so one container
	 * owns all running requests.
	 */
	private final CompositeDisposable disposable = new CompositeDisposable();
	String user_id_stored;
	String user_name;
	/**
	 * Raw values of the action and type extras. The defaults apply when the extras are absent.
	 */
	String action="no";
	String request_type ="host";
	/**
	 * ratting_ride_id and rating_array are static, so they outlive this instance. rating_array is
	 * replaced, not merged, each time the server returns a participant list, and setRattingData
	 * checks it before the group rating is sent.
	 */
	public static String ratting_ride_id;
	public static List<NotificationParticipantsModel> rating_array =new ArrayList<>();
	/**
	 * Static flag, yes or no, that is set before a HomeFragment is committed. request_action
	 * carries the accompanying type, such as the type extra or booking.
	 */
	public static String action_val ="no";
	public static String request_action;
	/**
	 * Last value of the single-host RatingBar as text; for example, 4 stars gives "4.0". It stays
	 * "0" if the bar is never moved, and it is not reset between dialogs.
	 */
	String rating_given = "0";
	/**
	 * Login stage, loaded in onResume. The value bignner sends the header and most drawer entries
	 * to SelectionProcessActivity instead of their own screens.
	 */
	String user_status_login;
	protected OnBackPressedListener onBackPressedListener;
	/**
	 * Counts back presses while TRACK_BACK_ACTION is create_ride. At 0 the next press only warns;
	 * at 1 the press is passed to the listener. Only the search, request and my-ride back branches
	 * reset it to 0.
	 */
	int counter_exit =0;

	private FirebaseAnalytics mFirebaseAnalytics;
	boolean isForceUpdate = true;

	/**
	 * Builds the screen in a fixed order. iniView must run before initToolbar, because the toolbar
	 * is looked up inside appBarHome. initToolbar must run before the ActionBarDrawerToggle is
	 * built, because the toggle is given that toolbar. The first HomeFragment is committed only
	 * when there is no saved state, since after a restore the fragment manager brings the previous
	 * fragment back itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_drawer);
		intent =getIntent();
		// A not_title extra marks a launch from a notification. At the end of onCreate, the title
		// decides which screen is shown.
		if(intent.hasExtra("not_title"))
		{
			notify_title = intent.getStringExtra("not_title");
			notiy_mesg = intent.getStringExtra("not_msg");
		}
		// The store-version check starts only when online. Its answer comes back later through
		// onGetResponse.
		if (CommonUtils.isConnectedToInternet(HomeDrawerActivity.this)) {
			checkAppUpdate();
		}
		// Read once here. Every later API call in this class sends this value, so a user id saved
		// after this point is not seen until the activity is recreated.
		user_id_stored = SharedPreference.getInstance().getString(this,"USER_ID");
		iniView();
		initToolbar();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this,"Home Screen",null);
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		// syncState puts the drawer icon in step with the drawer's current open or closed state.
		toggle.syncState();

		NavigationView navigationView =  findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// The header view is index 0 of the navigation view. The name and avatar are looked up
		// inside it, while the logout button is looked up in the navigation view itself.
		View headerLayout = navigationView.getHeaderView(0);
		userName =headerLayout.findViewById(R.id.userName);
		profilePic = headerLayout.findViewById(R.id.avatar);
		logOut=navigationView.findViewById(R.id.log_out);
		// prefs and editor both point at the SettingValues file. The editor is kept as a field so
		// the sound toggle can write through it later.
		prefs = getSharedPreferences("SettingValues", Context.MODE_PRIVATE);
		editor  = getSharedPreferences("SettingValues", Context.MODE_PRIVATE).edit();
		isSoundOn = prefs.getBoolean("startSound", true);
		// The extras decide the static flags. An action of yes sets action_val to yes, any other
		// value is copied as is, and in both cases request_action takes the type extra, host by
		// default. Without extras, the static flags keep whatever they held before.
		bundle1=getIntent().getExtras();
		if(bundle1!=null){
			action =bundle1.getString("action","no");
			request_type =bundle1.getString("type","host");
             if(action.equals("yes")){
             	action_val = "yes";
             	request_action = request_type;
				 Log.d("here@@", "yes");

				 Log.d("check_frg","where");
			 }else{
				 action_val = action;
				 request_action = request_type;
			 }
		}

		// Item 0 is routed through the same handler a tap would use, so the first screen is built
		// exactly like a drawer selection and the drawer is closed afterwards.
		if (savedInstanceState == null) {
			onNavigationItemSelected(navigationView.getMenu().getItem(0));
			navigationView.setCheckedItem(R.id.nav_home);
		}
		// Tapping the drawer header closes the drawer and opens either the selection process or
		// profile setup, depending on the login stage loaded in onResume.
		headerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer.closeDrawer(GravityCompat.START);
				if(user_status_login.equalsIgnoreCase("bignner"))
				{
					intent = new Intent(HomeDrawerActivity.this, SelectionProcessActivity.class);
					startActivity(intent);
				}else
					{
						intent = new Intent(HomeDrawerActivity.this, ProfileSetupActivity.class);
						startActivity(intent);

				}


			}
		});

		// Logout is not immediate. It goes through customDialog with the logout action, whose
		// positive button clears the stored login.
		logOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                  //implement logout function
				customDialog ("Alert!", "Do you want to logout?", "Yes", "No","logout","");
			}
		});

		// Runs after the first fragment commit. A ride-created notification replaces the home
		// fragment again with action_val set to yes. Any other title opens NotificationActivity
		// and finishes this activity, so back does not return here.
		if (notify_title !=null)
		{
			Log.d("getnotification",notify_title+" in block ");
			if(notify_title.equalsIgnoreCase("Ride Created successfully.")){
				action_val = "yes";
				fragment = new HomeFragment();
				changeFragment(fragment);
			}else {
				startActivity(new Intent(HomeDrawerActivity.this, NotificationActivity.class));
				finish();
			}
		}
		Log.d("getnotification",notify_title+" out block ");

	}

	/**
	 * Runs on every return to the screen, so the login stage, the drawer header and the pending
	 * rating status are all refreshed here rather than in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		 user_status_login = SharedPreference.getInstance().getString(HomeDrawerActivity.this,"LOGED_IN_STATUS","");
		// The stored user is a JSON string parsed with Gson into VerifyResponseModel. A null
		// result leaves the header name and picture unchanged.
		final String login_status = SharedPreference.getInstance().getStoreObjectUserData(HomeDrawerActivity.this);
		VerifyResponseModel verifyResponseModel = new Gson().fromJson(login_status,VerifyResponseModel.class);
		if (verifyResponseModel!=null){
			user_name = verifyResponseModel.getName();
			userName.setText(verifyResponseModel.getName());
			// Picture choice: an uploaded picture wins and is joined to App.uploadsUrl(), the base
			// URL followed by the stored file name. Otherwise a social profile URL is used as is.
			// If both are empty or null, nothing is loaded and the previous image stays.
			if (verifyResponseModel.getProfile_pic() !=null && !verifyResponseModel.getProfile_pic().equalsIgnoreCase("")){
				loadProfile(App.uploadsUrl()+verifyResponseModel.getProfile_pic());
			}else {
				if (verifyResponseModel.getSocial_refrence_url() !=null && !verifyResponseModel.getSocial_refrence_url().equalsIgnoreCase("")){
					loadProfile(verifyResponseModel.getSocial_refrence_url());
				}
			}
		}
		// get rating api call
		if (CommonUtils.isConnectedToInternet(HomeDrawerActivity.this)) {
			getRatingStatusData();
		}

	}
	/**
	 * Glide shows photo_male_1 while the URL loads. The transparent color filter replaces any
	 * tint, so the loaded image keeps its own colors.
	 */
	public void loadProfile(String url){
		GlideApp.with(this).load(url).placeholder(R.drawable.photo_male_1).into(profilePic);
		profilePic.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
	}
	/**
	 * Turns the toolbar found in appBarHome into the action bar, with no elevation and an up icon,
	 * then sets a light system bar. appBarHome must already be set by iniView.
	 */
	private void initToolbar() {
		toolbar = appBarHome.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Tools.setSystemBarColor(this, R.color.grey_5);
		Tools.setSystemBarLight(this);
	}


	/**
	 * Fragments register here to receive back presses. While it stays null, onBackPressed does
	 * nothing beyond closing the drawer.
	 */
	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener)
	{
		this.onBackPressedListener = onBackPressedListener;
	}

	/**
	 * Resolves the nested content views: flContent inside main_contaent inside app_bar_home.
	 * flContent is where every fragment transaction in this class places its fragment. When
	 * online, it also starts AnalyticsService with an app-open event.
	 */
	private void iniView() {
		appBarHome = findViewById(R.id.app_bar_home);
		mainContent = appBarHome.findViewById(R.id.main_contaent);
		fragmentFrame = mainContent.findViewById(R.id.flContent);
		if (CommonUtils.isConnectedToInternet(HomeDrawerActivity.this))
		{
			Intent launch_service = new Intent(HomeDrawerActivity.this,AnalyticsService.class);
			launch_service.putExtra("screen_action","app-open");
			launch_service.putExtra("screeen_detail","user use the app, on main screen");
			startService(launch_service);
		}
	}


	/**
	 * Back-press order: an open drawer is closed first. Otherwise the press is handled only when a
	 * listener is registered, and the stored TRACK_BACK_ACTION picks the outcome.
	 * super.onBackPressed is not called in any branch, so back never finishes this activity by
	 * itself.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
			Log.d("call_back","yes o");
		}

		else
		{
			if(onBackPressedListener !=null){
				// Any value other than the four checked names falls through with only a log line.
				String track_back_action = SharedPreference.getInstance().getString(HomeDrawerActivity.this,"TRACK_BACK_ACTION");
                if(track_back_action.equalsIgnoreCase("create_ride"))
				{


					// Two-step exit for create_ride: the first press shows a toast and sets the
					// counter to 1, and every later press calls doBack on the listener. For
					// example, press one gives the toast and press two calls doBack.
					if(counter_exit ==0){
						counter_exit+=1;
						CommonUtils.showToast(HomeDrawerActivity.this,"Press back  again to exit.");
					}
					else
					{
						onBackPressedListener.doBack();
					}


				}else
					{
						// From the search, request or my-ride screens, back resets the flags and
						// shows a fresh HomeFragment with the action argument set to no.
						if(track_back_action.equalsIgnoreCase("search_ride"))
						{
							action_val = "no";
							counter_exit =0;
							changeFragment();
						}else if(track_back_action.equalsIgnoreCase("request_ride"))
						{
							action_val = "no";
							counter_exit =0;
							changeFragment();
						}else if(track_back_action.equalsIgnoreCase("my_ride"))
						{
							action_val = "no";
							counter_exit =0;
							changeFragment();
						}
				}
				Log.d("call_back","yes");

			}else
				{
				Log.d("call_back","yes f");
				}

		}
	}


	/**
	 * Each drawer item either swaps a HomeFragment into flContent or starts another activity.
	 * Entries gated on the login stage open SelectionProcessActivity while user_status_login is
	 * bignner. Every path closes the drawer and returns true, so the tapped item shows as
	 * selected.
	 */
	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Home always commits a new HomeFragment. The branches differ only in that my_ride and the
		// fallback reset action_val to no, while create_ride, search_ride and request_ride keep
		// the current flag.
		if (id == R.id.nav_home) {
			Log.d("call_frag","every time call");
			String track_back_action = SharedPreference.getInstance().getString(HomeDrawerActivity.this,"TRACK_BACK_ACTION");

			if(track_back_action.equalsIgnoreCase("create_ride"))
			{
				fragment = new HomeFragment();
				changeFragment(fragment);
			}else
			{
				if(track_back_action.equalsIgnoreCase("search_ride"))
				{
					fragment = new HomeFragment();
					changeFragment(fragment);
				}else if(track_back_action.equalsIgnoreCase("request_ride"))
				{
					fragment = new HomeFragment();
					changeFragment(fragment);
				}else if(track_back_action.equalsIgnoreCase("my_ride"))
				{
					action_val = "no";
					fragment = new HomeFragment();
					changeFragment(fragment);
				}
				else
				{
					Log.d("call_frag","every time call");
					action_val = "no";
					fragment = new HomeFragment();
					changeFragment(fragment);

				}
			}



		}

		else if (id == R.id.know_tribe_action) {

			intent = new Intent(HomeDrawerActivity.this,TribeActivity.class);
			startActivity(intent);

		} else if (id == R.id.survey_action) {

			intent = new Intent(HomeDrawerActivity.this,ServeyActivity.class);
			startActivity(intent);
             
		} else if (id == R.id.whats_new_action) {
			if(user_status_login.equalsIgnoreCase("bignner"))
			{
				intent = new Intent(HomeDrawerActivity.this, SelectionProcessActivity.class);
				startActivity(intent);
			}else
			{
				intent = new Intent(HomeDrawerActivity.this, WhatsNewActivity.class);
				startActivity(intent);
			}



		} else if (id == R.id.bank_detail_action) {
			if(user_status_login.equalsIgnoreCase("bignner"))
			{
				intent = new Intent(HomeDrawerActivity.this, SelectionProcessActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(HomeDrawerActivity.this, JoinWhtasAppGroup.class);
				startActivity(intent);
			}


		}
         else if (id == R.id.nav_promotion) {

			if(user_status_login.equalsIgnoreCase("bignner"))
			{
				intent = new Intent(HomeDrawerActivity.this, SelectionProcessActivity.class);
				startActivity(intent);
			}else
			{
				intent = new Intent(HomeDrawerActivity.this, PromotionActivity.class);
				startActivity(intent);
			}


		} else if (id == R.id.nav_contact_us) {

			startActivity(new Intent(HomeDrawerActivity.this,ContactUsActivity.class));

		} else if (id == R.id.nav_share) {

			// Sharing goes through an implicit ACTION_SEND intent with plain text, so the system
			// lets the user pick the target app.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this awesome ride sharing app: https://share-link.example/ride-app");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
		else if (id == R.id.auto_expert) {
			if(user_status_login.equalsIgnoreCase("bignner"))
			{
				intent = new Intent(HomeDrawerActivity.this, SelectionProcessActivity.class);
				startActivity(intent);
			}else
			{
				intent = new Intent(HomeDrawerActivity.this, AutoExpertActivity.class);
				startActivity(intent);
			}


		}
		else if (id == R.id.road_trips) {
			if(user_status_login.equalsIgnoreCase("bignner"))
			{
				intent = new Intent(HomeDrawerActivity.this, SelectionProcessActivity.class);
				startActivity(intent);
			}else
			{
				intent = new Intent(HomeDrawerActivity.this, RoadTripsActivity.class);
				startActivity(intent);
			}


		}
		else if (id == R.id.notification_action) {
			if(user_status_login.equalsIgnoreCase("bignner"))
			{
				intent = new Intent(HomeDrawerActivity.this, SelectionProcessActivity.class);
				startActivity(intent);
			}else
			{
				intent = new Intent(HomeDrawerActivity.this, NotificationActivity.class);
				startActivity(intent);
			}


		}
		else if (id == R.id.nav_privacy_) {
			startActivity(new Intent(HomeDrawerActivity.this,TermAndCondition.class));

		}
		else if (id == R.id.about_us) {
				startActivity(new Intent(HomeDrawerActivity.this, AboutUsActivity.class));

		} else if(id == R.id.transaction_action){
			if(user_status_login.equalsIgnoreCase("bignner"))
			{
				intent = new Intent(HomeDrawerActivity.this, SelectionProcessActivity.class);
				startActivity(intent);
			}else
			{
				intent = new Intent(HomeDrawerActivity.this, CapoWalletActivity.class);
				startActivity(intent);
			}

		}else {
			// Any item id not matched above falls back to a plain HomeFragment.
			Log.d("check_frg","call finally");
			Log.d("call_frag","every time call");
			fragment = new HomeFragment();
			changeFragment(fragment);
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Called before the overflow menu is shown, so the sound switch always reflects isSoundOn,
	 * including after a toggle.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.menu_switch_full_original);
		menuItem.setChecked(isSoundOn);

		return true;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.over_flow_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Flips the sound switch: the new value is the opposite of the checked state at tap time, so
	 * checked true becomes false. commit writes it to SettingValues synchronously before
	 * returning.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == R.id.menu_switch_full_original) {


			isSoundOn = !item.isChecked();
			item.setChecked(isSoundOn);
			editor.putBoolean("startSound", isSoundOn);
			editor.commit();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Replaces whatever is in flContent with the given fragment without adding to the back stack,
	 * so back presses reach onBackPressed instead of popping fragments.
	 */
	void changeFragment(Fragment frag){
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.flContent, frag)
				.commit();
	}
	/**
	 * Like the other overload, but always builds a new HomeFragment whose arguments carry action
	 * no, and stores it in the fragment field.
	 */
	public void changeFragment(){
		Log.d("check_frg","change");
		fragment = new HomeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("action","no");
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.flContent, fragment)
				.commit();
	}


	/**
	 * The layout params are copied from the dialog window and applied after show, giving a
	 * wrap-content size. Skip only dismisses; submit starts UserPresonalDetail and leaves the
	 * dialog open behind it.
	 */
	private void showPersonalDetailDialog() {
		final Dialog dialog = new Dialog(HomeDrawerActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.profile_completion_dialog);
		dialog.setCancelable(true);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		AppCompatButton skip = dialog.findViewById(R.id.bt_skip);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		AppCompatButton submit = dialog.findViewById(R.id.bt_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(HomeDrawerActivity.this, UserPresonalDetail.class);
				startActivity(intent);
			}
		});
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Same shape as the personal-detail dialog, but submit opens ProfileDetailActivity. The dialog
	 * stays open behind it.
	 */
	private void showDocumentUploadDialog() {
		final Dialog dialog = new Dialog(HomeDrawerActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.document_upload_dialog);
		dialog.setCancelable(true);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		AppCompatButton skip = dialog.findViewById(R.id.bt_skip);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		AppCompatButton submit = dialog.findViewById(R.id.bt_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(HomeDrawerActivity.this, ProfileDetailActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * Full-width information dialog whose only control is the close button.
	 */
	private void showRequestRide() {
		final Dialog dialog = new Dialog(HomeDrawerActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_what_is_request_ride);
		dialog.setCancelable(true);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		ImageButton bt_close = dialog.findViewById(R.id.bt_close);
		bt_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});


		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Shows a non-cancelable rating dialog for one host. The star bar updates both the smiley and
	 * rating_given. Submit sends the review through ratingSend when online. Report closes the
	 * dialog and opens ReportTexiActivity with the ride and booking ids.
	 */
	private void showRating(final String hosted_id, final String booking_, final String ride_, HostedResponseData ride_details){
		final Dialog dialog = new Dialog(HomeDrawerActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rating_dialog);
		dialog.setCancelable(false);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		SmileyRatingView smileyRating = dialog.findViewById(R.id.smiley_view);
		final EditText review_box = dialog.findViewById(R.id.review_box);
		final TextView detailShow = dialog.findViewById(R.id.detail_show);
		if (ride_details!=null){
			String started_at ="";
			// started_at is expected as a date, a space, then a time, with the date as
			// year-month-day. The date is rebuilt as day/month/year, so Y-M-D hh:mm becomes D/M/Y.
			// The date part needs three dash-separated fields for the indexing to work.
			if (ride_details.getStarted_at() !=null){
				String[] spliter = ride_details.getStarted_at().split(" ");
				String[] date_f = spliter[0].split("-");
				started_at = date_f[2]+"/"+date_f[1]+"/"+date_f[0];
			}
			detailShow.setText("Please rate your host "+ride_details.getHost_name()+" on "+started_at+"\n");
		}
		RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				Log.d("Rating",String.valueOf(rating));
				rating_given = String.valueOf(rating);
				smileyRating.setSmiley(rating);
			}
		});
		TextView report_action = dialog.findViewById(R.id.report_action);
		report_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Intent intent = new Intent(HomeDrawerActivity.this,ReportTexiActivity.class);
				intent.putExtra("ride_id_",ride_);
				intent.putExtra("booking_id_",booking_);
				startActivity(intent);
			}
		});
		TextView submit_action = dialog.findViewById(R.id.submit_action);
		submit_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes before the connectivity check, so when offline the entered
				// review is dropped and only a toast is shown.
				dialog.dismiss();
				if (CommonUtils.isConnectedToInternet(HomeDrawerActivity.this)) {
					ratingSend(hosted_id,booking_,ride_,review_box.getText().toString(),rating_given);
				}else {
					Toast.makeText(HomeDrawerActivity.this,"No Internet Connection",Toast.LENGTH_LONG).show();
				}

			}
		});


		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Asks the server for the user's pending rating state and turns the answer into at most one
	 * dialog. A user_status of 0 shows the blocked notice. Otherwise, when status is true, hosted
	 * with participants opens the group rating dialog and not hosted with hosted_data opens the
	 * single-host rating. When status is false, a completed ride with status and id opens the
	 * confirmation dialog. A null user_status skips the block check and goes straight to those
	 * branches.
	 */
	private void getRatingStatusData() {
		mainRepository = App.getApp().getMainRepository();

		mainRepository
				.getRatingStatus(user_id_stored)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResponseHandle>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposable.add(d);
					}

					@Override
					public void onNext(ResponseHandle response) {
						if (response.isStatus())
						{
							if (response.getUser_status() !=null)
							{
								if (response.getUser_status().equalsIgnoreCase("0"))
								{
									contantAdmin("","An administrator has blocked you from running this app.\nFor more information, contact the administrator.");
								}
								else{
									if(response.getHosted())
									{
										HostedResponseData ride_details = response.getRide_details();
										NotificationIniticalModel notificationIniticalModel = response.getHosted_data();
										ratting_ride_id = notificationIniticalModel.getRide_id();
										List<NotificationParticipantsModel> participantsList = notificationIniticalModel.getParticipants();
										if (participantsList != null && participantsList.size() > 0)
										{
											// clear empties the previously held list object, then
											// the reference moves to the server list. rating_array
											// and the adapter in showDialog therefore share the
											// participant objects that setRattingData later
											// checks.
											rating_array.clear();
											rating_array = participantsList;
											showDialog(HomeDrawerActivity.this,rating_array,ride_details);
										}
									}
									else{
										if (response.getHosted_data() !=null)
										{
											HostedResponseData ride_details = response.getRide_details();
											NotificationIniticalModel notificationIniticalModel = response.getHosted_data();
											showRating(notificationIniticalModel.getHost_id(),notificationIniticalModel.getBooking_id(),notificationIniticalModel.getRide_id(),ride_details);
										}
									}
								}
							}
							else {
								if(response.getHosted()) //true
								{
									HostedResponseData ride_details = response.getRide_details();
									NotificationIniticalModel notificationIniticalModel = response.getHosted_data();
									ratting_ride_id = notificationIniticalModel.getRide_id();
									List<NotificationParticipantsModel> participantsList = notificationIniticalModel.getParticipants();
									if (participantsList != null && participantsList.size() > 0)
									{
										rating_array.clear();
										rating_array = participantsList;
										showDialog(HomeDrawerActivity.this,rating_array,ride_details);
									}
								}
								else{
									if (response.getHosted_data() !=null)
									{
										HostedResponseData ride_details = response.getRide_details();
										NotificationIniticalModel notificationIniticalModel = response.getHosted_data();
										showRating(notificationIniticalModel.getHost_id(),notificationIniticalModel.getBooking_id(),notificationIniticalModel.getRide_id(),ride_details);
									}
								}
							}
						}
						else {
							if (response.getUser_status() !=null)
							{
								if (response.getUser_status().equalsIgnoreCase("0"))
								{
									contantAdmin("","An administrator has blocked you from running this app.\nFor more information, contact the administrator.");
								}
								else
									{
										RideConfirmationModel rideConfirmationModel = response.getRides_completed();
										// The confirmation dialog appears only when the
										// completed-ride entry has status true and a non-null ride
										// id. That id travels with the dialog to rideConfirmation.
										if(rideConfirmationModel.isStatus() && rideConfirmationModel.getRide_id() !=null)
										{
											String ride_id = rideConfirmationModel.getRide_id();
											customDialog ("Alert!", "With this confirmation, amount will be released to the ride owner", "Confirm", "Decline","ride_confirmation",ride_id);
										}

									}
							}
							else {
								RideConfirmationModel rideConfirmationModel = response.getRides_completed();
								if(rideConfirmationModel.isStatus() && rideConfirmationModel.getRide_id() !=null)
								{
									String ride_id = rideConfirmationModel.getRide_id();
									customDialog ("Alert!", "With this confirmation, amount will be released to the ride owner", "Confirm", "Decline","ride_confirmation",ride_id);
								}
							}


						}
					}
					// Errors are only logged; no dialog appears, and the next onResume asks again.
					@Override
					public void onError(Throwable e) {
						Log.d("response_exp",""+e);

					}
					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Posts one participant's rating of a host: the create action, the current user id, the host,
	 * booking and ride ids, the review text, the rating as text, and the role Participant. The
	 * progress dialog is hidden in onNext, onError and onComplete, so it closes on every path.
	 */
	private void ratingSend(String hosted_id, String booking_id, String ride_id, String review, String rating_given) {
		CommonUtils.showProgressDialog(HomeDrawerActivity.this,getResources().getString(R.string.please_wait));
		mainRepository = App.getApp().getMainRepository();
		mainRepository
				.giveRating("create",user_id_stored,hosted_id,booking_id,ride_id,review,rating_given,"Participant")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResponseHandle>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposable.add(d);
					}

					@Override
					public void onNext(ResponseHandle response) {
						CommonUtils.hideDialog();
						if (response.isStatus())
						{
							CommonUtils.showToast(HomeDrawerActivity.this,"Thanks for rating");
						}else {
							CommonUtils.showToast(HomeDrawerActivity.this,response.getMessage());
						}
					}
					@Override
					public void onError(Throwable e) {
						CommonUtils.hideDialog();
						CommonUtils.showToast(HomeDrawerActivity.this,e.getMessage());
					}
					@Override
					public void onComplete() {
						CommonUtils.hideDialog();
					}
				});
	}

	/**
	 * Shared non-cancelable confirm dialog whose action decides what the buttons do. For logout,
	 * the positive button clears LOGED_IN_STATUS and USER_ID, opens PhoneNumberAuth and closes
	 * every activity of the task via finishAffinity, while the negative button only dismisses. For
	 * any other action, the positive button sends rideConfirmation with 1; for ride_confirmation,
	 * the negative button sends 0. Both need a connection.
	 */
	public void customDialog (String title, String description, String ok_btn_name, String cancel_btn_name, final String action,final String confirm_rideid) {
		final  Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.error_layout);
		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		TextView title_ = dialog.findViewById(R.id.title_);
		title_.setText(title);

		TextView description_title = dialog.findViewById(R.id.txt_title);
		description_title.setText(description);

		TextView close_action = dialog.findViewById(R.id.cancel_action);
		close_action.setText(cancel_btn_name);
		close_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 if(action.equalsIgnoreCase("ride_confirmation")) {
				 	if (CommonUtils.isConnectedToInternet(HomeDrawerActivity.this)) {
						rideConfirmation(confirm_rideid,0);
					}else {
						Toast.makeText(HomeDrawerActivity.this,"No Internet Connection",Toast.LENGTH_LONG).show();
					}
				}
				dialog.dismiss();
			}
		});

		TextView genratepdf_action = dialog.findViewById(R.id.genratepdf_action);
		genratepdf_action.setText(ok_btn_name);
		genratepdf_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (action.equalsIgnoreCase("logout")) {
					SharedPreference.getInstance().saveString(HomeDrawerActivity.this, "LOGED_IN_STATUS", "");
					SharedPreference.getInstance().saveString(HomeDrawerActivity.this, "USER_ID", "");
					Intent home_to_login = new Intent(HomeDrawerActivity.this, PhoneNumberAuth.class);
					HomeDrawerActivity.this.startActivity(home_to_login);
					finishAffinity();
				}else {
					if (CommonUtils.isConnectedToInternet(HomeDrawerActivity.this)) {
						rideConfirmation(confirm_rideid,1);
					}else {
						Toast.makeText(HomeDrawerActivity.this,"No Internet Connection",Toast.LENGTH_LONG).show();
					}
				}


				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Blocking notice shown when the server reports user_status 0. It cannot be cancelled, so its
	 * button is the only way out. Only the description is placed into txt_title.
	 */
	public void contantAdmin (String title, String description) {
		final  Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.contact_admin);
		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		TextView title_ = dialog.findViewById(R.id.title_);

		TextView txt_title = dialog.findViewById(R.id.txt_title);
		txt_title.setText(description);

		TextView contant_admin = dialog.findViewById(R.id.genratepdf_action);
		contant_admin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button dismisses first, then opens a prefilled chat link in a specific
				// messaging app package. resolveActivity returns null when that app is not
				// installed, and then nothing is started. URLEncoder.encode declares a checked
				// exception, which is why the block sits in a try.
				dialog.dismiss();
				PackageManager packageManager = HomeDrawerActivity.this.getPackageManager();
				Intent i = new Intent(Intent.ACTION_VIEW);
				try {
					String url = "https://api.whatsapp.com/send?phone=+915550100123&text=" + URLEncoder.encode("Hi", "UTF-8");
					i.setPackage("com.whatsapp");
					i.setData(Uri.parse(url));
					if (i.resolveActivity(packageManager) != null) {
						HomeDrawerActivity.this.startActivity(i);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Starts the store-version loader with this activity as its WSCallerVersionListener. The
	 * answer arrives through onGetResponse.
	 */
	public void checkAppUpdate() {
		GooglePlayStoreAppVersionNameLoader gAppVersionLoad  = new GooglePlayStoreAppVersionNameLoader(getApplicationContext(), this);
		gAppVersionLoad.execute();
	}

	/**
	 * A true result leads to the update dialog. Any exception while building it is swallowed, so
	 * the update check cannot crash the home screen.
	 */
	@Override
	public void onGetResponse(boolean result) {
		Log.e("ResultAPPMAIN", String.valueOf(result));
		if (result) {
			try {
				showUpdateDialog();
			} catch (Exception ne){}
		}
	}

	/**
	 * Non-cancelable update prompt. The positive button opens this app's store page through a
	 * market URI built from getPackageName, and the negative button dismisses.
	 */
	public void showUpdateDialog() {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(getString(R.string.app_name));
			dialog.setMessage(getString(R.string.update_message));
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.update_now,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int i) {
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName()));
							startActivity(intent);
							di.cancel();
						}
					});
			dialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int i) {
							if (isForceUpdate) {
								di.dismiss();
							} else {
								di.dismiss();
							}
						}
					});
			dialog.show();
		} catch (Exception ne){}
	}

	/**
	 * Razorpay success callback. s is passed as order_derc, alongside the static order id as
	 * transaction_id, amount_id as amount and the static booking_id, with razor as order_by and
	 * empty strings for the remaining fields. When offline, the progress dialog is hidden and a
	 * toast is shown instead.
	 */
	@Override
	public void onPaymentSuccess(String s) {
		Log.d("booking adapter","I am in homeactivity"+s);
		if (CommonUtils.isConnectedToInternet(HomeDrawerActivity.this))
		{
			hitTransactionApi("razor","",roazorpay_order_id,amount_id,"","",s,"","",booking_id);
		}else {
			CommonUtils.hideDialog();
			CommonUtils.showToast(HomeDrawerActivity.this,"No Internet Connection");
		}

	}
	/**
	 * Failures are only logged; no API call or UI change follows.
	 */
	@Override
	public void onPaymentError(int i, String s) {
		Log.d("booking adapter","I am in homeactivity"+s);
	}

	/**
	 * Sends the payment record with the update_transactions action, passing the arguments in
	 * parameter order. On success a SweetAlert confirms. Its button sets action_val to yes and
	 * request_action to booking before committing a new HomeFragment, so the flags are in place
	 * when the fragment is created. A false status shows the server message.
	 */
	public void hitTransactionApi( String order_by,String vendor_name,String transaction_id,String amount,String vendor_order_id,String currency,String order_derc,String status,String transaction_derc,String booking_id){
		CommonUtils.showProgressDialog(HomeDrawerActivity.this,getResources().getString(R.string.please_wait));
		mainRepository = App.getApp().getMainRepository();
		mainRepository
				.bookingPaymentTransaction("update_transactions",order_by,vendor_name,transaction_id,amount,vendor_order_id,currency,order_derc,status,transaction_derc,booking_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResponseHandle>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposable.add(d);
					}

					@Override
					public void onNext(ResponseHandle response) {
						CommonUtils.hideDialog();
						if (response.isStatus())
						{
							SweetAlertDialog sweetAlertDialog = new   SweetAlertDialog(HomeDrawerActivity.this,  SweetAlertDialog.SUCCESS_TYPE);
							sweetAlertDialog.setTitleText("Success!")
									.setContentText("Your payment successfully submit")
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismissWithAnimation();
											action_val = "yes";
											request_action = "booking";
											fragment = new HomeFragment();
											changeFragment(fragment);
										}
									})
									.show();
						}else {
							CommonUtils.showToast(HomeDrawerActivity.this,response.getMessage());
							Log.d(TAG,"response in paytm trans cancel "+response.getMessage());
						}
					}
					@Override
					public void onError(Throwable e) {
						CommonUtils.hideDialog();
						Log.d(TAG,"response in paytm trans api exception "+e);
						CommonUtils.showToast(HomeDrawerActivity.this,e.getMessage());
					}
					@Override
					public void onComplete() {
						CommonUtils.hideDialog();
					}
				});
	}

	/**
	 * Group rating dialog for a host. It lists the participants through RattingGruopListAdapter
	 * and shows the ride date when ride_details is present. It cannot be cancelled, so it only
	 * closes once submit passes setRattingData. The upload itself is left to
	 * RattingUploadAPiService, which is started without extras.
	 */
	public void showDialog(Activity activity, List<NotificationParticipantsModel> rating_list, HostedResponseData ride_details){
		final  Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_recycler);
		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		TextView detailShow = dialog.findViewById(R.id.detail_show);
		if (ride_details!=null){
			String started_at ="";
			if (ride_details.getStarted_at() !=null){
				String[] spliter = ride_details.getStarted_at().split(" ");
				String[] date_f = spliter[0].split("-");
				started_at = date_f[2]+"/"+date_f[1]+"/"+date_f[0];
			}
			detailShow.setText("Please rate riders, you host a ride on "+started_at+"\n");
		}

		Button submit_ratting = dialog.findViewById(R.id.submit_ratting);
		submit_ratting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setRattingData returns true when a rating is missing, so only a false result
				// closes the dialog and starts the upload service.
				if(!setRattingData()){   // false set case
					CommonUtils.showToast(HomeDrawerActivity.this,"Thanks for rating");
					Intent intent = new Intent(HomeDrawerActivity.this, RattingUploadAPiService.class);
					startService(intent);
					dialog.dismiss();
				}
			}
		});

		RecyclerView recyclerView  = dialog.findViewById(R.id.recycler);
		RattingGruopListAdapter rattingGruopListAdapter = new RattingGruopListAdapter(this,rating_list);
		recyclerView.setAdapter(rattingGruopListAdapter);
		// A vertical LinearLayoutManager lists one row per participant in rating_list.
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
		recyclerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});



		dialog.show();

	}

	/**
	 * Returns true when some participant still has a stored rating of "0"; the loop stops at the
	 * first one. For example, ratings "4.0", "0", "5.0" stop at the second, return true and show a
	 * toast. An empty list returns false without a toast.
	 */
	public boolean setRattingData()
	{
		boolean zero_case = false;
		if (rating_array.size() > 0)
		{
			for (NotificationParticipantsModel notificationParticipantsModel:rating_array)
			{
               if (notificationParticipantsModel.getRating_number_store().equalsIgnoreCase("0"))
				{
					String participant_name = notificationParticipantsModel.getParticipant_name();
					zero_case = true;
					break;
				}
            }
			if (zero_case)
			{
				CommonUtils.showToast(HomeDrawerActivity.this,"Please give ratting to all participant's");
			}
		}
		return zero_case;
	}



	/**
	 * Reports the rider's answer for a completed ride: 1 from the positive button, 0 from the
	 * negative one, together with the ride id, user id and the user_name set in onResume. Success
	 * shows a SweetAlert thank-you; a false status or an error shows a toast.
	 */
	private void rideConfirmation(String ride_id,int action){
		CommonUtils.showProgressDialog(HomeDrawerActivity.this,getResources().getString(R.string.please_wait));
		mainRepository = App.getApp().getMainRepository();
		mainRepository
				.rideCompletionFromRider("confirm_ride_completion",ride_id,action,user_id_stored,user_name)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResponseHandle>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposable.add(d);
					}

					@Override
					public void onNext(ResponseHandle response) {
						CommonUtils.hideDialog();
						if (response.isStatus())
						{
                          new SweetAlertDialog(HomeDrawerActivity.this,SweetAlertDialog.SUCCESS_TYPE)
						  .setTitleText("OK")
						  .setContentText("Thanks for your response!")
						  .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						   @Override
						   public void onClick(SweetAlertDialog swd) {
							   swd.cancel();

						   }

  						  })
						  .show();
						}else
						{
							CommonUtils.showToast(HomeDrawerActivity.this,response.getMessage());
						}
					}
					@Override
					public void onError(Throwable e) {
						CommonUtils.hideDialog();
						CommonUtils.showToast(HomeDrawerActivity.this,e.getMessage());
					}
					@Override
					public void onComplete() {
						CommonUtils.hideDialog();
					}
				});
	}

	/**
	 * Disposing the shared CompositeDisposable cancels every request still running, so none of
	 * their callbacks touch views of this destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		disposable.dispose();
	}
}
