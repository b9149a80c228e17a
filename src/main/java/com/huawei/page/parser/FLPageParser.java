package com.huawei.page.parser;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.parser.CardProvider;
import com.huawei.hmf.tasks.Task;
import com.huawei.page.PageRegistry;
import com.huawei.page.parser.impl.PageParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Parses a page bundle: {"router": {"entry": pageId}, "pages": [{"id": pageId, ...}]}. The task
 * gives the entry page; the other pages wait in PageRepository for the frames that show them.
 */
public abstract class FLPageParser {
    /**
     * Parse a bundle.
     *
     * @param pagesData bundle JSON
     * @return task of the entry page
     */
    public abstract Task<FLPageBundle> parse(JSONObject pagesData);

    /**
     * A new builder. The page types are registered with the engine first, so that the parser makes
     * their data classes.
     *
     * @param engine engine
     * @return builder
     */
    public static Builder builder(FLEngine engine) {
        PageRegistry.getInstance().runOnce(engine);
        return new Builder(engine);
    }

    /**
     * A builder of FLPageParser.
     */
    public static class Builder {
        private final FLEngine engine;

        private final List<CardProvider> cardProviders = new ArrayList<>();

        Builder(FLEngine engine) {
            this.engine = engine;
        }

        public Builder addCardProvider(CardProvider cardProvider) {
            if (cardProvider != null) {
                cardProviders.add(cardProvider);
            }
            return this;
        }

        public FLPageParser build() {
            PageParser parser = new PageParser(engine);
            parser.setCardProviders(cardProviders);
            return parser;
        }
    }
}
