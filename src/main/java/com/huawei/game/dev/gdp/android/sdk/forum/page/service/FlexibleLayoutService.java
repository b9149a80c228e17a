/*
 * Sets up the flexible-layout engine that renders the forum pages. initialize prepares the action
 * handler registry, builds a default data parser backed by the cloud card provider, and sets the
 * engine config. It then registers the services, the card types and the card server settings. At
 * runtime every card action goes to one handler that looks up an ActionHandler by type and passes
 * it the action parameter parsed as JSON.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service;

import android.content.Context;

import com.huawei.flexiblelayout.FLConfig;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.flexiblelayout.services.imageloader.ImageLoaderService;
import com.huawei.flrequest.api.FLRequestConfigService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.BottomOperationCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.CommentCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.CommentDetailCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.CommentsReplyInputCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.LoadMoreCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.NoDataCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PlayerWithFloorCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.PostCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.SortCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.StatefulCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.TitleCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.TopicReplyInputCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.UbbCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.CommentPlayerWithFloorCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.PlatesFilterCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner.RecommendBannerCard;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.list.CustomizeListDataLoader;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.list.PageFlowListService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.page.CustomizePageDataLoader;
import com.huawei.game.dev.gdp.android.sdk.ui.ActionHandler;
import com.huawei.game.dev.gdp.android.sdk.ui.ActionHandlerRegistry;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.page.flowlist.service.FLFlowListService;
import com.huawei.page.request.service.FLListLoadService;
import com.huawei.page.request.service.FLPageLoadService;
import com.huawei.qcardsupport.qcard.cardmanager.CloudCardProvider;
import com.huawei.qcardsupport.qcard.image.GlideImageLoader;
import com.huawei.quickcard.base.grs.CardServerConfig;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flexible layout service
 *
 */
public class FlexibleLayoutService {
    /**
     * Holder idiom: the instance is created only when getInstance first touches this class, and
     * JVM class initialization makes that creation happen once even when several threads call
     * getInstance.
     */
    private static final class SingletonHolder {
        private static final FlexibleLayoutService instance = new FlexibleLayoutService();
    }

    /**
     * Private so getInstance is the only way to obtain the service.
     */
    private FlexibleLayoutService() {
    }

    /**
     * Get singleton instance
     *
     * @return FlexibleLayoutService
     */
    public static FlexibleLayoutService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Register action handler
     *
     * @param flEngine flEngine
     */
    private void registerActionHandlers(FLEngine flEngine) {
        // A single handler serves every action type. It returns true on every path, so the engine
        // treats each action as handled, including unsupported types and bad parameters.
        flEngine.getService(CardActionService.class).registerActionHandler((context, flCell,
                                                                            actionInfo) -> {
            // ReportHiAnalytics actions are consumed without doing anything. The type check
            // ignores case, so "reporthianalytics" matches too.
            if ("ReportHiAnalytics".equalsIgnoreCase(actionInfo.getType())) {
                return true;
            }
            ActionHandler actionHandler = ActionHandlerRegistry.getHandler(actionInfo.getType());
            // An unregistered type is only logged. Returning true stops it from being processed
            // any further.
            if (actionHandler == null) {
                Logger.warn("FlexibleLayoutService", "no support action type:"
                    + actionInfo.getType());
                return true;
            }
            // The parameter is treated as a JSON object string, for example {"id":"1"}, and
            // becomes the third argument to the handler.
            String paramString = (String) actionInfo.getParam();
            try {
                JSONObject jsonObject = new JSONObject(paramString);
                actionHandler.handle(context, flCell, jsonObject);
            } catch (JSONException e) {
                Logger.error("FlexibleLayoutService", "convert json failed. The type:" + actionInfo.getType());
            }
            return true;
        });
    }

