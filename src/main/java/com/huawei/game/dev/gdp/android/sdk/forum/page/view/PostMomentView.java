/*
 * Shows one forum moment as a LinearLayout holding a stamp and tag line, a body text, and an image
 * grid, all inflated into this view when it is built. Each call to bind() sets the visibility,
 * margins and text styling of the three children from a UbbBean. Every branch sets the properties
 * that the other branch changes, so the same view can be bound to another item and keep no stale
 * state. The stamp line takes the title only when there is no body text, and the gap above the
 * body depends on whether the stamp line is shown and whether it has tags.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.PostTitleTextView;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;

import java.util.List;

/**
 * class PostMomentView 圈子帖子View
 *
 */
public class PostMomentView extends LinearLayout {

    private PostTitleTextView stampView;

    private PostTitleTextView contentView;

    private MomentImgView imageView;

    /**
     * Instantiates a new PostMomentView.
     *
     * @param context The context
     */
    public PostMomentView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new PostMomentView.
     *
     * @param context The context
     * @param attrs   The attrs
     */
    public PostMomentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new PostMomentView.
     *
     * @param context      The context
     * @param attrs        The attrs
     * @param defStyleAttr The def style attr
     */
    public PostMomentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Bind.
     *
     * @param ubb      The ubb
     * @param position The position
     */
    public void bind(UbbBean ubb, int position) {
        List<String> tags = ubb.getTags();
        int topMargin;
        // The stamp line is shown when there is stamp text (the title of an item with no body) or
        // any tag. Otherwise it is hidden, and the body gets no top gap.
        if (!TextUtils.isEmpty(getStampText(ubb)) || !ListUtils.isEmpty(tags)) {
            stampView.setVisibility(VISIBLE);
            // With tags present the body sits closer (gdp_margin_s); with only a title it uses
            // gdp_margin_m. Both values are truncated to whole pixels.
            topMargin = ListUtils.isEmpty(tags) ?
                    (int) getContext().getResources().getDimension(R.dimen.gdp_margin_m) :
                    (int) getContext().getResources().getDimension(R.dimen.gdp_margin_s);
            stampView.setTitle(getStampText(ubb), tags);
        } else {
            stampView.setVisibility(GONE);
            topMargin = 0;
        }
        if (TextUtils.isEmpty(ubb.getContent())) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            // Items of type "plate" are cut off after four lines with a trailing ellipsis. Every
            // other type shows all lines in black at full alpha, which undoes any plate styling
            // left from an earlier bind.
            if ("plate".equals(ubb.getType())) {
                contentView.setMaxLines(4); // 最大行数为4行
                contentView.setEllipsize(TextUtils.TruncateAt.END);
                contentView.setAlpha(R.dimen.hwprogressbar_alpha_dark_spacious);
            } else {
                contentView.setMaxLines(Integer.MAX_VALUE);
                contentView.setEllipsize(null);
                contentView.setAlpha(1f);
                contentView.setTextColor(Color.BLACK);
            }
            // Highlighting is set up before setTitle so that matches of the keyword, ignoring
            // case, are styled with the accent color and the medium font family when the text is
            // applied.
            if (ubb.isHighlight()) {
                contentView.setTextHighLightColor(R.color.emui_accent);
                String fontFamily = AppContextHolder.getInstance().getContext().getResources()
                        .getString(R.string.gdp_text_font_family_medium);
                contentView.setTextHighLightTypeface(fontFamily);
                contentView.setTextToHighLight(ubb.getKeyword());
                contentView.setCaseInSensitive(true);
            }
            contentView.setTitle(ubb.getContent(), null);
        }
        // Only the top margin is replaced; start, end and bottom margins from the layout are kept.
        // The new top margin is applied even when the body is hidden.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins(marginLayoutParams.getMarginStart(), topMargin,
                    marginLayoutParams.getMarginEnd(), marginLayoutParams.bottomMargin);
            contentView.setLayoutParams(marginLayoutParams);
        }
        List<ImageInfo> infoList = ubb.getImages();
        // Images are laid out against the full screen width in pixels, with GIF playback enabled.
        // The grid is hidden when the list is empty.
        if (!ListUtils.isEmpty(infoList)) {
            imageView.setVisibility(VISIBLE);
            imageView.setShowGif(true);
            imageView.setImages(infoList, getResources().getDisplayMetrics().widthPixels, true);
            imageView.setContentDescription(getContext().getString(R.string.gdp_forum_base_str_image));
        } else {
            imageView.setVisibility(GONE);
        }
    }

    private String getStampText(UbbBean ubb) {
        // Returns the title only when the body is empty and an empty string otherwise, so an item
        // that has a body never shows its title in the stamp line.
        return TextUtils.isEmpty(ubb.getContent()) ? ubb.getTitle() : "";
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gdp_activity_pgs_moment_dynamic_view, this);
        stampView = view.findViewById(R.id.post_moment_stamp);
        contentView = view.findViewById(R.id.forum_moment_text);
        imageView = view.findViewById(R.id.forum_post_moment_img);
    }
}
