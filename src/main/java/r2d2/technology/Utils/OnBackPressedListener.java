package r2d2.technology.Utils;

/**
 * Set on HomeDrawerActivity by the fragment it shows; Back is handed to doBack.
 */
public interface OnBackPressedListener {
    void doBack();
}