    /**
     * Register card
     *
     * @param flEngine flEngine
     */
    private void registerCards(FLEngine flEngine) {
        // Each name must match the card type name used in the layout data. The names keep their
        // mixed casing exactly as written, for example "sortCard" next to "titlecard".
        flEngine.register("platesfiltercard", PlatesFilterCard.class);
        flEngine.register("titlecard", TitleCard.class);
        flEngine.register("loadmorecard", LoadMoreCard.class);
        flEngine.register("statefulcard", StatefulCard.class);
        flEngine.register("sortCard", SortCard.class);
        flEngine.register("ubbcard", UbbCard.class);
        flEngine.register("playerCard", PlayerCard.class);
        flEngine.register("playerWithFloorCard", PlayerWithFloorCard.class);
        flEngine.register("commentPlayerWithFloorCard", CommentPlayerWithFloorCard.class);
        flEngine.register("topicReplyInputCard", TopicReplyInputCard.class);
        flEngine.register("bottomOperationCard", BottomOperationCard.class);
        flEngine.register("postCard", PostCard.class);
        flEngine.register("commentCard", CommentCard.class);
        flEngine.register("commentDetailCard", CommentDetailCard.class);
        flEngine.register("commentsReplyInputCard", CommentsReplyInputCard.class);
        flEngine.register("recommendBannerCard", RecommendBannerCard.class);
        flEngine.register("noDataCard", NoDataCard.class);
    }

    /**
     * The URL is given as a supplier, so the CARDSERVER config value is read when the URL is
     * requested rather than once here.
     */
    private void configureCardServer() {
        CardServerConfig.setUrl(() -> ApplicationHelper.getConfigValue("CARDSERVER"));
        if (Logger.isDebugEnabled()) {
            // getUrl evaluates the supplier, so this logs the current config value.
            Logger.debug("FlexibleLayoutService", "CardServerUrl is " + CardServerConfig.getUrl());
        }
        // Mode 1 is set only when CARD_MODE equals "1" and the URL contains "test". CARD_MODE
        // defaults to "0" when it is absent. For example, CARD_MODE "1" with a URL without "test"
        // leaves the mode unchanged.
        if (ApplicationHelper.getConfigValue(ConfigKey.CARD_MODE, "0").equals(String.valueOf(1))
            && CardServerConfig.getUrl().contains("test")) {
            int mode = 1;
            CardServerConfig.setMode(mode);
        }
    }

    /**
     * Action handling and the Glide image loader attach to services the engine already provides.
     * The request config, page loading, list loading and flow-list services are supplied by this
     * SDK's own implementations.
     */
    private void registerServices(FLEngine flEngine) {
        registerActionHandlers(flEngine);
        flEngine.getService(ImageLoaderService.class)
                .registerImageLoader(new GlideImageLoader());

        flEngine.registerService(FLRequestConfigService.class, RequestConfigProvider.getInstance());
        flEngine.registerService(FLPageLoadService.class, new CustomizePageDataLoader());
        flEngine.registerService(FLListLoadService.class, new CustomizeListDataLoader());
        flEngine.registerService(FLFlowListService.class, new PageFlowListService());
    }

    /**
     * Initialize
     *
     * @param context context
     */
    public void initialize(Context context) {
        // Filled before any card can dispatch an action, because the action lambda looks up
        // handlers in this registry.
        ActionHandlerRegistry.initialize();
        // Initialize card data parse
        ComponentRepository.getRepository();
        FLEngine flEngine = FLEngine.getInstance(context);
        // asDefault makes this parser, which resolves cards through the cloud card provider, the
        // default for the engine.
        FLDataParser.builder(flEngine)
                .addCardProvider(CloudCardProvider.getInstance(flEngine))
                .asDefault()
                .build();

        // engine config
        flEngine.setConfig(FLConfig.newConfig()
                .setCardProvider(Collections.singletonList(CloudCardProvider.getInstance(flEngine)))
        );

        // Registration runs after the config is set. The card server settings are applied last.
        registerServices(flEngine);
        registerCards(flEngine);
        configureCardServer();
    }
}
