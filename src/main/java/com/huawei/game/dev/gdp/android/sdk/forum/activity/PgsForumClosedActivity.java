/*
 * Shows a fixed "forum closed" page. onCreate removes the title bar, inflates the layout and
 * applies the base class's immersive setup to the root view. It then wires the back arrow to
 * finish and pushes the closed-page image down with a top margin computed from the screen height
 * and the current orientation.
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

public class PgsForumClosedActivity extends ForumBaseActivity {
    /**
     * Besides wiring the back arrow, this sets the image's top margin so it sits lower on the
     * screen; despite the name, it reads orientation but never changes it.
     */
    private void updateScreenOrientation() {
        ((ImageView) findViewById(R.id.dp_pgs_forum_closed_title_back)).setOnClickListener(v -> finish());

        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) findViewById(R.id.gdp_pgs_forum_closed_img).getLayoutParams();
        int allHeight;

        DisplayMetrics dp = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dp);

        // In landscape the image is centred in the height left after the fixed-size parts. For
        // example, with height 1080 and dimensions 600, 96 and 24, the margin is (1080 - 600 - 96
        // - 24) / 2 = 180.
        if (AppContext.getInstance().isLandscape()) {
            allHeight = (dp.heightPixels
                - getApplicationContext().getResources()
                    .getDimensionPixelSize(R.dimen.gdp_closed_width)
                - getApplicationContext().getResources()
                    .getDimensionPixelSize(R.dimen.gdp_card_icon_size_middle))
                - getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.gdp_margin_m);
            allHeight /= 2;
        } else {
            // In portrait the image is placed at 40% of the screen height. For example, 2000 * 0.4
            // - 600 / 2 - 96 = 404, where 600 / 2 is integer division done before the double
            // arithmetic.
            allHeight = (int) ((dp.heightPixels) * 0.4 - getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.gdp_closed_width) / 2 -
                getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.gdp_card_icon_size_middle));
        }
        // The start and end margins are kept, the computed top margin is applied and the bottom
        // margin is forced to 0.
        layoutParams.setMargins(layoutParams.getMarginStart(), allHeight, layoutParams.getMarginEnd(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_forum_closed);
        View view = findViewById(R.id.gdp_pgs_forum_closed_page);
        setupImmersiveLayout(view);
        updateScreenOrientation();
    }
}
