/*
 * Shows a static page for a topic that is no longer available, with a back button that finishes
 * the activity. onCreate sets the layout and immersive mode, then initViews sets the image's top
 * margin from the screen height and dimension resources, with separate formulas for landscape and
 * portrait.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;

/**
 * 帖子失效页面类。
 */
public class PgsTopicInvalidActivity extends ForumBaseActivity {
    private void initViews() {
        ImageView backView = this.findViewById(R.id.dp_pgs_forum_closed_title_back);
        backView.setOnClickListener((View view) -> {
            PgsTopicInvalidActivity.this.finish();
        });
        ImageView imgView = this.findViewById(R.id.gdp_pgs_topic_invalid_img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        // Display metrics give the current screen height in pixels, which the margin is based on.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager()
            .getDefaultDisplay()
            .getMetrics(dm);
        // Landscape: (screen height − closed width − middle icon size − margin m) / 2, e.g. (1080
        // − 200 − 96 − 24) / 2 = 380. Otherwise: 0.4 × screen height − closed width / 2 − icon
        // size, e.g. 800 − 100 − 96 = 604 for a height of 2000. The halving of the closed width is
        // integer division.
        int top;
        if (AppContext.getInstance().isLandscape()) {
            top = (dm.heightPixels
                - this.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.gdp_closed_width)
                - this.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.gdp_card_icon_size_middle)
                - this.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.gdp_margin_m))
                / 2;
        } else {
            // The cast truncates the whole result, e.g. 0.4 × 1999 − 100 − 96 = 603.6 becomes 603.
            top = (int) (dm.heightPixels * 0.4
                - this.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.gdp_closed_width) / 2
                - this.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.gdp_card_icon_size_middle));
        }
        // Only the top margin is computed; start and end margins are kept and the bottom is set to
        // 0.
        layoutParams.setMargins(layoutParams.getMarginStart(), top,
            layoutParams.getMarginEnd(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws once content has
        // been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_topic_invaild);
        setupImmersiveLayout(findViewById(R.id.gdp_pgs_forum_topic_invalid_page));
        initViews();
    }
}
