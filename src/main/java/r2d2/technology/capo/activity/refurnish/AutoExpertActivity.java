package r2d2.technology.capo.activity.refurnish;

import r2d2.technology.capo.R;

/**
 * The drawer's Auto Expert page: car care tips for hosts.
 */
public class AutoExpertActivity extends InfoPageActivity {

    public AutoExpertActivity() {
        super(R.string.auto_expert, R.string.auto_expert_text);
    }
}
