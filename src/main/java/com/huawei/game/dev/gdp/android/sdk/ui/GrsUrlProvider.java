/*
 * Builds a map of service endpoint URLs. It asks the GRS client for base addresses under this
 * SDK's package name and a service country. When that throws or returns nothing, it reads the base
 * addresses from a bundled asset JSON instead. It then appends a fixed path per service. getUrls
 * is the public entry and always passes "CN". Each call creates a new GRS client and repeats the
 * lookup, because the resulting map is not kept between calls.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.util.HashMap;
import java.util.Map;

/**
 * GrsUrlProvider class
 */
public class GrsUrlProvider {
    /**
     * Holds the value most recently returned by getDefaultUrl; it starts as an empty string.
     */
    private String lastUrl = "";

    /**
     * Obtain the url information from the GRS service.
     * @param context context
     * @param srvCode service country code
     * @return service URL map
     */
    private Map<String, String> fetchUrls(Context context, String srvCode) {
        Map<String, String> grsUrls = new HashMap<>();
        Map<String, String> siteUrls = new HashMap<>();
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(srvCode);
            GrsClient grsClient = new GrsClient(context, grsBaseInfo);
            // Every Throwable is caught, not only exceptions, so a GRS failure never leaves this
            // method; grsUrls becomes null so the fallback below runs.
            grsUrls = grsClient.synGetGrsUrls(getSdkPackage());
        } catch (Throwable t) {
            Logger.e("GdpGrsClient", "GameMomentSDK Get url from GRS_SDK error: " + t.toString());
            grsUrls = null;
        }
        // An empty or failed GRS answer falls back to the addresses bundled in the asset file, one
        // lookup per service key.
        if (ListUtils.isEmpty(grsUrls)) {
            Logger.i("GdpGrsClient", "GameMomentSDK Get url is default url");
            grsUrls = new HashMap<>();
            // Each key is read on its own, so the asset file is opened and parsed once per key,
            // eleven times in all; a key absent from the file gives "".
            grsUrls.put("CARDSERVER", getDefaultUrl(context,"CARDSERVER"));
            grsUrls.put("AGCAUTH", getDefaultUrl(context,"AGCAUTH"));
            grsUrls.put("GXES", getDefaultUrl(context,"GXES"));
            grsUrls.put("JFAS", getDefaultUrl(context,"JFAS"));
            grsUrls.put("LAYOUTSERVICE", getDefaultUrl(context,"LAYOUTSERVICE"));
            grsUrls.put("HAURL", getDefaultUrl(context,"HAURL"));
            grsUrls.put("GOPENUSER", getDefaultUrl(context,"GOPENUSER"));
            grsUrls.put("GOPENTOKEN", getDefaultUrl(context,"GOPENTOKEN"));
            grsUrls.put("USERINFO", getDefaultUrl(context,"USERINFO"));
            grsUrls.put("WEB", getDefaultUrl(context,"WEB"));
            grsUrls.put("PRIVACY", getDefaultUrl(context,"PRIVACY"));
        }

        // The path is appended by string concatenation to whatever base is present, so a key
        // missing from a non-empty GRS answer yields "null" followed by the path, e.g.
        // "null/hwmarket/api/".
        siteUrls.put("CARDSERVER", grsUrls.get("CARDSERVER") + "/hwmarket/api/");
        siteUrls.put("AGCAUTH", grsUrls.get("AGCAUTH") + "/agc/apigw/oauth2/v1/token");
        siteUrls.put("GXES", grsUrls.get("GXES") + "/gamex-edge-service/v1/gameXClientApi");
        siteUrls.put("JFAS", grsUrls.get("JFAS") + "/apigateway/client-appgallery");
        siteUrls.put("LAYOUTSERVICE", grsUrls.get("LAYOUTSERVICE") + "/gameserver/api/gbClientApi");
        // HAURL and PRIVACY take the base address unchanged; prefixing "" turns a null value into
        // the string "null" rather than storing null.
        siteUrls.put("HAURL", "" + grsUrls.get("HAURL"));
        siteUrls.put("GOPENUSER", grsUrls.get("GOPENUSER") + "/rest.php");
        siteUrls.put("GOPENTOKEN", grsUrls.get("GOPENTOKEN") + "/rest.php");
        siteUrls.put("USERINFO", grsUrls.get("USERINFO") + "/userCenter/wap_userinfo.html");
        siteUrls.put("WEB", grsUrls.get("WEB") + "/#/app/C10059090");
        siteUrls.put("PRIVACY", "" + grsUrls.get("PRIVACY"));

        // The full finished map is logged, including on the fallback path.
        Logger.i("GdpGrsClient", "GameMomentSDK Get url from GRS_SDK Success!" + siteUrls);
        return siteUrls;
    }

    /**
     * Package-private; passed to synGetGrsUrls as the name under which GRS looks up the service
     * addresses.
     */
    String getSdkPackage() {
        return "com.huawei.game.dev.gdp.android.sdk";
    }

    // Reading JSON from local file
    String getDefaultUrl(Context context, String key){
        // The asset file name is fixed here; JsonUrlReader returns "" on any read or parse
        // failure.
        String readUrl = JsonUrlReader.readDefaultUrl(context, "grs_sdk_global_route_config_gamedevplayersdk.json", key);
        return lastUrl = readUrl;
    }

    /**
     * Obtains the URL of the sub-service.
     *
     * @param context context
     * @return service URL map
     */
    public Map<String, String> getUrls(Context context) {
        // The service country code is fixed to "CN" for every caller.
        return fetchUrls(context, "CN");
    }
}
