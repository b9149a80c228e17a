/*
 * Renders a horizontal row of stamp badges, each a background drawable that may carry a text
 * label, and records how wide the row came out. setStampId or setStampIds fill the stamp list
 * through ModeratorStampUtil. draw then walks the list in order and calls drawStamp for each
 * badge; drawStamp returns the badge's width so the next badge can be moved past it. All labels
 * share one TextPaint and the text field: each label is shrunk in 1 dp steps down to 6 dp, then
 * cut and given "..." until it fits in 56 dp. getIntrinsicWidth returns contentWidth, which is
 * only filled in by draw.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Pair;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.ui.DimensionProvider;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableTintUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ModeratorStampUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.SpacerStamp;
import com.huawei.game.dev.gdp.android.sdk.ui.TextTypefaceUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制一组stamp标识
 */
public class StampDrawable extends Drawable {
    private static final String TAG = "StampDrawable";

    /**
     * Suffix for shortened labels; its width is reserved before characters are removed.
     */
    private static final String MEASURE_TEXT = "...";
    /**
     * Copy of the last bounds from onBoundsChange; only getIntrinsicHeight reads it.
     */
    private Rect bounds;

    private TextPaint textPaint;

    /**
     * Reset at the start of each draw, then grown by each badge's width plus momentMargin between
     * badges.
     */
    private float contentWidth = 0;

    /**
     * While this is null, updateTextColor uses black and isStateful returns false.
     */
    private ColorStateList textColors;

    private int tintColor;

    private boolean tinted = false;

    private Resources resources;

    /**
     * momentMargin pads both sides of a label and is also the gap added between badges;
     * captionTextSize is the starting text size for every label.
     */
    private int momentMargin, captionTextSize;

    private CharSequence text = "";

    private Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;

    private List<DimensionProvider> stamps = new ArrayList<>();

    /**
     * Width limit for a label in pixels (56 dp); a value of -1 would mean no limit in
     * fitTextToWidth.
     */
    private int maxWidth;

    private int textSizeStep;

    private int minTextSize;

    /**
     * @param context 上下文
     */
    public StampDrawable(Context context) {
        this.resources = context.getResources();
        this.bounds = new Rect();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.density = resources.getDisplayMetrics().density;
        this.textPaint.setDither(true);
        captionTextSize = context.getResources().getDimensionPixelSize(R.dimen.gdp_text_size_caption_fixed);
        textPaint.setTextSize(captionTextSize);
        TextTypefaceUtil.applyMediumFont(textPaint);
        momentMargin = context.getResources().getDimensionPixelSize(R.dimen.gdp_forum_moment_margin_s);
        maxWidth = ScreenUtils.dpToPx(context, 56);
        minTextSize = ScreenUtils.dpToPx(context, 6);
        textSizeStep = ScreenUtils.dpToPx(context, 1);
    }

