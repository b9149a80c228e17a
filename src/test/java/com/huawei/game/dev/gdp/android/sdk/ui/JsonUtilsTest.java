package com.huawei.game.dev.gdp.android.sdk.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A response in the log shows only the values of the keys that FieldWhitelist allows. */
public class JsonUtilsTest {
    @Test
    public void loggedResponseMasksKeysOutsideTheWhitelist() {
        assertEquals("{\"rtnCode\":0,\"sessionId\":\"****\",\"list\":[{\"tid\":7,\"nickName\":\"****\"}]}",
            JsonUtils.format("{\"rtnCode\":0,\"sessionId\":\"s-1\",\"list\":[{\"tid\":7,\"nickName\":\"bob\"}]}"));
        assertEquals("not json {", JsonUtils.format("not json {"));
    }
}
