/*
 * Headless fragment that requests runtime permissions and delivers a PermissionResult through a
 * TaskCompletionSource. showPermissionRequest attaches it under a fixed tag, or reconfigures the
 * one already there. onCreate issues the request. onRequestPermissionsResult builds the result,
 * completes the source and removes the fragment. The fragment is retained across configuration
 * changes. It also writes its permissions, tip flags and request code to the saved state, so an
 * instance recreated from that state restores them without requesting again.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Fragment that requests runtime permissions
 */
public class PermissionFragment extends Fragment {
    // permission
    private String[] permissions;
    // Whether custom tips can be displayed.
    private boolean[] showTips;
    // Request code
    private int requestCode;
    /**
     * Set by showPermissionRequest before the request runs; it is the only path by which the
     * result reaches the caller.
     */
    private TaskCompletionSource<PermissionResult> resultSource;

    /**
     * Remove the fragment.
     */
    private void removeFragment() {
        try {
            // Plain commit can throw once the activity's state is saved; the exception is caught
            // and logged, and the fragment then stays attached.
            getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            Logger.e("PermissionFragment", "removeFragment error: " + e.toString());
        }
    }

    private static final String TAG = "PermissionFragment";

    /**
     * Used both to look up and to add the fragment, so one activity's FragmentManager holds at
     * most one instance under this tag.
     */
    private static final String FRAGMENT_TAG = "com.huawei.appgallery.report_fragment_tag";

    /**
     * Apply for permissions and create a permission fragment.
     *
     * @param activity Requests activity from the permission.
     * @param permissions Permission list.
     * @param requestCode Request code
     * @param resultSource request result
     */
    public static void showPermissionRequest(Activity activity, String[] permissions, int requestCode,
        TaskCompletionSource<PermissionResult> resultSource) {
        // A null or destroyed activity returns early, so resultSource is never completed for that
        // call.
        if (activity == null || activity.isDestroyed()) {
            Logger.w(TAG, "activity is destroyed and can not show permission dialog.");
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        String tag = FRAGMENT_TAG;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            PermissionFragment permissionFragment = new PermissionFragment();
            // The fields are set before the add because executePendingTransactions runs onCreate
            // right away, and onCreate reads permissions and requestCode.
            permissionFragment.setRequestCode(requestCode);
            permissionFragment.initPermissions(activity, permissions);
            permissionFragment.setResultSource(resultSource);
            try {
                // commitAllowingStateLoss does not throw after the state is saved, and
                // executePendingTransactions performs the add now, so the request is issued before
                // this method returns.
                fm.beginTransaction().add(permissionFragment, tag).commitAllowingStateLoss();
                fm.executePendingTransactions();
            } catch (Exception e) {
                Logger.w(TAG, e.toString());
            }
        } else {
            // When another fragment type holds the tag, nothing is requested and the source is not
            // completed.
            if (!(fm.findFragmentByTag(tag) instanceof PermissionFragment)) {
                Logger.w(TAG, "injectIfNeededIn fragment not is PermissionFragment");
                return;
            }
            // No new request is made for an existing fragment; the pending request's result goes
            // to the new source, and the earlier source is not completed here.
            PermissionFragment permissionFragment = (PermissionFragment) fm.findFragmentByTag(tag);
            permissionFragment.setRequestCode(requestCode);
            permissionFragment.initPermissions(activity, permissions);
            permissionFragment.setResultSource(resultSource);
        }
    }

    /**
     * Set the request code.
     *
     * @param requestCode Request code
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Set the permission.
     *
     * @param activity activity
     * @param permissions Permission list.
     */
    public void initPermissions(Activity activity, String[] permissions) {
        // The array is cloned so later edits by the caller don't reach the fragment, and a flag is
        // recorded per permission before the request; it is true when no rationale was due at that
        // point.
        this.permissions = permissions.clone();
        this.showTips = new boolean[permissions.length];
        for (int index = 0; index < permissions.length; index++) {
            // whether it can be displayed
            showTips[index] = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index]);
        }
    }

    /**
     * Set the request result.
     *
     * @param resultSource request result
     */
    public void setResultSource(TaskCompletionSource<PermissionResult> resultSource) {
        this.resultSource = resultSource;
    }

    private static final String PERMISSION_TAG = "permission_tag";

    private static final String SHOWTIPS_TAG = "showtips_tag";

    private static final String REQUEST_TAG = "request_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, including resultSource, across a rotation while
        // the system dialog is open.
        setRetainInstance(true);
        // Restoring from saved state reloads the fields and skips the request, so the permissions
        // are not requested a second time.
        if (savedInstanceState != null) {
            permissions = savedInstanceState.getStringArray(PERMISSION_TAG);
            showTips = savedInstanceState.getBooleanArray(SHOWTIPS_TAG);
            requestCode = savedInstanceState.getInt(REQUEST_TAG);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onDestroy() {
        // A retained instance is not destroyed on a configuration change, so its source survives
        // one. Once cleared, a later result is computed but not delivered.
        resultSource = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Has one flag per grant result, and granted entries stay false.
        boolean[] shouldShowCustomTips = new boolean[grantResults.length];
        // For denied permissions, mark whether custom tips should be shown.
        for (int index = 0; index < grantResults.length; index++) {
            // -1 is PackageManager.PERMISSION_DENIED. A flag is true only when no rationale was
            // due before the request and none is due after the denial; if a rationale is due
            // afterward, the flag stays false.
            if (-1 == grantResults[index] && showTips != null) {
                shouldShowCustomTips[index] = !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    permissions[index]) && showTips[index];
            }
        }
        // Set request result.
        if (resultSource != null) {
            PermissionResult permissionResult = new PermissionResult();
            permissionResult.setGrantResults(grantResults);
            // The result uses the request code and permissions passed in by the framework, not the
            // stored fields.
            permissionResult.setRequestCode(requestCode);
            permissionResult.setPermissions(permissions);
            permissionResult.setShouldShowCustomTips(shouldShowCustomTips);
            resultSource.setResult(permissionResult);
        }
        // The fragment is removed whether or not a source was waiting.
        removeFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate when the fragment is recreated from this bundle.
        bundle.putStringArray(PERMISSION_TAG, permissions);
        bundle.putBooleanArray(SHOWTIPS_TAG, showTips);
        bundle.putInt(REQUEST_TAG, requestCode);
    }
}
