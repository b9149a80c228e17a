package com.huawei.game.dev.gdp.android.sdk.forum.emoji;

/**
 * One entry of the emoji panel, read from the raw emoji list: {"code":"😀"}. The code "del" is the
 * panel's delete key.
 */
public class Emoji {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
