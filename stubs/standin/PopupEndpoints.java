package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in endpoints of the popup messages: each message belongs to one user and carries a read
 * flag; the list gives the user's unread ones, oldest first, and read marks his given ones read.
 */
final class PopupEndpoints {
    private PopupEndpoints() {
    }

    static void register(final AppServerStandIn server) {
        final JsonArray messages = server.state.getAsJsonArray("popupMessages");
        server.add("/popup/message/list", true, call -> {
            String userId = call.userId();
            JsonArray unread = new JsonArray();
            for (JsonElement e : messages) {
                JsonObject message = e.getAsJsonObject();
                if (message.get("uid").getAsString().equals(userId) && !message.get("read").getAsBoolean()) {
                    JsonObject out = message.deepCopy();
                    out.remove("uid");
                    out.remove("read");
                    unread.add(out);
                }
            }
            return unread;
        });
        server.add("/popup/message/read", true, call -> {
            Set<String> ids = new HashSet<>();
            for (JsonElement id : call.params.getAsJsonArray("msgIds")) {
                ids.add(id.getAsString());
            }
            for (JsonElement e : messages) {
                JsonObject message = e.getAsJsonObject();
                if (message.get("uid").getAsString().equals(call.userId()) && ids.contains(message.get("msgId").getAsString())) {
                    message.addProperty("read", true);
                }
            }
            return JsonNull.INSTANCE;
        });
    }
}
