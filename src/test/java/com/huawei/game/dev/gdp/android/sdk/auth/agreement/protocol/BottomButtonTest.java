/*
 * Checks, under Robolectric with native graphics and a font scale of 2, the width BottomButton
 * gives itself once it is placed in a row. A long label should get its measured text width plus
 * padding, and a short one should be widened to half the screen. The expected text width comes
 * from a plain TextView given the button's own text size, so no fixed pixel count is assumed.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** In large fonts the button still fits its text, between half the screen and its full width. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BottomButtonTest {
    /**
     * Makes a fresh wrap-content row the activity's content, adds a new button with the label and
     * returns the width found in its layout parameters; the assertions expect the button to have
     * replaced WRAP_CONTENT with a pixel width by then.
     */
    private static int widthOf(Activity activity, String label) {
        LinearLayout row = new LinearLayout(activity);
        activity.setContentView(row);
        BottomButton button = new BottomButton(activity);
        button.setText(label);
        row.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        return button.getLayoutParams().width;
    }

    @Test
    public void largeFontWidthFitsTheText() {
        // The font scale is set before the activity is built so that its resources carry the
        // doubled scale.
        RuntimeEnvironment.setFontScale(2f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, new BottomButton(activity).getTextSize());
        text.setText("Network settings");
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 16 dp of padding in pixels, e.g. 32 at a density of 2.
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(text.getMeasuredWidth() + padding, widthOf(activity, "Network settings"));
        // "OK" is narrower than half the screen, so here the lower bound decides the width.
        assertEquals(screen / 2, widthOf(activity, "OK"));
    }
}
