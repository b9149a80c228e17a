/*
 * Reads the gdp_emoji raw resource as UTF-8 text and parses it with fastjson as a JSON array of
 * Emoji. It returns null when nothing could be read.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.emoji;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.FileUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class EmojiLoader {
    /**
     * 加载emoji文件
     *
     * @param context 上下文
     * @return List<Emoji>
     */
    public static List<Emoji> loadEmojis(Context context) {
        BufferedReader br = null;
        InputStream input = null;
        StringBuilder jsonStr = new StringBuilder();
        try {
            input = context.getResources().openRawResource(R.raw.gdp_emoji);
            br = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped, which is harmless because JSON does not need them
                // between tokens.
                jsonStr.append(line);
            }
        } catch (IOException e) {
            // After an IOException, any text read before the failure is kept and still parsed
            // below.
            Logger.e("EmojiHelper", "loadEmoji error!");
        } finally {
            // Both the stream and the reader are closed in finally, whether or not reading failed.
            FileUtils.closeQuietly(input);
            FileUtils.closeQuietly(br);
        }
        if (jsonStr.length() == 0) {
            // Callers must handle null when the resource is empty or the read failed.
            return null;
        }
        // Malformed JSON makes fastjson throw here, and this method does not catch it.
        return JSON.parseArray(jsonStr.toString(), Emoji.class);
    }
}
