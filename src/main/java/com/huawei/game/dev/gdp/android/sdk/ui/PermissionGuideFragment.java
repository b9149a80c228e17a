/*
 * Headless fragment that explains a denied permission and sends the player to the app's system
 * settings. show() builds it from a PermissionResult and a PreviewItem, adds it under a fixed tag
 * and runs the add at once; onCreate then opens a non-cancelable dialog. The positive button opens
 * the app details screen, and onActivityResult re-checks each permission when the player returns;
 * any other button re-checks at once. sendPermissionResult completes the TaskCompletionSource with
 * fresh grant results and removes the fragment, so the setters must all run before the fragment is
 * added.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.dialog.impl.DefaultDialog;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.Locale;

/**
 * PermissionGuideFragment
 */
public class PermissionGuideFragment extends Fragment {
    private TaskCompletionSource<PermissionResult> taskSource;
    private PermissionResult permissionResult;

    private String permissionGroup;
    private String customTitle;
    private String customMessage;
    private String[] permissions;

    /**
     * The resource string is formatted with Locale.ENGLISH, and the group label is filled in; if
     * the label lookup fails, an empty string is used.
     */
    private String buildGuideTips(Activity activity, String permissionGroup) {
        Resources resources = activity.getResources();
        String tipsEn = resources.getString(R.string.gdp_permission_guide_tips);
        String permsName = getPermissionLabel((Context) activity, permissionGroup);
        return String.format(Locale.ENGLISH, tipsEn, permsName);
    }

    /**
     * The name is first mapped through PermissionGroups and then looked up in PackageManager; any
     * exception, such as an unknown group, is logged and gives "".
     */
    private static String getPermissionLabel(Context context, String permsGrp) {
        PackageManager packageManager = context.getPackageManager();
        String permsLabel = "";
        try {
            PermissionGroupInfo permissionGroupInfo
                    = packageManager.getPermissionGroupInfo(PermissionGroups.getPermissionGroup(permsGrp), 0);
            permsLabel = permissionGroupInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            Logger.w("PermissionGuideFragment", "getPermissionName: " + e.toString());
        }
        return permsLabel;
    }

