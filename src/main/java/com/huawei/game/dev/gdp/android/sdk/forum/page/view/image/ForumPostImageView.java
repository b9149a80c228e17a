/*
 * Shows a zoomable, scrollable image, either from a Drawable or as tiles decoded by a TileManager
 * from a RegionDecoderFactory. setImageSource resets scale and scroll, installs the drawable and
 * passes the factory to the tile manager. The manager reports the image size through
 * onImageSizeChanged, which sets the scale limits, and calls onTilesChanged to request a redraw.
 * onDraw centres content that is the measured width times scale, with height following the image's
 * aspect ratio. It also turns the scroll position into a visibleRect in source pixels, and
 * drawTiles maps tile rectangles back into view coordinates. zoomAt and computeScroll move the
 * scroll position through clampScroll, and dispatchDraw paints a placeholder selector over
 * everything.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子条目缩放图片显示View
 */
public class ForumPostImageView extends View implements TileManager.TileListener, ImageSizeListener {
    /**
     * Drawn over the whole view in dispatchDraw; its state follows the view's drawable state.
     */
    protected Drawable placeholder;
    private Drawable imageDrawable;
    /**
     * At 1, the content is exactly as wide as the measured view width; zoomAt sets it as an
     * absolute value.
     */
    private float scale = 1;
    private int imageWidth, imageHeight;
    /**
     * Passed to every new drawable in replaceDrawable.
     */
    private int drawableLevel;
    /**
     * Set by updateScaleLimits from the image and view sizes.
     */
    private float minScale;
    private float maxScale;
    /**
     * Reused list that TileManager.collectTiles refills; drawTiles draws whatever it holds.
     */
    private final List<TileManager.Tile> tiles = new ArrayList<>();
    /**
     * Visible area in source-image pixels, recomputed in onDraw before tiles are collected.
     */
    private final Rect visibleRect = new Rect();
    private final ScrollerCompat scroller;
    /**
     * Animated zoom state; computeScroll moves it forward one frame at a time through zoomAt.
     */
    private final PendingScroll pendingScroll = new PendingScroll();
    private final TileManager tileManager;
    private final Paint paint;
    /**
     * While true, replaceDrawable does not change drawable visibility; set on detach and cleared
     * on attach.
     */
    private boolean detached;
    private RegionDecoderFactory imageSource;

    public ForumPostImageView(Context context) {
        this(context, null);
    }

