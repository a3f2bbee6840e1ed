package r2d2.technology.capo.activity.refurnish;

import r2d2.technology.capo.R;

/**
 * The drawer's terms and conditions page.
 */
public class TermAndCondition extends InfoPageActivity {

    public TermAndCondition() {
        super(R.string.term_and_condition, R.string.term_and_condition_text);
    }
}
