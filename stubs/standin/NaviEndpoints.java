package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in endpoints of a car's navigation places: home, company, the saved common places and the
 * places it often goes to. Adding sets home (type 0) or company (1) or saves a common place (2)
 * with a new id, and a place saved from the recommended ones (from 1, by its id) leaves them; deleting
 * clears home or company or removes the common place with the given id.
 */
final class NaviEndpoints {
    static final int MAX_NUM = 5;

    private NaviEndpoints() {
    }

    static void register(final AppServerStandIn server) {
        server.add("/car/navi/addr/list", true, call -> {
            JsonObject places = places(server, call).deepCopy();
            places.remove("cid");
            places.addProperty("maxNum", MAX_NUM);
            return places;
        });
        server.add("/car/navi/addr/add", true, call -> {
            JsonObject places = places(server, call);
            JsonObject addr = call.params.getAsJsonObject("addr").deepCopy();
            long sourceId = addr.has("id") ? addr.get("id").getAsLong() : -1;
            addr.addProperty("id", nextId(server.state));
            int type = type(call);
            if (type == 2) {
                places.getAsJsonArray("common").add(addr);
                if ("1".equals(call.str("from"))) {
                    removeById(places.getAsJsonArray("recommend"), sourceId);
                }
            } else {
                places.add(type == 0 ? "home" : "company", addr);
            }
            return addr;
        });
        server.add("/car/navi/addr/delete", true, call -> {
            JsonObject places = places(server, call);
            int type = type(call);
            if (type == 2) {
                if (!removeById(places.getAsJsonArray("common"), call.num("id", -1))) {
                    throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "地点不存在");
                }
                return JsonNull.INSTANCE;
            }
            places.add(type == 0 ? "home" : "company", JsonNull.INSTANCE);
            return JsonNull.INSTANCE;
        });
    }

    /** The car's places, made empty on first use; the car must be the user's. */
    private static JsonObject places(AppServerStandIn server, AppServerStandIn.Call call) throws AppServerStandIn.Failure {
        String cid = CarEndpoints.ownCar(server, call, "cid").get("cid").getAsString();
        JsonArray all = server.state.getAsJsonArray("naviAddrs");
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("cid").getAsString().equals(cid)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject places = new JsonObject();
        places.addProperty("cid", cid);
        places.add("home", JsonNull.INSTANCE);
        places.add("company", JsonNull.INSTANCE);
        places.add("common", new JsonArray());
        places.add("recommend", new JsonArray());
        all.add(places);
        return places;
    }

    private static int type(AppServerStandIn.Call call) throws AppServerStandIn.Failure {
        int type = (int) call.num("type", -1);
        if (type < 0 || type > 2) {
            throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "不支持的地点类型" + type);
        }
        return type;
    }

    private static long nextId(JsonObject state) {
        long max = 0;
        for (JsonElement car : state.getAsJsonArray("naviAddrs")) {
            for (Map.Entry<String, JsonElement> e : car.getAsJsonObject().entrySet()) {
                JsonArray list = new JsonArray();
                if (e.getValue().isJsonObject()) {
                    list.add(e.getValue());
                } else if (e.getValue().isJsonArray()) {
                    list = e.getValue().getAsJsonArray();
                }
                for (JsonElement addr : list) {
                    max = Math.max(max, addr.getAsJsonObject().get("id").getAsLong());
                }
            }
        }
        return max + 1;
    }

    private static boolean removeById(JsonArray places, long id) {
        for (Iterator<JsonElement> it = places.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsLong() == id) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
