// Stand-in for the card engine's FLConfig (outside library, not served).
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.CardProvider;

import java.util.List;

/** Engine settings: the card providers that page parsers are built with. */
public class FLConfig {
    private List<CardProvider> cardProvider;

    public static FLConfig newConfig() {
        return new FLConfig();
    }

    public FLConfig setCardProvider(List<CardProvider> cardProvider) {
        this.cardProvider = cardProvider;
        return this;
    }

    public List<CardProvider> getCardProvider() {
        return cardProvider;
    }
}