    private void sendPermissionResult() {
        // When state is missing, the fragment is removed without completing the task.
        if (permissions == null || permissionResult == null || taskSource == null) {
            Logger.w("PermissionGuideFragment",
                    "permissions is null or mPermissionResult is null or taskCompletionSource is null.");
            removeFragment();
            return;
        }
        // Both arrays line up index for index with permissions.
        int[] grantResult = new int[permissions.length];
        boolean[] shouldShowCustomTips = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // checkSelfPermission returns 0 when granted and -1 when denied.
            grantResult[i] = getActivity().checkSelfPermission(permissions[i]);
        }
        for (int j = 0; j < grantResult.length; j++) {
            // Only denied entries are checked, and only when the caller supplied a tips array,
            // which is indexed in step with permissions. An entry is true when the system will no
            // longer show a rationale and the caller's flag at that index is also true.
            if (-1 == grantResult[j] && permissionResult.getShouldShowCustomTips() != null) {
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[j]);
                shouldShowCustomTips[j] = !flag && permissionResult.getShouldShowCustomTips()[j];
            }
        }
        // Request code and permissions are copied from the original result; grant results and tip
        // flags are the new ones.
        PermissionResult permResult = new PermissionResult();
        permResult.setGrantResults(grantResult);
        permResult.setRequestCode(permissionResult.getRequestCode());
        permResult.setPermissions(permissionResult.getPermissions());
        permResult.setShouldShowCustomTips(shouldShowCustomTips);
        taskSource.setResult(permResult);
        removeFragment();
    }

    /**
     * Adds the guide fragment to the activity unless one is already attached.
     */
    public static void show(Activity activity, TaskCompletionSource<PermissionResult> taskSource,
                            PermissionResult permissionResult, PreviewItem previewItem) {
        // With no usable activity, the method only logs and leaves the task untouched.
        if (activity == null || activity.isDestroyed()) {
            Logger.e("PermissionGuideFragment", "activity is destroyed and can not show permission guide dialog.");
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // The fixed tag stops a second guide from being added; if one exists, this call
            // returns and does not complete its task.
            Fragment fragment = fragmentManager.findFragmentByTag("com.huawei.appgallery.guide_fragment_tag");
            if (fragment == null) {
                PermissionGuideFragment guideFragment = new PermissionGuideFragment();
                // permissionResult and previewItem are dereferenced here and must not be null.
                guideFragment.setPermissions(activity, permissionResult.getPermissions());
                guideFragment.setTaskSource(taskSource);
                guideFragment.setPermissionResult(permissionResult);

                guideFragment.setCustomTitle(previewItem.getCustomTitle());
                guideFragment.setPermissionGroup(previewItem.getPermissionGroup());
                guideFragment.setCustomMessage(previewItem.getCustomMessage());
                try {
                    fragmentManager.beginTransaction().add(guideFragment, "com.huawei.appgallery.guide_fragment_tag")
                            .commit();
                    // Runs the add now, so onCreate shows the dialog before show returns. Commit
                    // failures are logged and end the task with the player's answer.
                    fragmentManager.executePendingTransactions();
                } catch (Exception e) {
                    Logger.e("PermissionGuideFragment", e.toString());
                    if (taskSource != null) {
                        taskSource.setResult(permissionResult);
                    }
                }
            }
        }
    }

    /**
     * Commit failures, such as those after the activity has saved its state, are logged and not
     * thrown.
     */
    private void removeFragment() {
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception ex) {
            Logger.w("PermissionGuideFragment", "removeFragment error: " + ex.toString());
        }
    }

    private void showGuideDialog(final PermissionResult permissionResult) {
        DialogBuilder builder = new DefaultDialog();

        // With a custom message, the title is the custom title or the generated tip. Without one,
        // that same text becomes the message and no title is set.
        if (!TextUtils.isEmpty(customMessage)) {
            String title = !TextUtils.isEmpty(customTitle) ? customTitle : buildGuideTips(
                    getActivity(), permissionGroup);
            builder.setTitle(title);
            builder.setMessage(customMessage);
        } else {
            String message = !TextUtils.isEmpty(customTitle) ? customTitle : buildGuideTips(
                    getActivity(), permissionGroup);
            builder.setMessage(message);
        }

        // The dialog can't be dismissed by back or outside taps, so the player has to pick a
        // button. -1 is DialogInterface.BUTTON_POSITIVE.
        builder.setCancelable(false);
        builder.setButton(-1, getResources().getString(R.string.gdp_permission_settings));
        builder.setContentProvider(new DialogContent() {
            @Override
            public void onClick(Activity activity, DialogInterface dialog, int which) {
                // The positive button defers the result until the player returns from settings;
                // any other button reports right away.
                if (which == -1) {
                    openAppSettings();
                } else {
                    sendPermissionResult();
                }
            }
        });
        builder.show(getActivity(), "PermissionWithGuideImpl");
    }

    private void openAppSettings() {
        try {
            // Opens the system details screen for this app's own package. If that fails, it is
            // only logged, and nothing here completes the task on that path.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 1009);
        } catch (Exception ex) {
            Logger.w("PermissionGuideFragment", "showInstalledAppDetails error");
        }
    }

    public void setPermissions(Activity activity, String[] permissionsStr) {
        // The array is cloned, so later changes to the caller's array don't affect the check.
        permissions = permissionsStr.clone();
    }

    public void setPermissionResult(PermissionResult permResult) {
        permissionResult = permResult;
    }

    public void setTaskSource(TaskCompletionSource<PermissionResult> taskCompletionSource) {
        taskSource = taskCompletionSource;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setPermissionGroup(String permissionGroup) {
        this.permissionGroup = permissionGroup;
    }

    /**
     * Any returning activity, whatever its request code, triggers the re-check and completion.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendPermissionResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes. When state is
        // restored, only permissions are read back and the dialog is not shown again.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            permissions = savedInstanceState.getStringArray("permission_tag");
        } else {
            showGuideDialog(permissionResult);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves permissions so a recreated fragment can re-check them.
        outState.putStringArray("permission_tag", permissions);
    }
}
