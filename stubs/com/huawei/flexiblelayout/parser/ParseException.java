// Stand-in for the card engine's ParseException (outside library, not served).
package com.huawei.flexiblelayout.parser;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
