/*
 * Wraps a ProgressDialog that cannot be cancelled and shows a fixed message. Callers pair
 * showLoading with hideLoading.
 */
package xyz.fendetix.zstar.customs;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner that blocks the screen while a call runs. */
public class LoadingDialog {

    private final ProgressDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        // Back and outside taps do not dismiss it, so only hideLoading closes it.
        dialog.setCancelable(false);
    }

    public void showLoading() {
        dialog.show();
    }

    public void hideLoading() {
        dialog.dismiss();
    }
}
