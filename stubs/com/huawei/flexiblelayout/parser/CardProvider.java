// Stand-in for the card engine's CardProvider (outside library, not served).
package com.huawei.flexiblelayout.parser;

/** A source of extra card types (such as cloud quick cards) that a parser is built with. */
public interface CardProvider {
}
