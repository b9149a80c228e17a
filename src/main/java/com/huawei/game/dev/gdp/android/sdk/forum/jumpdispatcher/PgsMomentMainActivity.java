/*
 * Entry activity that acts as a trampoline. It shows a loading layout and reads a JumpProtocol
 * from the "_protocol" extra. When the protocol is present, it stores the mode as the orientation,
 * initializes FlexibleLayoutService and hands the protocol to JumpDispatcher. It then hides the
 * loading view and finishes itself whether or not a protocol was found.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.jumpdispatcher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.ForumBaseActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.FlexibleLayoutService;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.LogoSpanUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.io.Serializable;

public class PgsMomentMainActivity extends ForumBaseActivity {
    
    /**
     * Returns null when the intent, its extras or a JumpProtocol under "_protocol" is missing, or
     * when reading the extras throws.
     */
    private JumpProtocol getProtocol() {
        JumpProtocol protocol = null;
        try {
            Intent intent = getIntent();
            if (intent == null) {
                Logger.w("PgsMomentMainActivity", "intent is null, can not dispatch pages.");
                return protocol;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                Logger.w("PgsMomentMainActivity", "extra is null.");
                return protocol;
            }
            // Uses the same key that JumpDispatcher uses when the protocol has no extra key of its
            // own.
            Serializable serializable = extras.getSerializable("_protocol");
            if (!(serializable instanceof JumpProtocol)) {
                Logger.w("PgsMomentMainActivity", "serializable is not an instance of Protocol.");
                return protocol;
            }
            protocol = (JumpProtocol) serializable;
        } catch (RuntimeException e) {
            Logger.e("PgsMomentMainActivity", "check moment params failed :" + e.getMessage());
        }
        
        return protocol;
    }
    
    private void hideLoading() {
        View loadView = findViewById(R.id.gdp_pgs_main_loading_layout);
        loadView.setVisibility(View.GONE);
    }
    
    private void setupServiceProvider() {
        // This is the same loading layout that hideLoading later hides.
        View pageview = findViewById(R.id.gdp_pgs_main_loading_layout);
        DrawableColorUtils.applyPageBackground(pageview);
        TextView serviceProvider = findViewById(R.id.gdp_pgs_main_service_provider);
        // Color.parseColor throws IllegalArgumentException if AppContext's text color string
        // cannot be parsed.
        serviceProvider.setTextColor(Color.parseColor(AppContext.getInstance().getTextColor()));
        serviceProvider.setText(LogoSpanUtils.buildLogoSpannable(this, getString(R.string.gdp_service_provider)));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_main);
        setupImmersiveLayout(findViewById(R.id.gdp_pgs_main_layout));
        ImageView backImage = findViewById(R.id.gdp_pgs_main_titlecard_back);
        TextView loadingText = findViewById(R.id.gdp_textview_loading);
        loadingText.setTextColor(Color.parseColor(AppContext.getInstance().getTextColor()));
        DrawableColorUtils.applyBackgroundIcon(backImage, R.drawable.gdp_ic_public_back, false);
        
        setupServiceProvider();
        JumpProtocol protocol = getProtocol();
        if (protocol == null) {
            Logger.w("PgsMomentMainActivity", "protocol is null.");
        } else {
            // The mode is stored in AppContext before the layout service is initialized and before
            // the target screen is launched.
            AppContext.getInstance().setOrientation(protocol.getMode());
            FlexibleLayoutService.getInstance().initialize(this);
            // The boolean result is ignored. A failed dispatch is only logged inside
            // JumpDispatcher.
            JumpDispatcher.getInstance().dispatch(this, protocol);
        }
        
        hideLoading();
        // The activity finishes on both paths. With no protocol, nothing opens and the screen
        // simply closes.
        finish();
    }
}
