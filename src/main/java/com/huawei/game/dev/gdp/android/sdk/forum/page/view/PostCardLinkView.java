/*
 * Renders a tappable link card whose text comes from PostLinkData, and sizes the card to that
 * text. setCardLinkDate stores the data, sets the text and computes the width, and
 * onConfigurationChanged repeats the width step with the stored data. A tap reads the stored link
 * URI when it happens, takes its second "|"-separated segment and dispatches it with an "app|"
 * prefix through DispatcherFactory.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.PostLinkData;
import com.huawei.game.dev.gdp.android.sdk.ui.DispatchBean;
import com.huawei.game.dev.gdp.android.sdk.ui.DispatcherFactory;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.TextWidthUtils;

public class PostCardLinkView extends RelativeLayout {
    private Context context;

    private PostLinkData linkData;

    private RelativeLayout cardLinkLayout; // 卡片点击链接的布局

    private TextView linkText; // 链接文字

    public PostCardLinkView(Context context) {
        this(context, null);
    }

    public PostCardLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostCardLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // 获得布局
        LayoutInflater factory = LayoutInflater.from(getContext());
        RelativeLayout rootView = (RelativeLayout) factory.inflate(R.layout.gdp_view_pgs_moment_post_card_link, this);
        linkText = rootView.findViewById(R.id.link_text);
        cardLinkLayout = rootView.findViewById(R.id.card_link_layout);
        // The URI is read from linkData at tap time, so the latest setCardLinkDate call decides
        // the target.
        cardLinkLayout.setOnClickListener((View view) -> {
            String cardLinkUri = linkData.getLinkUri();
            if (cardLinkUri == null) {
                Logger.warn("PostCardLinkView", "App Detail uri = null");
                return;
            }
            // The pipe is escaped because split takes a regex. "app|pkg.name" gives ["app",
            // "pkg.name"], while "app|" gives just ["app"] because trailing empty strings are
            // dropped, so it fails the length check.
            String[] cardLinkUriArr = cardLinkUri.split("\\|");

            if (cardLinkUriArr.length < 2) {
                Logger.warn("PostCardLinkView", "App Detail uri Format is wrong!");
                return;
            }
            openApp(cardLinkUriArr[1]);
        });

        // 设置背景
        cardLinkLayout.setBackground(context.getResources().getDrawable(R.drawable.gdp_publish_post_card_link_bg));
    }

    /**
     * Rebuilds the "app|" prefixed form from the extracted segment before dispatching.
     */
    private void openApp(String appPackage) {
        String prefix = "app|";
        DispatcherFactory.dispatch(getContext(), new DispatchBean(prefix + appPackage));
    }

    // 根据文字长度调整链接布局宽度
    private void updateLinkWidth(String cardLinkText) {
        // Example with screen width 1080, horizontal padding 48 and density 3: the limit is 1080 -
        // 96 - 72 - 72 = 840. Text measuring 840 or more gets a fixed width of 1080 - 96 - 4 =
        // 980.
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        int linkTextLength = TextWidthUtils.measureTextWidth(linkText, cardLinkText);
        // 可显示的最大长度为屏幕宽度减去左右边距、3个8dp的间隔和24dp的空余
        int linkMaxTextLength = screenWidth - ScreenUtils2.getHorizontalPadding(context) * 2
                - ScreenUtils.dpToPx(context, 8) * 3 - ScreenUtils.dpToPx(context, 24);
        ViewGroup.LayoutParams linkLayoutParam = cardLinkLayout.getLayoutParams();
        if (linkTextLength >= linkMaxTextLength) {
            // 文案过长，链接布局占满左右边距之间的宽度，两侧各留2
            linkLayoutParam.width = screenWidth - ScreenUtils2.getHorizontalPadding(context) * 2 - 4;

        } else {
            // 文案较短，显示文字所占宽度即可
            linkLayoutParam.width = LayoutParams.WRAP_CONTENT;
        }
        cardLinkLayout.setLayoutParams(linkLayoutParam);
    }

    public void setTrace(String trace) {
    }

    public PostLinkData getLinkData() {
        return linkData;
    }

    public TextView getLinkText() {
        return linkText;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // linkData is null until setCardLinkDate runs, so there is nothing to resize before then.
        if (linkData != null) {
            updateLinkWidth(linkData.getLinkText());
        }
    }

    public void setCardLinkDate(PostLinkData linkData) {
        // The data is stored before the null check, so taps and configuration changes still see it
        // even when there is no text view.
        this.linkData = linkData;
        if (linkText == null) {
            return; // 防止空指针
        }
        String cardLinkText = linkData.getLinkText();
        linkText.setText(cardLinkText);
        updateLinkWidth(cardLinkText);
    }

    /**
     * Replaces the view used for both text and measurement. It does not re-apply the current link
     * text.
     */
    public void setLinkText(TextView linkText) {
        this.linkText = linkText;
    }

    public void setRootLayoutClickable(boolean value) {
        cardLinkLayout.setClickable(value);
    }
}
