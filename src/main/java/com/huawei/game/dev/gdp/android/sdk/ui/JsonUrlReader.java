/*
 * Reads a JSON asset and returns one service key's address. It searches the first services entry
 * for a serving whose countryOrAreaGroup is "DR1". Any failure is logged and yields an empty
 * string.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonUrlReader {

    // load url data from local file
    private static String readAssetJson(Context context, String fileName) throws IOException {
        // The buffer is sized by available() and filled by a single read call; the byte count that
        // read returns is only logged.
        InputStream is = context.getAssets().open(fileName);
        int size = is.available();
        byte[] buffer = new byte[size];
        int code = is.read(buffer);
        Logger.i("JsonPareUrl", "loadJSONFromAsset code:" + code);
        is.close();
        // The bytes are decoded as UTF-8.
        return new String(buffer, "UTF-8");
    }

    // parsing JSON from url-data-string at field (key) according to "countryOrAreaGroup":"DR1", to find address
    public static String readDefaultUrl(Context context, String fileName, String key) {
        String url = "";
        try {
            String jsonString = readAssetJson(context, fileName);
            JSONObject json = new JSONObject(jsonString);
            JSONArray jsArray = json.getJSONArray("services");
            // Only the first element of services is searched; an empty array throws and so yields
            // "".
            JSONArray jsonServing = jsArray.getJSONObject(0).getJSONArray("servings");
            for (int i = 0; i < jsonServing.length(); i++) {
                JSONObject temObj = jsonServing.getJSONObject(i);
                // The loop does not stop at a match, so when several servings match, the last
                // one's address is returned.
                if(TextUtils.equals("DR1", temObj.getString("countryOrAreaGroup"))){
                    JSONObject addressObject = temObj.getJSONObject("addresses");
                    // getString throws when the key is absent, which the catch below turns into
                    // "".
                    url = addressObject.getString(key);
                }
            }
        } catch (Exception e) {
            Logger.w("JsonPareUrl", "Failed to obtain the default url.");
        }
        return url;
    }
}
