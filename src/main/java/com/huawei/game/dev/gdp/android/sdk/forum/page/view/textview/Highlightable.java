package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

/**
 * A text view that marks a search keyword in its text, in its own colour and typeface.
 */
public interface Highlightable {
    /**
     * Whether case is ignored when the keyword is looked for.
     *
     * @param isCaseInSensitive boolean
     */
    void setCaseInSensitive(boolean isCaseInSensitive);

    /**
     * 高亮颜色
     *
     * @param colorResId colour resource
     */
    void setTextHighLightColor(int colorResId);

    /**
     * 高亮字体
     *
     * @param highLightTypeface font family name
     */
    void setTextHighLightTypeface(String highLightTypeface);

    /**
     * 高亮文本
     *
     * @param textToHighlight the keyword
     */
    void setTextToHighLight(String textToHighlight);
}