    /**
     * Canvas translations are never undone between stamps, so they pile up across calls. The -y
     * undoes the previous label's vertical offset, and left (the previous badge's width) steps
     * past that badge. Returns the badge width and this label's vertical offset.
     */
    private Pair<Float, Float> drawStamp(Canvas canvas, float left, float y, DimensionProvider stamp) {
        canvas.translate(left, -y);
        Context context = AppContextHolder.getInstance().getContext();
        float dimension = ScreenUtils.dpToPx(context, 14);
        textPaint.setTextSize(captionTextSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        Rect rectBounds = getBounds();
        // Centres the text inside the 14 dp badge; for example, a 42 px badge with 30 px of text
        // gives an offset of 6.
        float yLocation = (dimension - textHeight) / 2;

        Drawable bg = context.getResources()
            .getDrawable(stamp.getSecondaryDimension());
        // tint drawable
        if (tinted) {
            bg = DrawableTintUtil.tintDrawable(bg, tintColor);
        }
        // A spacer draws only its background at its own dp width and has no label. Its returned
        // vertical offset of 0 means the next stamp needs no vertical undo.
        if (stamp instanceof SpacerStamp) {
            float spacerWidth = ScreenUtils.dpToPx(context, ((SpacerStamp) stamp).getWidthDp());
            contentWidth += spacerWidth;
            bg.setBounds(0, 0, (int) spacerWidth, (int) dimension);
            bg.draw(canvas);
            return Pair.create(spacerWidth, 0f);
        }
        // Overwrites the drawable's text, so after a draw getText() holds the last stamp's
        // (possibly shortened) label.
        setText(context.getResources().getText(stamp.getPrimaryDimension()));
        // When tinting is on, the tint colour replaces the stamp's own text colour resource.
        if (tinted) {
            textPaint.setColor(tintColor);
        } else {
            textPaint.setColor(context.getResources().getColor(stamp.getTertiaryDimension()));
        }
        // measureTextWidth may shrink the paint's text size and shorten the text. The badge width
        // is then margin + text width + margin.
        float finalMeasureText = measureTextWidth();
        float startX = momentMargin + finalMeasureText + momentMargin;
        contentWidth += startX;
        bg.setBounds(0, 0, (int) startX, (int) dimension);
        bg.draw(canvas);

        // Moves the origin to the label's padded start. The next drawStamp call is positioned from
        // this origin.
        canvas.translate(rectBounds.left + momentMargin, rectBounds.top + yLocation);

        // Rounding the width up keeps the single-line label from wrapping inside the StaticLayout.
        double desiredWidth = Math.ceil(Layout.getDesiredWidth(text, textPaint));
        StaticLayout layout = new StaticLayout(text, textPaint, (int) desiredWidth, textAlignment, 1.0f, 0.0f, false);
        layout.draw(canvas);
        return Pair.create(finalMeasureText + momentMargin * 2, yLocation);
    }

    /**
     * Returns true only when the paint colour actually changes, so onStateChange can report that a
     * redraw is needed.
     */
    private boolean updateTextColor(int[] stateSet) {
        boolean changed = false;
        int color = textColors == null ? Color.BLACK : textColors.getColorForState(stateSet, Color.BLACK);
        if (textPaint.getColor() != color) {
            textPaint.setColor(color);
            changed = true;
        }
        return changed;
    }

    private void fitTextToWidth(int widthSize) {
        int parentMaxWidth = this.maxWidth;
        int textWidth = widthSize;
        // The measured width is capped at maxWidth. Since callers pass the text's own width, in
        // practice the target is the smaller of the two.
        if (parentMaxWidth != -1 && parentMaxWidth < widthSize) {
            textWidth = parentMaxWidth;
        }
        // Without this check, a zero step could loop forever and a negative target would never be
        // met.
        if (textWidth < 0 || minTextSize <= 0.0F || textSizeStep <= 0.0F) {
            return;
        }

        float currentSize = captionTextSize;
        CharSequence text = getText();

        // Lowers the size by textSizeStep until the text fits or the size reaches minTextSize. The
        // reduced size stays on the paint until drawStamp resets it for the next stamp.
        do {
            textPaint.setTextSize(currentSize);
            double textWidthTmp = textPaint.measureText(text.toString());
            if (textWidthTmp <= textWidth || currentSize <= minTextSize) {
                break;
            }
            currentSize -= textSizeStep;
        } while (true);
        if (textPaint.measureText(text.toString()) > maxWidth) {
            float measureTextWidth = textPaint.measureText(MEASURE_TEXT);
            String textStr = text.toString();
            int i = 1;
            float width = maxWidth;
            // Each pass cuts i more characters from the already shortened string, and i grows by
            // one. So the total removed is 1, 3, 6… characters, until the string plus "..." fits
            // within maxWidth.
            while (true) {
                textStr = SafeString.substring(textStr,0,textStr.length() - i);
                if (width >= measureTextWidth + textPaint.measureText(textStr)) {
                    break;
                }
                ++i;
            }
            setText(textStr + MEASURE_TEXT);
        }
    }

    /**
     * Fits the current text first, then measures it at whatever text size the fitting left on the
     * paint.
     */
    private float measureTextWidth() {
        fitTextToWidth((int) textPaint.measureText(getText().toString()));
        return textPaint.measureText(getText().toString());
    }

    /**
     * 获取stamp内容
     *
     * @return 内容长度
     */
    public float getContentWidth() {
        return contentWidth;
    }

    /**
     * Replaces the list with at most one stamp; an id that stampForId does not resolve leaves the
     * list empty.
     */
    public void setStampId(int stampId) {
        stamps.clear();
        DimensionProvider fromId = ModeratorStampUtil.stampForId(stampId);
        if (fromId != null) {
            stamps.add(fromId);
        }
    }

    /**
     * Stores an empty string for null input, so getText never returns null.
     */
    public void setText(CharSequence text) {
        if (text == null) {
            text = "";
        }
        this.text = text;
    }

    /**
     * 设置stampId，内部自动解析
     *
     * @param nameList stamp名称列表
     */
    public void setStampIds(List<String> nameList) {
        // Clears first, so a null or empty list removes all stamps. Each name is parsed as an
        // integer and looked up with stampForCode; non-numeric names are logged and skipped, null
        // lookups are dropped, and order is kept.
        stamps.clear();
        if (nameList == null || nameList.size() == 0) {
            return;
        }
        for (String name : nameList) {
            try {
                int id = Integer.parseInt(name);
                DimensionProvider fromId = ModeratorStampUtil.stampForCode(id);
                if (fromId != null) {
                    stamps.add(fromId);
                }

            } catch (Exception e) {
                Logger.warn(TAG, "parseInt error:" + name);
            }
        }
    }

    /**
     * 设置染色
     *
     * @param tinted    是否进行染色
     * @param tintColor 染色值
     */
    public void setTint(boolean tinted, int tintColor) {
        this.tinted = tinted;
        this.tintColor = tintColor;
    }

    /**
     * Joins the full, unshortened labels of all stamps with no separator. Returns "" when there
     * are no stamps or no context.
     */
    public String getStampText() {
        Context ctx = AppContextHolder.getInstance().getContext();
        if (ListUtils.isEmpty(stamps) || ctx == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (DimensionProvider stamp : stamps) {
            builder.append(ctx.getResources()
                .getText(stamp.getPrimaryDimension()));
        }
        return builder.toString();
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas) {
        float left = 0;
        float textW;
        // Reset here so repeated draws don't add to the previous total.
        contentWidth = 0;
        int N = stamps.size();
        float top = 0f;
        int saveCount = canvas.save();
        for (int i = 0; i < N; i++) {
            Pair<Float, Float> pair = drawStamp(canvas, left, top, stamps.get(i));
            textW = pair.first;
            top = pair.second;
            left = textW;
            // The gap is counted N-1 times, only between badges.
            if (i < N - 1) {
                contentWidth += momentMargin;
            }
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicHeight() {
        // Returns -1, meaning no intrinsic height, until non-empty bounds have been set.
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns 0 before the first draw; after that, the width of the last draw.
        return (int) contentWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return textColors != null && textColors.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateTextColor(state);
    }

    /**
     * Changes only the text paint; badge backgrounds keep their own alpha.
     */
    @Override
    public void setAlpha(int alpha) {
        if (textPaint.getAlpha() != alpha) {
            textPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (textPaint.getColorFilter() != cf) {
            textPaint.setColorFilter(cf);
        }
    }
}
