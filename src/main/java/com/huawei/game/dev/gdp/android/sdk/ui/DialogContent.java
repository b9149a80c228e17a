package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Click handler of a dialog's buttons.
 */
public interface DialogContent {
    /**
     * A button was clicked.
     *
     * @param activity the activity showing the dialog, or null when it was shown from another context
     * @param dialog the dialog
     * @param which DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3)
     */
    void onClick(Activity activity, DialogInterface dialog, int which);
}
