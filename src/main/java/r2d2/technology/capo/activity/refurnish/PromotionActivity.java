/*
 * Lists promotional offers in a vertical RecyclerView and lets the user filter them by category
 * from a single-choice dialog. onCreate binds views, sets up the toolbar and list, then requests
 * all offers. Each request goes through loadMoreData, which checks connectivity before
 * getPromotionList calls the repository. A response can carry a category list, which rebuilds the
 * dialog labels with an "All" entry first, and an offer list, which replaces the adapter. The
 * latest subscription is kept so onDestroy can dispose it.
 */
package r2d2.technology.capo.activity.refurnish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.Adapter.PromotionAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.PromotionCategoryData;
import r2d2.technology.capo.main.model.PromotionData;
import r2d2.technology.capo.main.model.ResponseHandle;

public class PromotionActivity extends AppCompatActivity {
    /**
     * Dialog labels, filled by GetStringArray in the same order as permotion_category, so a chosen
     * index maps to the matching category object.
     */
    String[] categoryNames;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_gender)
    EditText manufacturerNameET;
    @BindView(R.id.brand_layout)
    RelativeLayout brand_layout;
    @BindView(R.id.press_ok)
    TextView press_ok;
    RecyclerView dashboard_recylerview;
    private LinearLayoutManager mLayoutManager;
    PromotionAdapter dasboardAdapter;
    private Disposable disposable;
    private MainRepository mainRepository;
    int total_pages = 0;
    int pages_collection = 1;
    /**
     * Replaced by reference when a non-empty list arrives, so the adapter holds whichever list
     * object this field points to at that time.
     */
    List<PromotionData> permotion_data=new ArrayList<PromotionData>();
    List<PromotionCategoryData> permotion_category=new ArrayList<PromotionCategoryData>();
    ArrayList<String> _array = new ArrayList<String>();
    String user_id_stored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        user_id_stored = SharedPreference.getInstance().getString(PromotionActivity.this, "USER_ID");

        // Must come after setContentView: ButterKnife fills the @BindView fields from the inflated
        // layout, and setSupportActionBar right below needs toolbar set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Offers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The EditText works as a picker. Tapping it opens the category dialog, and the dialog
        // writes the chosen label back into it.
        manufacturerNameET.setOnClickListener((view) -> showCategoryDialog(view));
        dashboard_recylerview = findViewById(R.id.dashboard_recylerview);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargins(0, 0, 0, 2);
        mLayoutManager.canScrollVertically();
        dashboard_recylerview.setLayoutManager(mLayoutManager);
        press_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides brand_layout; nothing in this class shows it again.
                brand_layout.setVisibility(View.GONE);

            }
        });
        // "all" fetches every offer and, from the same response, the categories for the dialog.
        loadMoreData("all");
    }

    /**
     * The dialog reads categoryNames as it stands when tapped, so it lists the categories from the
     * last response. Choosing a label reloads the offers. The "All" label, matched
     * case-insensitively, requests "all"; any other label requests the id of the category at the
     * same index. For example, with categories A and B from the server the labels are All, A, B,
     * and tapping index 2 sends B's id.
     */
    private void showCategoryDialog(View view) {
        // setup the alert builder

        String[] genderArray = new String[]{"Maruti Suzuki", "Tata Motors"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please Select");
        // add a list
        builder.setSingleChoiceItems(categoryNames, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) view).setText(categoryNames[which]);
                if(categoryNames[which].equalsIgnoreCase("all"))
                {
                    loadMoreData("all");
                }
                else
                {
                    // Guards the lookup when no category list has arrived yet.
                    if(permotion_category.size()>0){
                        loadMoreData(permotion_category.get(which).getId());
                    }
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Overwrites the categoryNames field and returns it; the caller ignores the return value and
     * relies on the field.
     */
    public String[] GetStringArray(List<PromotionCategoryData> arr) {
        categoryNames = new String[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            categoryNames[i]=arr.get(i).getName();
        }
        return categoryNames;
    }
    /**
     * Without a connection, only a toast is shown and the current list stays on screen.
     */
    public void loadMoreData(String cat_id) {

        if (CommonUtils.isConnectedToInternet(this)) {
            getPromotionList("promotions",cat_id);

        } else {
            CommonUtils.showToast(this, "No Internet Connection");
        }
    }

    /**
     * The progress dialog opens before the call and is hidden again in onNext, onError and
     * onComplete.
     */
    private void getPromotionList(String method_,String category_id) {
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.getPermotionData(method_,category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle handle) {
                        CommonUtils.hideDialog();
                        if (handle.isStatus()) {
                            // The category list is rebuilt only when the response carries one or
                            // more categories; otherwise the old labels remain. "All" is inserted
                            // at index 0, so each server category sits one index higher in the
                            // dialog.
                            if(handle.getPromotion_category()!=null && handle.getPromotion_category().size()>0){
                                permotion_category.clear();
                                PromotionCategoryData data=new PromotionCategoryData();
                                data.setId("");
                                data.setName("All");
                                permotion_category.add(data);
                                permotion_category.addAll(handle.getPromotion_category());
                                GetStringArray(permotion_category);
                            }
                            if(handle.getPromotions_list()!=null){
                                // An empty promotions list clears the offers shown before. Only a
                                // null list shows the toast.
                                if(handle.getPromotions_list().size()>0)
                                {
                                    permotion_data.clear();
                                    permotion_data=handle.getPromotions_list();
                                    // A fresh adapter is built for each non-empty list and bound
                                    // to the new list object.
                                    dasboardAdapter = new PromotionAdapter(PromotionActivity.this, permotion_data);
                                    dashboard_recylerview.setAdapter(dasboardAdapter);

                                }
                                else
                                {
                                    // The adapter holds this same list object, so clearing it and
                                    // notifying empties the screen.
                                    permotion_data.clear();
                                    if (dasboardAdapter != null) dasboardAdapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                // Shown only when the response has no promotions list at all.
                                CommonUtils.showToast(PromotionActivity.this, "No Car Added Yet..");
                            }

                        } else {
                            // When status is false, the server message is shown and both lists
                            // stay as they were.
                            CommonUtils.showToast(PromotionActivity.this, handle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(PromotionActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the latest subscription, since each new request overwrites the field.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
