package standin;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Stand-in endpoints of the app server's common data: the dynamic-domain config, which names this
 * stand-in for every host and the command-channel stand-in's port; the newest app version, given
 * to an app older than it; and which tone each prompt plays.
 */
final class CommonEndpoints {
    private CommonEndpoints() {
    }

    static void register(final AppServerStandIn server) {
        server.add("/dynamicdomain/config", false, call -> {
            JsonObject config = new JsonObject();
            for (String host : new String[]{"appServer", "appView", "resource", "appCarPort", "kartorStats",
                    "appCrawler", "appSignature", "serviceMall", "serviceKeap", "carReport", "discover"}) {
                config.addProperty(host, server.getBaseUrl());
            }
            config.addProperty("cmdChannelHost", "127.0.0.1");
            config.addProperty("cmdChannelPort", server.getCmdChannelPort());
            return config;
        });
        server.add("/common/app/version", false, call -> {
            JsonObject newest = server.state.getAsJsonObject("appVersion");
            if (call.num("versionCode", 0) >= newest.get("versionCode").getAsLong()) {
                return JsonNull.INSTANCE;
            }
            return newest.deepCopy();
        });
        server.add("/common/sound/list", false, call -> server.state.getAsJsonArray("sounds").deepCopy());
    }
}
