/*
 * Keeps one process-wide holder of the state that the forum pages share: the Android Context, the
 * signed-in AccountInfo, the PageConfig, the forum page and reply models, the banner list, the
 * init flag, a state number, the orientation and the background image URL. Other classes set each
 * value through its setter, and every caller reads the same instance through getInstance. Getters
 * built on PageConfig fall back to fixed values when no config or an empty field is present. The
 * colour getters also check that the colour parses. The account checks build on isAccountValid,
 * while isAccountAuthorized stands on its own.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.RecommendBannerCardBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PageDataModel;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PageModel;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PageStateModel;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PlateDetailBuilder;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.ReplyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pgs 上下文对象
 *
 */
public class AppContext {
    /**
     * Null until setContext is called; getContext hands back whatever was last set.
     */
    private Context context;
    private AccountInfo accountInfo;
    private PageConfig pageConfig;
    private PlateDetailBuilder plateDetailBuilder;
    private PageStateModel pageStateModel;
    private PageDataModel pageDataModel;
    private PageModel pageModel;
    private ReplyModel replyModel;
    /**
     * Starts at 1, so isDefaultState stays false until someone calls setState(0).
     */
    private int state;
    /**
     * Holds the value passed to setInitResult and read by isInit; false until that call.
     */
    private boolean flag;
    private MomentInitParam appConfig;
    /**
     * 0 is landscape, 1 is portrait, as openForumPage takes it.
     */
    private int orientation = 1;
    /**
     * The page background image that the page service gives (bgFileUrl); null or empty for none.
     */
    private String backgroundUrl;
    /**
     * Created once in the constructor and never replaced. setRecommendBannerCards refills this
     * same list in place, so a list reference taken earlier from getRecommendBannerCards shows the
     * new contents.
     */
    List<RecommendBannerCardBean> recommendBannerCards;

    /**
     * Only Holder calls this. Account info and page config stay null until their setters run, so
     * every getter that reads them checks for null first.
     */
    private AppContext() {
        accountInfo = null;
        pageConfig = null;
        // The builder gets the time at which the singleton was first built; setPlateDetailBuilder
        // can swap it out later.
        plateDetailBuilder = new PlateDetailBuilder(System.currentTimeMillis());
        pageStateModel = new PageStateModel();
        pageDataModel = new PageDataModel();
        pageModel = new PageModel();
        replyModel = new ReplyModel();
        state = 1;
        flag = false;
        recommendBannerCards = new ArrayList<>();
    }

    /**
     * The nested Holder class is initialised on the first call, and the JVM runs class
     * initialisation once, so every caller gets the same object.
     */
    public static AppContext getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * Transparency applies only when it is asked for and the page config has a non-empty client
     * id. Otherwise the configured colour is used if it parses, and the fixed fallback is used in
     * every other case. Example: transparent=true with no page config skips the first branch and
     * returns "#242739".
     */
    public String getBackgroundColor(boolean transparent) {
        if (transparent && pageConfig != null && !TextUtils.isEmpty(pageConfig.getClientId())) {
            return "#00000000";
        }

        if (pageConfig != null && !TextUtils.isEmpty(pageConfig.getBackgroundColor())) {
            try {
                // The parsed int is thrown away; the call only checks the string. An unparsable
                // value such as "blue2" makes parseColor throw IllegalArgumentException, a
                // RuntimeException, so the fallback is returned.
                Color.parseColor(pageConfig.getBackgroundColor());
            } catch (RuntimeException e) {
                return "#242739";
            }
            // Returns the configured string as written, not a normalised form of it.
            return pageConfig.getBackgroundColor();
        }
        return "#242739";
    }

    /**
     * 设置当前状态
     *
     * @param state 状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 设置上下文
     *
     * @param context 上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setPlateDetailBuilder(PlateDetailBuilder plateDetailBuilder) {
        this.plateDetailBuilder = plateDetailBuilder;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * 设置页面配置
     *
     * @param pageConfig 页面配置
     */
    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    /**
     * 设置服务器传输的banner
     *
     * @param recommendBannerCardBeanList banner列表
     */
    public void setRecommendBannerCards(List<RecommendBannerCardBean> recommendBannerCardBeanList) {
        // A null list is treated as empty, so passing null removes all banners that were stored
        // before.
        if (recommendBannerCardBeanList == null) {
            Logger.info("PgsMomentCache", "recommendBannerCardBeanList is null.");
            recommendBannerCardBeanList = new ArrayList<>();
        }
        if (recommendBannerCards.size() != 0) {
            Logger.info("PgsMomentCache", "clear the original data and set new data.");
            recommendBannerCards.clear();
        }
        recommendBannerCards.addAll(recommendBannerCardBeanList);
    }