    public ForumPostImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumPostImageView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        scroller = ScrollerCompat.create(getContext(), null);
        setFocusable(true);
        setWillNotDraw(false);
        tileManager = new TileManager(context);
        tileManager.setTileListener(this);
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        placeholder = getResources()
            .getDrawable(R.drawable.gdp_forum_post_image_selector);
    }

    /**
     * Adds the delta to the current scroll and clamps it to -fuzzy..max+fuzzy. Any negative result
     * is then raised to 0 before scrolling. When the content is smaller than the view, max is
     * negative, so the scroll ends at 0. Example: sx=100, dx=-150 gives -50, which becomes 0.
     */
    private void clampScroll(int dx, int dy, int sx, int sy, int maxX, int maxY, int fuzzyX, int fuzzyY,
        boolean isTouch) {
        int newX = sx + dx;
        int newY = sy + dy;
        int left = -fuzzyX;
        int right = maxX + fuzzyX;
        int top = -fuzzyY;
        int bottom = maxY + fuzzyY;

        boolean clampedX = false;
        if (newX > right) {
            newX = right;
            clampedX = true;
        } else if (newX < left) {
            newX = left;
            clampedX = true;
        }

        boolean clampedY = false;
        if (newY > bottom) {
            newY = bottom;
            clampedY = true;
        } else if (newY < top) {
            newY = top;
            clampedY = true;
        }

        onOverScrolled(newX < 0 ? 0 : newX, newY < 0 ? 0 : newY, clampedX, clampedY);
    }

    private void drawTiles(Canvas canvas, int left, int top, float sampleRatio, int adjustX, int adjustY) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Tiles are collected again when there is no drawable, the manager is not ready, or the
        // image has more pixels than the screen. Example: a 4000x3000 image (12M pixels) is above
        // a 1080x2340 screen (about 2.5M) and so is collected on every draw. Otherwise the
        // previous list is reused.
        if (imageDrawable == null || !tileManager.isReady()
            || tileManager.getImageWidth() * tileManager.getImageHeight() > dm.widthPixels * dm.heightPixels) {
            tileManager.collectTiles(tiles, sampleRatio, visibleRect);
        }
        // With no tiles, the drawable is stretched to the content size instead; if there is no
        // drawable, nothing is drawn.
        if (tiles.isEmpty()) {
            if (imageDrawable == null) {
                return;
            }
            imageDrawable.setBounds(left, top, left + getTextContentWidth(), top + getTextContentHeight());
            imageDrawable.draw(canvas);
            return;
        }

        for (TileManager.Tile tile : tiles) {
            Rect dst = new Rect(tile.dstRect);
            // Tile destinations are in source-image pixels; dividing by sampleRatio turns them
            // into view pixels. Each edge is rounded up and moved by the centring offset. Example:
            // ratio 2 and dst.left 500 give 250 + left.
            if (sampleRatio != 0) {
                int templeft = (int) Math.ceil(dst.left / sampleRatio) + adjustX;
                dst.left = templeft + left;
                int tempTop = (int) Math.ceil(dst.top / sampleRatio) + adjustY;
                dst.top = tempTop + top;
                dst.right = (int) Math.ceil(dst.right / sampleRatio) + adjustX + left;
                dst.bottom = (int) Math.ceil(dst.bottom / sampleRatio) + adjustY + top;
            }
            canvas.drawBitmap(tile.bitmap, tile.srcRect, dst, null);
        }
    }

    /**
     * Detaches the old drawable's callback and scheduled work, and hides it if the view is
     * attached. The new drawable receives the callback, the layout direction (API 23+), state,
     * visibility and level. Its intrinsic size becomes imageWidth/imageHeight, or -1 when null;
     * onImageSizeChanged can overwrite these later.
     */
    private void replaceDrawable(Drawable newDrawable) {
        if (imageDrawable != null) {
            imageDrawable.setCallback(null);
            unscheduleDrawable(imageDrawable);
            if (!detached) {
                imageDrawable.setVisible(false, false);
            }
        }
        imageDrawable = newDrawable;
        if (newDrawable != null) {
            newDrawable.setCallback(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                newDrawable.setLayoutDirection(getLayoutDirection());
            }

            if (newDrawable.isStateful()) {
                newDrawable.setState(getDrawableState());
            }

            if (!detached) {
                boolean isVisible = (getWindowVisibility() == View.VISIBLE) && isShown();
                newDrawable.setVisible(isVisible, true);
            }

            newDrawable.setLevel(drawableLevel);

            imageWidth = newDrawable.getIntrinsicWidth();
            imageHeight = newDrawable.getIntrinsicHeight();
        } else {
            imageWidth = imageHeight = -1;
        }
    }

    private void updateScaleLimits(final int width, final int height) {
        int drawableWidth = getMeasuredWidth();
        int drawableHeight = getMeasuredHeight();
        // Landscape: max is 4 times the image-to-view width ratio, and min is a quarter of that
        // ratio, capped at 1. Example: a 4000 px image in a 1000 px view gives max 16 and min 1.
        if (width > height) {
            maxScale = width * 1.0f / drawableWidth * 4;
            minScale = width * 1.0f / drawableWidth / 4;
            if (minScale > 1) {
                minScale = 1;
            }
        } else {
            // Portrait: heightScale is the scale at which content height equals view height.
            // Example: a 1000x3000 image in a 1000x2000 view gives maxScale 1 and heightScale
            // about 0.67. With density 3, max becomes 3 and is raised to 4, and min stays 0.25.
            minScale = 1.0f / 4.0f;
            maxScale = width * 1.0f / drawableWidth;
            float heightScale = maxScale * drawableHeight / height;
            float density = getContext().getResources().getDisplayMetrics().density;
            maxScale *= density;
            if (maxScale < 4.0f) {
                maxScale = 4.0f;
            }
            if (minScale > heightScale) {
                minScale = heightScale;
            }
        }
    }

    private void scheduleRedraw() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Maximum horizontal scroll; negative when the content is narrower than the padded view.
     */
    private int getRangeX() {
        int contentWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        return getTextContentWidth() - contentWidth;
    }

    private int getRangeY() {
        int contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        return getTextContentHeight() - contentHeight;
    }

    /**
     * Height follows the image's aspect ratio; a zero width returns 0 to avoid dividing by it.
     * Example: measured width 1080, a 2000x1000 image and scale 1.5 give 810.
     */
    private int getTextContentHeight() {
        return hasImage() ? (getImageWidth() == 0 ? 0
            : (int) (getMeasuredWidth() * 1.0f * getImageHeight() / getImageWidth() * scale)) : 0;
    }

    private int getTextContentWidth() {
        return hasImage() ? (int) (getMeasuredWidth() * scale) : 0;
    }

    /**
     * 平铺Callback
     */
    @Override
    public void onTilesChanged() {
        scheduleRedraw();
    }

    /**
     * 缩放目标
     *
     * @param scaleRadio 缩放比例
     * @param px         目标位置横坐标
     * @param py         目标位置纵坐标
     */
    public void zoomAt(float scaleRadio, int px, int py) {
        // Keeps the content point under (px, py) fixed on screen. That point is at (px+scroll) in
        // content, and it moves by (new/old - 1) times that amount, so the scroll shifts by the
        // same amount. Example: scale 1 to 2 with px=300 and scroll 0 gives dx=300. The new scale
        // is stored first so the clamp ranges use the new content size.
        if (!hasImage()) {
            return;
        }
        float newScale = scaleRadio;
        float oldScale = scale;
        scale = newScale;

        int oldSx = getScrollX();
        int oldSy = getScrollY();

        float focusToViewRatioX = ((px + oldSx)) * (newScale / oldScale - 1f);
        float focusToViewRatioY = ((py + oldSy)) * (newScale / oldScale - 1f);

        int dx = (int) focusToViewRatioX;
        int dy = (int) (focusToViewRatioY);
        clampScroll(dx, dy, oldSx, oldSy, getRangeX(), getRangeY(), 0, 0, false);
        scheduleRedraw();
    }

    /**
     * 尺寸改变callback
     *
     * @param width  宽度
     * @param height 高度
     */
    @Override
    public void onImageSizeChanged(final int width, final int height) {
        imageWidth = width;
        imageHeight = height;
        int drawableWidth = getMeasuredWidth();
        int drawableHeight = getMeasuredHeight();
        // If the view is not yet measured, the limit calculation is posted for later, since it
        // divides by the measured width.
        if (drawableWidth == 0 || drawableHeight == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateScaleLimits(width, height);
                }
            });
        } else {
            updateScaleLimits(width, height);
        }
        scheduleRedraw();
    }

    /**
     * 设置图片数据实体及显示的Drawable
     *
     * @param imageSource 图片数据实体
     * @param drawable    显示的Drawable
     */
    public void setImageSource(RegionDecoderFactory imageSource, Drawable drawable) {
        // Resets zoom and scroll before the new drawable and source are installed, so the new
        // image starts unscaled at the top-left.
        scale = 1;
        this.imageSource = imageSource;
        scrollTo(0, 0);
        replaceDrawable(drawable);
        this.tileManager.setDecoderFactory(imageSource);
        invalidate();
    }

    /**
     * 加载失败
     *
     * @param e e
     */
    @Override
    public void onLoadFailed(Exception e) {

    }

    /**
     * @return 图片是否已加载
     */
    public boolean hasImage() {
        // A drawable counts as an image right away; a source alone counts only once the tile
        // manager is ready.
        if (imageDrawable != null) {
            return true;
        }
        if (imageSource != null) {
            return tileManager.isReady();
        }
        return false;
    }

    /**
     * @param direction 方向
     * @return canScrollHorizontally
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Forward scrolling stops once scrollX reaches the range. Backward scrolling needs a
        // positive scroll position and a positive range.
        if (direction > 0) {
            if (getScrollX() >= getRangeX()) {
                return false;
            }
            return true;

        } else {
            return !(getScrollX() <= 0 || getRangeX() <= 0);
        }
    }

    /**
     * @param direction 方向
     * @return canScrollVertically
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction > 0) {
            if (getScrollY() >= getRangeY()) {
                return false;
            }
            return true;
        } else {
            return !(getScrollY() <= 0 || getRangeY() <= 0);
        }
    }

    /**
     * @return 计算横向范围
     */
    @Override
    public int computeHorizontalScrollRange() {
        // Overscroll beyond either end adds the overshoot to the reported range. Example: content
        // 2000, view 1000 and sx=1100 give maxSx=1000 and a range of 2100.
        final int contentWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        final int textContentWidth = getTextContentWidth();
        final int sx = getScrollX();
        int maxSx = Math.max(0, textContentWidth - contentWidth);
        int result = textContentWidth;
        if (sx < 0) {
            result -= sx;
        } else if (sx > maxSx) {
            result += sx - maxSx;
        }
        return result;
    }

    /**
     * 计算滚动以调整像素实际滚动数据
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Any pending animated zoom is applied before the fling offset, so the fling is clamped
        // against the new content size.
        if (pendingScroll.computeScale()) {
            zoomAt(pendingScroll.getCurrentScale(), pendingScroll.getFocusX(), pendingScroll.getFocusY());
        }

        if (scroller.computeScrollOffset()) {
            int startX = getScrollX();
            int startY = getScrollY();
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            if (startX != currX || startY != currY) {
                int maxY = getRangeY();
                clampScroll(currX - startX, currY - startY, startX, startY, getRangeX(), maxY, 0, 0, false);
            }

            // We haven't arrived yet, so we want the next frame please.
            if (!scroller.isFinished()) {
                scheduleRedraw();
            }
        }
    }

    /**
     * @return 计算扩展后的范围
     */
    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    /**
     * @return 计算扩展后的偏移量
     */
    @Override
    public int computeVerticalScrollOffset() {
        // Negative scroll offsets are reported as 0.
        return Math.max(0, super.computeVerticalScrollOffset());
    }

    /**
     * @return 计算扩展后的范围
     */
    @Override
    public int computeVerticalScrollRange() {
        final int contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        final int textContentHeight = getTextContentHeight();
        final int sy = getScrollY();
        int maxSy = Math.max(0, textContentHeight - contentHeight);
        int result = textContentHeight;
        if (sy < 0) {
            result -= sy;
        } else if (sy > maxSy) {
            result += sy - maxSy;
        }
        return result;
    }

    /**
     * @param canvas canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The placeholder is painted after the content, over the whole view; it is skipped in
        // layout preview edit mode.
        super.dispatchDraw(canvas);
        if (!isInEditMode()) {
            if (placeholder != null) {
                placeholder.setBounds(0, 0, getWidth(), getHeight());
                placeholder.draw(canvas);
            }
        }
    }

    /**
     * Drawable State Changed
     */
    @Override
    protected void drawableStateChanged() {
        // Passes the view's pressed or focused state to the placeholder selector and redraws.
        if (placeholder != null) {
            placeholder.setState(getDrawableState());
            invalidate();
        }
        super.drawableStateChanged();
    }

    /**
     * @return 图片高度
     */
    public int getImageHeight() {
        // With only a source, returns 0 until the tile manager is ready.
        if (imageDrawable != null) {
            return imageHeight;
        }
        return imageSource != null && hasImage() ? imageHeight : 0;
    }

    /**
     * @return 图片宽度
     */
    public int getImageWidth() {
        if (imageDrawable != null) {
            return imageWidth;
        }
        return imageSource != null && hasImage() ? imageWidth : 0;
    }

    /**
     * @return 当前缩放大小
     */
    public float getScale() {
        return scale;
    }

    /**
     * On AttachedTo Window
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        if (imageDrawable != null) {
            imageDrawable.setVisible(getVisibility() == View.VISIBLE, false);
        }
    }

    /**
     * On Detached From Window
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Frees the tile manager's resources. The detached flag stops replaceDrawable from
        // changing drawable visibility until the view is attached again.
        tileManager.recycle();
        if (imageDrawable != null) {
            imageDrawable.setVisible(false, false);
        }
    }

    /**
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0) {
            return;
        }

        int vWidth = getTextContentWidth();
        int vHeight = getTextContentHeight();

        int adjustX = 0;
        int adjustY = 0;
        // Centres content that is smaller than the view. Example: width 1080 and vWidth 810 give
        // left 135.
        int left = width > vWidth ? (width - vWidth) / 2 : 0;
        int top = height > vHeight ? (height - vHeight) / 2 : 0;
        if (imageSource == null) {
            if (imageDrawable == null) {
                return;
            }
            imageDrawable.setBounds(adjustX + left, adjustY + top, adjustX + left + vWidth, adjustY + top + vHeight);
            imageDrawable.draw(canvas);
        } else {

            int transX = getScrollX();
            int transY = getScrollY();
            // Source pixels per view pixel. Example: a 4000 px image, scale 2 and width 1000 give
            // 2, so scroll 500 maps to visibleRect.left 1000 and right 3000.
            float sampleRatio = tileManager.getImageWidth() / (scale * getWidth());
            visibleRect.left = (int) Math.ceil((transX - 0) * sampleRatio);
            visibleRect.top = (int) Math.ceil((transY - 0) * sampleRatio);
            visibleRect.right = (int) Math.ceil((transX - 0 + width) * sampleRatio);
            visibleRect.bottom = (int) Math.ceil((transY - 0 + height) * sampleRatio);

            int count = canvas.save();
            // A RuntimeException while drawing tiles is logged, and the canvas is still restored
            // to its saved count.
            try {
                drawTiles(canvas, left, top, sampleRatio, adjustX, adjustY);
            } catch (RuntimeException e) {
                Logger.error("ForumPostImageView", "canvas draw exception!");
            }
            canvas.restoreToCount(count);
        }
    }

    /**
     * OverScrolled
     *
     * @param scrollX  横坐标
     * @param scrollY  纵坐标
     * @param clampedX clampedX
     * @param clampedY clampedY
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Applies the already clamped position directly with no further checks.
        super.scrollTo(scrollX, scrollY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recalculates the limits for the new view size, but only when an image is present.
        if (hasImage()) {
            updateScaleLimits(imageWidth, imageHeight);
        }
    }

    /**
     * set 图片
     *
     * @param imageSource 图片帧实体
     */
    public void setImage(RegionDecoderFactory imageSource) {
        // With no drawable, the content comes only from tiles.
        setImageSource(imageSource, null);
    }

    public void setImageUrl(String url) {
        if (this.tileManager != null) {
            tileManager.setImageUrl(url);
        }
    }

    /**
     * @param scale scale
     */
    public void setScale(float scale) {
        float newScale = scale;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Zooms around the view's centre; shifting right by one halves the measured size.
        zoomAt(newScale, width >> 1, height >> 1);
    }

}
