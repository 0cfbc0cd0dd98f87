package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in endpoints of the app server for a car's navigation addresses (state "naviAddrs", by car
 * id): home and company, the saved common places and the places recommended to the car. Only the
 * car's owner reaches them; ids are unique over all cars. The list asks the app to show at most
 * MAX_NUM common and recommended places.
 */
final class NaviEndpoints {
    static final int CODE_NO_ADDR = 2101;
    static final int MAX_NUM = 4;
    /** By type: 0 home, 1 company; type 2 is the common list. */
    private static final String[] SINGLE = {"home", "company"};

    private NaviEndpoints() {
    }

    static void register(final AppServerStandIn server) {
        server.add("/car/navi/addr/list", true, call -> {
            JsonObject list = addrs(server, call).deepCopy();
            list.addProperty("maxNum", MAX_NUM);
            return list;
        });
        server.add("/car/navi/addr/add", true, call -> {
            JsonObject addrs = addrs(server, call);
            int type = (int) call.num("type", -1);
            JsonElement given = call.params.get("addr");
            if (type < 0 || type > 2 || given == null || !given.isJsonObject()
                    || given.getAsJsonObject().get("lat").getAsDouble() == 0
                    || given.getAsJsonObject().get("lng").getAsDouble() == 0) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "地点信息不全");
            }
            JsonObject addr = given.getAsJsonObject().deepCopy();
            if (call.num("isRecommend", 0) == 1) {
                remove(addrs.getAsJsonArray("recommend"), addr.get("id").getAsLong());
            }
            addr.addProperty("id", nextId(server.state));
            if (type == 2) {
                addrs.getAsJsonArray("common").add(addr);
            } else {
                addrs.add(SINGLE[type], addr);
            }
            return addr.deepCopy();
        });
        server.add("/car/navi/addr/delete", true, call -> {
            JsonObject addrs = addrs(server, call);
            long id = call.num("id", -1);
            int type = (int) call.num("type", -1);
            boolean found = false;
            if (type == 2) {
                found = remove(addrs.getAsJsonArray("common"), id);
            } else if (type == 0 || type == 1) {
                found = addrs.has(SINGLE[type]) && addrs.getAsJsonObject(SINGLE[type]).get("id").getAsLong() == id;
                if (found) {
                    addrs.remove(SINGLE[type]);
                }
            }
            if (!found) {
                throw new AppServerStandIn.Failure(CODE_NO_ADDR, "地点不存在");
            }
            return JsonNull.INSTANCE;
        });
    }

    /** The addresses of the session user's car cid, made empty on first use. */
    private static JsonObject addrs(AppServerStandIn server, AppServerStandIn.Call call) throws AppServerStandIn.Failure {
        String cid = CarEndpoints.ownCar(server, call, "cid").get("cid").getAsString();
        JsonObject all = server.state.getAsJsonObject("naviAddrs");
        if (!all.has(cid)) {
            JsonObject empty = new JsonObject();
            empty.add("common", new JsonArray());
            empty.add("recommend", new JsonArray());
            all.add(cid, empty);
        }
        return all.getAsJsonObject(cid);
    }

    private static boolean remove(JsonArray list, long id) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsLong() == id) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static long nextId(JsonObject state) {
        long max = 0;
        for (Map.Entry<String, JsonElement> car : state.getAsJsonObject("naviAddrs").entrySet()) {
            JsonObject addrs = car.getValue().getAsJsonObject();
            JsonArray all = new JsonArray();
            all.addAll(addrs.getAsJsonArray("common"));
            all.addAll(addrs.getAsJsonArray("recommend"));
            for (String key : SINGLE) {
                if (addrs.has(key)) {
                    all.add(addrs.get(key));
                }
            }
            for (JsonElement e : all) {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
            }
        }
        return max + 1;
    }
}