    /**
     * 获取页面配置的key
     *
     * @return String
     */
    public String getClientId() {
        // An empty client id comes back as null, so callers only need to test for null.
        if (pageConfig == null || TextUtils.isEmpty(pageConfig.getClientId())) {
            return null;
        } else {
            return pageConfig.getClientId();
        }
    }

    public void setInitResult(boolean flag) {
        this.flag = flag;
    }

    /**
     * 获取页面配置中的APPID
     *
     * @return String
     */
    public String getAppId() {
        if (pageConfig != null && !TextUtils.isEmpty(pageConfig.getAppId())) {
            return pageConfig.getAppId();
        }
        // Used whenever there is no page config or its app id is null or empty.
        return "YOUR_APP_ID";
    }

    /**
     * 获取页面配置中的版本号
     *
     * @return String
     */
    public String getVersion() {
        // Falls back to "V1" in the same cases as getAppId.
        if (pageConfig != null && !TextUtils.isEmpty(pageConfig.getVersion())) {
            return pageConfig.getVersion();
        } else {
            return "V1";
        }
    }

    public PlateDetailBuilder getPlateDetailBuilder() {
        return plateDetailBuilder;
    }

    public PageStateModel getPageStateModel() {
        return pageStateModel;
    }

    public List<RecommendBannerCardBean> getRecommendBannerCards() {
        return recommendBannerCards;
    }

    public ReplyModel getReplyModel() {
        return replyModel;
    }

    public PageDataModel getPageDataModel() {
        return pageDataModel;
    }

    /**
     * 获取文字的颜色
     *
     * @return String
     */
    public String getTextColor() {
        // Uses the same check-then-fallback steps as getBackgroundColor, with "#FFFFFF" as the
        // fallback.
        if (pageConfig != null && !TextUtils.isEmpty(pageConfig.getTextColor())) {
            try {
                Color.parseColor(pageConfig.getTextColor());
            } catch (RuntimeException e) {
                return "#FFFFFF";
            }
            return pageConfig.getTextColor();
        }
        return "#FFFFFF";
    }

    public PageModel getPageModel() {
        return pageModel;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * 查看用户登陆状态
     *
     * @return boolean
     */
    public boolean isLoggedIn() {
        // Requires a signed-in account and a nickname. UserService.checkLogin stores the nickname
        // once it has one, and after that this check turns true.
        return isAccountValid() && accountInfo.hasNickname();
    }

    public boolean isInit() {
        return flag;
    }

    public boolean isDefaultState() {
        return state == 0;
    }

    /**
     * 帐号登录信息是否有效
     *
     * @return boolean
     */
    public boolean isAccountValid() {
        // A null account counts as not signed in. isLoggedIn and isAccountActive both depend on
        // this check.
        return accountInfo != null && accountInfo.isSignedIn();
    }

    /**
     * 是否已认证
     *
     * @return boolean
     */
    public boolean isAccountAuthorized() {
        // Reads isPgsSignedIn directly and does not require isSignedIn.
        return accountInfo != null && accountInfo.isPgsSignedIn();
    }

    /**
     * 查看帐号是否激活
     *
     * @return boolean
     */
    public boolean isAccountActive() {
        return isAccountValid() && accountInfo.isActive();
    }

    /**
     * The parameters the SDK was initialised with.
     *
     * @return MomentInitParam
     */
    public MomentInitParam getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(MomentInitParam appConfig) {
        this.appConfig = appConfig;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isLandscape() {
        // Any value other than 0 counts as not landscape, so setOrientation(2) makes this false.
        return orientation == 0;
    }

    /**
     * The page background image URL. A non-empty value makes the title bar transparent and
     * selects the translucent variants of the no-data images.
     *
     * @return URL, or null when the page has a plain background colour
     */
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * Lazy-holder singleton. INSTANCE is created when Holder is first loaded, and that happens on
     * the first call to getInstance.
     */
    private static final class Holder {
        private static final AppContext INSTANCE = new AppContext();
    }
}
