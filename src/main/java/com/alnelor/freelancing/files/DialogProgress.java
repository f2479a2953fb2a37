package com.alnelor.freelancing.files;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class DialogProgress {

    /**
     * Builds a progress dialog that the back key does not close. It is not shown yet: callers show
     * it only when they have nothing to display.
     */
    public Dialog DialogProgressInitialoz(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
