package standin;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Stand-in endpoints of the app server's common data: the dynamic-domain config, which names this
 * stand-in for every host and the command-channel stand-in's port; file uploads (an IMAGE must
 * be a JPEG or PNG), kept and served back by the server; the newest app version, given to an app
 * older than it; and which tone each prompt plays.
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
        server.add("/common/upload", true, call -> {
            String type = call.required("type");
            if (call.file == null || call.file.length == 0) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "缺少文件");
            }
            if (!"IMAGE".equals(type)) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "不支持的文件类型" + type);
            }
            if (!startsWith(call.file, 0xFF, 0xD8, 0xFF) && !startsWith(call.file, 0x89, 'P', 'N', 'G')) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "文件不是图片");
            }
            JsonObject out = new JsonObject();
            out.addProperty("url", server.storeFile(call.str("fileName"), call.file));
            return out;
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

    private static boolean startsWith(byte[] data, int... magic) {
        for (int i = 0; i < magic.length; i++) {
            if (i >= data.length || (data[i] & 0xFF) != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
