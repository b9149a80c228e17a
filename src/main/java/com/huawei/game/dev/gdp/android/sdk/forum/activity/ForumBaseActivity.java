/*
 * Base activity for the forum screens, which sets the window shape and routes page-load failures.
 * onCreate runs ActivityInitializer and then fixes the orientation from AppContext's landscape
 * flag, and onConfigurationChanged fixes it again. onResume and onWindowFocusChanged both re-apply
 * full-screen immersive mode. Subclasses call the protected helpers to size content, fit the
 * cutout and set margins. For a failed page load they call shouldRetry, which allows only error
 * code -1000 within a retry limit, or handlePageError, which opens an error screen or shows a
 * toast and then finishes the activity.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.ActivityInitializer;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.CutoutUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ErrorCodeChecker;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.StatusBarUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.page.exception.FLPageException;

public class ForumBaseActivity extends AppCompatActivity {
    
    /**
     * 更新屏幕方向
     */
    private void updateScreenOrientation() {
        // The orientation is locked rather than left to the sensor: a true landscape flag gives
        // SCREEN_ORIENTATION_LANDSCAPE, a false one gives portrait.
        boolean isPad = AppContext.getInstance().isLandscape();
        setRequestedOrientation(isPad ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    /**
     * 设置背景颜色；设置显示内容区域宽度，给列表宽度留出竖线位置；
     *
     * @param resId 设置背景的视图id
     * @param viewId 需要设置宽度的视图id
     * @param isLinear 是否是LinearLayout布局
     */
    protected void setViewWidth(int resId, int viewId, boolean isLinear) {
        View resView = findViewById(resId);

        // The background is applied before the orientation check, so portrait screens get it too.
        DrawableColorUtils.applyPageBackground(resView);
        boolean isPad = AppContext.getInstance().isLandscape();
        // In portrait the target view keeps the width its layout gives it.
        if (!isPad) {
            return;
        }
        View view = findViewById(viewId);
        // The target view gets the grid's content width (screen width less the side margins), the
        // width the banner card divides between the two columns of the landscape list.
        int verticalSinglePx = DensityUtil.getContentWidth(this, 3);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // isLinear must match the parent layout of viewId, or the cast throws ClassCastException.
        // The width is written into the view's existing params object.
        if (isLinear) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            linearParams.width = verticalSinglePx;
        } else {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeParams.width = verticalSinglePx;
        }
    }
    
    /**
     * 启动全屏沉侵布局，做不同版本适配。
     * 
     * @param view 可以做状态栏后面吸附，区域适配。
     */
    protected void setupImmersiveLayout(View view) {
        // Window.setStatusBarColor and setNavigationBarColor exist only from API 21 (LOLLIPOP),
        // hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
            getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));
            
            if (StatusBarUtils.isLightModeSupported()) {
                StatusBarUtils.setStatusBarDarkMode(getWindow(), 1);
                StatusBarUtils.setNavigationBarDarkMode(getWindow(), 1);
            }
        }
        // The last argument is true only in portrait.
        CutoutUtils.applyCutoutToViews(this, view, null, !AppContext.getInstance().isLandscape());
    }
    
    /**
     * 设置线性布局的 左右边距为l
     *
     * @param relativeParams LinearLayout.LayoutParams对象
     */
    protected void setLinearLayoutMargins(LinearLayout.LayoutParams relativeParams) {
        // The same gdp_margin_l size is set on the left and right, and the top and bottom margins
        // are set to zero.
        int marginL = getResources().getDimensionPixelSize(R.dimen.gdp_margin_l);
        relativeParams.setMargins(marginL, 0, marginL, 0);
    }
    
    /**
     * 设置相对布局的 左右边距为l
     *
     * @param relativeParams RelativeLayout.LayoutParams对象
     */
    protected void setRelativeLayoutMargins(RelativeLayout.LayoutParams relativeParams) {
        int marginL = getResources().getDimensionPixelSize(R.dimen.gdp_margin_l);
        relativeParams.setMargins(marginL, 0, marginL, 0);
    }
    
    /**
     * 跳转到指定响应码页面
     *
     * @param cls 要跳转的页面
     */
    protected void startActivityByClass(Class cls) {
        // The intent is started from the application context, not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required. Without it, startActivity throws.
        Intent intent = new Intent(getApplicationContext(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }
    
    /**
     * 处理部分错误码跳转到指定错误页面，其他服务端返回错误吐吗，Toast 提示错误信息；
     *
     * @param tag 日志TAG
     * @param e 异常对象
     */
    protected void handlePageError(String tag, Exception e) {
        if (e instanceof FLPageException) {
            FLPageException flPageException = (FLPageException) e;
            Logger.w(tag, "showPage onFailure, Exception ErrorCode: " 
                + flPageException.getErrorCode() + ", ResponseCode:" 
                + flPageException.getResponseCode()
                + ", Exception message:" + e.getMessage());
            int errorCode = flPageException.getErrorCode();
            // Forum-closed codes open the forum-closed screen, topic-invalid codes open the
            // invalid-topic screen, and any other code falls through to the generic server-error
            // toast.
            if (ErrorCodeChecker.isForumClosed(errorCode)) {
                startActivityByClass(PgsForumClosedActivity.class);
            } else if (ErrorCodeChecker.isTopicInvalid(errorCode)) {
                startActivityByClass(PgsTopicInvalidActivity.class);
            } else {
                ToastUtils.show(getResources().getString(R.string.gdp_forum_base_server_error_toast));
            }
        } else {
            Logger.e(tag, "showPage onFailure, Unknown Exception ,"
                + " Exception message:" + e.getMessage());
            ToastUtils.show(getResources().getString(R.string.gdp_forum_base_server_error_toast));
        }
        // Every path ends here, so the failed screen always closes after it opens the error page
        // or shows the toast.
        finish();
    }
    
    /**
     * 判断加载失败后是否需要重试。
     *
     * @param e 加载失败抛出的异常；
     * @param retryCount 已经尝试的次数；
     * @return 是否重试； true：需要重试
     */
    protected boolean shouldRetry(Exception e, int retryCount) {
        // Retries are allowed while retryCount is at most 3. For example, a count of 3 may still
        // retry and a count of 4 never does.
        if (retryCount > 3) {
            return false;
        }
        if (!(e instanceof FLPageException)) {
            return false;
        }
        FLPageException exception = (FLPageException) e;
        // Only this one error code leads to a retry. Other FLPageException codes and all other
        // exception types return false.
        if (exception.getErrorCode() == -1000) {
            return true;
        }
        return false;
    }
    
    /**
     * 隐藏导航栏，状态栏，获取沉浸式显示全屏；
     * 状态栏背景透明。
     */
    public void enableImmersiveMode() {
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        // The layout flags draw content behind the status and navigation bars, and the hide flags
        // remove both bars. IMMERSIVE_STICKY lets a swipe show the bars for a moment without
        // clearing the flags.
        final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the orientation is locked again from the current landscape
        // flag.
        updateScreenOrientation();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK initializer runs before the orientation is read from AppContext.
        ActivityInitializer.initialize(this);
        updateScreenOrientation();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Immersive mode is re-applied on every resume, not just once in onCreate.
        enableImmersiveMode();
    }
    
    /**
     * 适配全面屏，隐藏手机底部多余空间的显示。
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is also re-applied on every gain or loss of window focus, so the flags
        // are set again after the window regains focus.
        enableImmersiveMode();
    }
}
