/*
 * Turns the page service JSON reply into a PageServiceResponse and also stores its
 * recommendPositions array as banner beans in AppContext. parse runs parseRecommendPositions
 * first, so the banners are saved before the response is built. The built response itself carries
 * no recommend positions. Any JSONException, including one thrown while reading a banner entry, is
 * logged and makes parse return null, and in that case AppContext is left unchanged.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response;

import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pageService 服务请求结果解析
 *
 */
public class PageServiceResponseParser {

    /**
     * 解析json数据
     *
     * @param json String
     * @param <T>  T
     * @return T
     */
    public static <T> T parse(String json) {
        PageServiceResponse pageServiceResBean = null;
        try {
            // Malformed text throws JSONException here and ends in the null return below.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray recommendArray = jsonObject.optJSONArray("recommendPositions");

            // 将推荐位解析并缓存
            parseRecommendPositions(recommendArray);
            pageServiceResBean =
                    new PageServiceResponse.Builder().setRtnCode(jsonObject.optInt("rtnCode"))
                            .setPageId(jsonObject.optString("pageId"))
                            .setBgColor(jsonObject.optString("bgColor"))
                            .setGcAppId(jsonObject.optString("gcAppId"))
                            .setTheme(jsonObject.optString("theme"))
                            .setBgFileUrl(jsonObject.optString("bgFileUrl"))
                            .build();
        } catch (JSONException e) {
            Logger.error("PageServiceResUtil", "parses failed, e: " + e.toString());
        }

        // Unchecked cast: the caller picks T, so a T other than PageServiceResponse or one of its
        // supertypes fails with ClassCastException where the result is assigned.
        return (T) pageServiceResBean;
    }

    /**
     * 解析推荐位
     *
     * @param recommendArray JSONArray
     * @throws JSONException JSONException
     */
    public static void parseRecommendPositions(JSONArray recommendArray) throws JSONException {
        List<RecommendBannerCardBean> recommendBannerCardBeans = new ArrayList<>();

        // A null or empty array still reaches the store step below with an empty list, so it
        // replaces banners saved by an earlier parse.
        if (null != recommendArray && 0 != recommendArray.length()) {
            for (int i = 0; i < recommendArray.length(); i++) {
                RecommendBannerCardBean recommendBannerCardBean = new RecommendBannerCardBean();

                // getJSONObject throws when an element is not an object, and the exception leaves
                // this method before AppContext is updated.
                JSONObject recommendOb = recommendArray.getJSONObject(i);

                String title = recommendOb.optString("title");
                String tid = recommendOb.optString("tid");
                int order = recommendOb.optInt("order");
                String theme = recommendOb.optString("theme");
                String bgFileUrl = recommendOb.optString("bgFileUrl");
                String bgFileColor = recommendOb.optString("bgFileColor");
                // optDouble yields NaN for a missing key, so an absent maskAlpha or maskHeight
                // becomes Float.NaN after the cast.
                float maskAlpha = (float) recommendOb.optDouble("maskAlpha");
                float maskHeight = (float) recommendOb.optDouble("maskHeight");
                int duration = recommendOb.optInt("duration");

                recommendBannerCardBean.setTitle(title);
                recommendBannerCardBean.setTid(tid);
                recommendBannerCardBean.setOrder(order);
                recommendBannerCardBean.setTheme(theme);
                recommendBannerCardBean.setBgFileUrl(bgFileUrl);
                recommendBannerCardBean.setBgFileColor(bgFileColor);
                recommendBannerCardBean.setMaskAlpha(maskAlpha);
                recommendBannerCardBean.setMaskHeight(maskHeight);
                recommendBannerCardBean.setDuration(duration);

                recommendBannerCardBeans.add(recommendBannerCardBean);
            }
        } else {
            Logger.warn("PageServiceResUtil", "recommendPositions is null.");
        }

        AppContext.getInstance().setRecommendBannerCards(recommendBannerCardBeans);

    }
}
