/*
 * Fetches the current survey once, in onCreate and only when online, through
 * MainRepository.getSurveyLink("list"). A successful reply fills the title and description and
 * stores the form's address in survey_link. The button reads survey_link and opens it with
 * ACTION_VIEW, so the response handler and the click listener share that field. A tap before any
 * reply, after a failed reply or for a survey without a link only shows a toast.
 */
package r2d2.technology.capo.activity.refurnish;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.SurveyDataModel;

/**
 * Shows the survey fetched from the server; the button opens its link. The link stays empty until
 * a successful response fills it.
 */
public class ServeyActivity extends AppCompatActivity {

    /**
     * An empty string means there is no link yet. Only a non-null link from a reply with status
     * true replaces it.
     */
    String survey_link = "";
    TextView survey_title, survey_description;
    private Disposable disposable;
    private MainRepository mainRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servey);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.survey_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        survey_title = findViewById(R.id.survey_title);
        survey_description = findViewById(R.id.survey_description);
        findViewById(R.id.open_survey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking for an empty link here means Uri.parse and startActivity run only after
                // a real link has arrived.
                if (survey_link.length() == 0) {
                    CommonUtils.showToast(ServeyActivity.this, "No link available");
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(survey_link)));
                }
            }
        });
        // Offline, no request is made: the texts keep their layout values and the link stays
        // empty.
        if (CommonUtils.isConnectedToInternet(this)) {
            getSurvey();
        } else {
            CommonUtils.showToast(this, "No Internet Connection");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getSurvey() {
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.getSurveyLink("list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle handle) {
                        // The dialog is hidden before the reply is read, so every branch below
                        // leaves it closed.
                        CommonUtils.hideDialog();
                        // A reply with status false shows the server's message. A reply with
                        // status true but no survey object shows "No Survey Yet..".
                        if (handle.isStatus()) {
                            SurveyDataModel survey = handle.getSurvey();
                            if (survey != null) {
                                survey_title.setText(survey.getTitle());
                                survey_description.setText(survey.getDescription());
                                // A null link keeps the current value, so survey_link never
                                // becomes null and the length check in the click listener stays
                                // valid.
                                if (survey.getLink() != null) {
                                    survey_link = survey.getLink();
                                }
                            } else {
                                CommonUtils.showToast(ServeyActivity.this, "No Survey Yet..");
                            }
                        } else {
                            CommonUtils.showToast(ServeyActivity.this, handle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(ServeyActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }
}
