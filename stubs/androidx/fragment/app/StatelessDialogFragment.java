/*
 * Stand-in for StatelessDialogFragment, a DialogFragment of the app's support library that is not
 * in the served AndroidX. It lives in androidx.fragment.app like the original so that it may set
 * DialogFragment's package fields: show() commits allowing state loss, so a dialog may be shown
 * after the host saved its state.
 */
package androidx.fragment.app;

public class StatelessDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
