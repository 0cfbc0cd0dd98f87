package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Stand-in endpoints of what the app reports for its user: the app and device it runs, his last
 * position, his contacts, his organisation's build, and the app's action log (the statistics
 * host). Each is kept on the user in the state; the log grows by what each upload brings.
 */
final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(final AppServerStandIn server) {
        server.add("/user/appinfo/report", true, call -> keep(server, call, "appInfo",
                pick(call.params, "appVersion", "versionCode", "osVersion", "model", "appToken")));
        server.add("/user/location/update", true, call -> {
            JsonObject location = pick(call.params, "time", "lat", "lng", "direction");
            if (location.get("lat").getAsDouble() == 0 && location.get("lng").getAsDouble() == 0) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "无效的位置");
            }
            return keep(server, call, "location", location);
        });
        server.add("/user/contacts/sync", true, call -> keep(server, call, "contacts",
                call.params.getAsJsonArray("contacts").deepCopy()));
        server.add("/common/customized/data", true, call -> keep(server, call, "customized",
                pick(call.params, "channel", "packageName")));
        server.add("/stats/action/upload", true, call -> {
            JsonObject user = server.checkSession(call);
            if (!user.has("stats")) {
                user.add("stats", new JsonArray());
            }
            user.getAsJsonArray("stats").addAll(call.params.getAsJsonArray("events"));
            JsonObject answer = new JsonObject();
            answer.addProperty("count", user.getAsJsonArray("stats").size());
            return answer;
        });
    }

    private static JsonElement keep(AppServerStandIn server, AppServerStandIn.Call call, String key, JsonElement value)
            throws AppServerStandIn.Failure {
        server.checkSession(call).add(key, value);
        return JsonNull.INSTANCE;
    }

    private static JsonObject pick(JsonObject from, String... keys) throws AppServerStandIn.Failure {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (!from.has(key)) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "缺少参数" + key);
            }
            out.add(key, from.get(key).deepCopy());
        }
        return out;
    }
}
