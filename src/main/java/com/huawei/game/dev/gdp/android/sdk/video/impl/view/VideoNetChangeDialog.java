/*
 * Asks the user, before video plays on a hotspot or mobile network, whether to continue or cancel,
 * and reports the choice through a Listener. The dialog is built lazily on the first show call.
 * The showing flag and the dialog's own tag check keep a second copy from appearing. The static
 * sPlayContinued holds the last outcome for all instances: the positive button sets it, while
 * cancel, back and the negative button clear it. Ticking the checkbox before continuing saves play
 * mode 0, which isNetworkConnected then reports as false.
 */
package com.huawei.game.dev.gdp.android.sdk.video.impl.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.DefaultDialog;
import com.huawei.game.dev.gdp.android.sdk.ui.DialogContent;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkSettings;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.video.api.VideoApi;

public class VideoNetChangeDialog {
    private static boolean sPlayContinued = false;

    private final Context context;

    private DefaultDialog dialog;

    private Listener listener;

    private String autoPlayText;

    private String networkText;

    private String messageText;

    private String checkBoxText;

    private String wifiName;

    /**
     * Set by show and cleared by the dismiss, cancel and button handlers.
     */
    private boolean showing;

    private boolean checkBoxChecked;

    public VideoNetChangeDialog(Context context) {
        this.context = context;
    }

    /**
     * apName replaces the literal "Wi-Fi" in the dialog texts.
     */
    public VideoNetChangeDialog(Context context, String apName) {
        this.context = context;
        this.wifiName = apName;
    }

    /**
     * Returns true for any stored play mode except 0.
     */
    public static boolean isNetworkConnected(Context context) {
        int playMode = NetworkSettings.getPlayMode(context);

        if (playMode == 0) {
            return false;
        }
        return true;
    }

    private void createDialog() {
        this.dialog = new DefaultDialog();
        // Both texts start from the same string. The checkbox text swaps "Wi-Fi" for the access
        // point name only when the name is non-empty.
        this.checkBoxText = this.autoPlayText
            = this.context.getString(R.string.gdp_video_open_auto_play_check_box_text);

        if (this.wifiName != null && !TextUtils.isEmpty(this.wifiName)) {
            this.checkBoxText = this.autoPlayText.replace("Wi-Fi", this.wifiName);
        }

        if (NetworkUtils.isWifiHotspot(this.context)) {
            this.networkText = this.context.getString(R.string.gdp_video_using_wifi_hotspot_network);
        } else {
            this.networkText = this.context.getString(R.string.gdp_video_using_mobile_network_text);
        }
        this.messageText = this.networkText;
        // This swap runs for any non-null name, including an empty one. With an empty name,
        // "Wi-Fi" is simply removed from the message while the checkbox text keeps it.
        if (this.wifiName != null) {
            this.messageText = this.networkText.replace("Wi-Fi", this.wifiName);
        }
        this.dialog.setMessage(this.messageText);
        this.dialog.setCheckBoxText(this.checkBoxText);
        // -2 and -1 are the negative and positive button ids that onClick tests below.
        this.dialog.setButton(-2, this.context.getString(R.string.gdp_video_exit_cancel));
        this.dialog.setButton(-1, this.context.getString(R.string.gdp_video_continue_playing));

        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back closes the dialog and cancels play. Returning true consumes the key, so the
                // cancel listener does not run and sPlayContinued is cleared here instead.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    VideoNetChangeDialog.sPlayContinued = false;
                    dialogInterface.dismiss();

                    Logger.e("VideoNetChangeDialog", "OnKeyDown callBack onCancel");
                    if (VideoNetChangeDialog.this.listener != null) {
                        VideoNetChangeDialog.this.listener.onCancelPlay();
                    }
                    return true;
                }
                return false;
            }
        });
        // Runs however the dialog closes, including the back-key dismiss, so the showing flag is
        // always cleared.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.i("VideoNetChangeDialog", "dialog dismiss");
                VideoNetChangeDialog.this.setDialogShowing(false);
            }
        });
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VideoNetChangeDialog.sPlayContinued = false;
                VideoNetChangeDialog.this.setDialogShowing(false);

                if (VideoNetChangeDialog.this.listener != null) {
                    VideoNetChangeDialog.this.listener.onCancelPlay();
                }
                Logger.e("VideoNetChangeDialog", "VideoNetChangeDialog cancel to play");
            }
        });

        // The checkbox state is only read when the positive button is pressed.
        this.dialog.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                VideoNetChangeDialog.this.checkBoxChecked = isChecked;
            }
        });
        this.dialog.setContentProvider(new DialogContent() {
            @Override
            public void onClick(Activity activity, DialogInterface dialog, int which) {
                if (which == -1) {
                    // The flag is set before the listener runs, so the listener sees
                    // isPlayContinued() as true. It is cleared again afterwards if
                    // VideoApi.isPlayContinued() returns false.
                    VideoNetChangeDialog.sPlayContinued = true;
                    VideoNetChangeDialog.this.setDialogShowing(false);
                    if (VideoNetChangeDialog.this.checkBoxChecked) {
                        // Saving mode 0 makes isNetworkConnected return false on later checks.
                        NetworkSettings.setPlayMode(VideoNetChangeDialog.this.context, 0);
                    }

                    Logger.e("VideoNetChangeDialog", "callBack continuePlaying");
                    if (VideoNetChangeDialog.this.listener != null) {
                        VideoNetChangeDialog.this.listener.onContinuePlay();
                    }

                    if (!VideoApi.isPlayContinued()) {
                        VideoNetChangeDialog.sPlayContinued = false;
                    }
                } else if (which == -2) {
                    VideoNetChangeDialog.sPlayContinued = false;
                    VideoNetChangeDialog.this.setDialogShowing(false);

                    if (VideoNetChangeDialog.this.listener != null) {
                        VideoNetChangeDialog.this.listener.onCancelPlay();
                    }
                    Logger.e("VideoNetChangeDialog", "VideoNetChangeDialog cancel to play");
                }
            }
        });
    }

    /**
     * Reports false until the positive button is pressed, and false again after any cancel path.
     */
    public static boolean isPlayContinued() {
        return sPlayContinued;
    }

    /**
     * Showing is skipped if either this object's flag or the dialog's check under the same tag
     * used for show reports a visible dialog.
     */
    public void show() {
        if (this.dialog == null) {
            createDialog();
        }
        if (this.dialog != null) {
            if (!this.showing && !this.dialog.isShowing("video.clickStartPlay")) {
                Logger.e("VideoNetChangeDialog", "dialog show");

                this.dialog.show(this.context, "video.clickStartPlay");
                setDialogShowing(true);
            } else {
                Logger.e("VideoNetChangeDialog", "dialog is showing");
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Public so callers can reset the guard that show relies on.
     */
    public void setDialogShowing(boolean showing) {
        this.showing = showing;
    }

    public interface Listener {
        void onCancelPlay();

        void onContinuePlay();
    }
}
