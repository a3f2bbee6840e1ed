package r2d2.technology.capo.activity.refurnish;

import r2d2.technology.capo.R;

/**
 * The drawer's About Us page: what the app is.
 */
public class AboutUsActivity extends InfoPageActivity {

    public AboutUsActivity() {
        super(R.string.about_us, R.string.about_us_text);
    }
}
