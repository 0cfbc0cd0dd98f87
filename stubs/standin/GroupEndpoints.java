package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in endpoints of the groups (circles), for their members only: a group with its members and
 * cars, a member's cars in it and message reminder (on unless turned off), leaving it with one's
 * cars (its owner only as the last member), and sharing the position of one's car with a bound
 * device for a time (s; 0 stops). A stored group without cars, shares or reminders has none.
 */
final class GroupEndpoints {
    static final int CODE_OWNER_STAYS = 2005;
    static final int CODE_NOT_SHAREABLE = 2006;

    private GroupEndpoints() {
    }

    static void register(final AppServerStandIn server) {
        server.add("/group/info", true, call -> {
            JsonObject group = memberGroup(server, call);
            JsonObject out = new JsonObject();
            out.add("groupId", group.get("gid"));
            out.add("groupName", group.get("name"));
            out.add("members", group.get("members").deepCopy());
            JsonArray cars = new JsonArray();
            for (JsonElement cid : field(group, "cars", new JsonArray()).getAsJsonArray()) {
                cars.add(MyCarEndpoints.carInfo(CarEndpoints.car(server, cid.getAsString())));
            }
            out.add("cars", cars);
            return out;
        });
        server.add("/group/setting", true, call -> {
            JsonObject group = memberGroup(server, call);
            JsonArray cars = new JsonArray();
            for (JsonElement cid : field(group, "cars", new JsonArray()).getAsJsonArray()) {
                JsonObject car = CarEndpoints.car(server, cid.getAsString());
                if (call.userId().equals(car.get("uid").getAsString())) {
                    cars.add(CarEndpoints.pick(car, "cid", "name", "plate"));
                }
            }
            JsonObject reminds = field(group, "remind", new JsonObject()).getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("cars", cars);
            out.addProperty("remind", reminds.has(call.userId()) ? reminds.get(call.userId()).getAsString() : "1");
            return out;
        });
        server.add("/group/remind", true, call -> {
            JsonObject group = memberGroup(server, call);
            String remind = call.required("remind");
            if (!remind.matches("[01]")) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "提醒设置只能是0或1");
            }
            field(group, "remind", new JsonObject()).getAsJsonObject().addProperty(call.userId(), remind);
            return null;
        });
        server.add("/group/exit", true, call -> {
            JsonObject group = memberGroup(server, call);
            JsonPrimitive userId = new JsonPrimitive(call.userId());
            JsonArray members = group.getAsJsonArray("members");
            if (userId.equals(group.get("owner")) && members.size() > 1) {
                throw new AppServerStandIn.Failure(CODE_OWNER_STAYS, "请先转让群主");
            }
            members.remove(userId);
            JsonArray cars = field(group, "cars", new JsonArray()).getAsJsonArray();
            for (int i = cars.size() - 1; i >= 0; i--) {
                if (userId.equals(CarEndpoints.car(server, cars.get(i).getAsString()).get("uid"))) {
                    field(group, "shares", new JsonObject()).getAsJsonObject().remove(cars.remove(i).getAsString());
                }
            }
            field(group, "remind", new JsonObject()).getAsJsonObject().remove(call.userId());
            return null;
        });
        server.add("/group/car/share", true, call -> {
            JsonObject group = memberGroup(server, call);
            JsonObject car = CarEndpoints.ownCar(server, call, "cid");
            long time = call.num("time", -1);
            if (!field(group, "cars", new JsonArray()).getAsJsonArray().contains(car.get("cid"))) {
                throw new AppServerStandIn.Failure(CODE_NOT_SHAREABLE, "车辆未加入该群组");
            }
            if (car.get("din").getAsString().isEmpty()) {
                throw new AppServerStandIn.Failure(CODE_NOT_SHAREABLE, "车辆未绑定设备");
            }
            if (time < 0) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "共享时长不正确");
            }
            JsonObject shares = field(group, "shares", new JsonObject()).getAsJsonObject();
            shares.remove(car.get("cid").getAsString());
            if (time > 0) {
                shares.addProperty(car.get("cid").getAsString(), System.currentTimeMillis() + time * 1000);
            }
            return null;
        });
        server.add("/group/car/positions", true, call -> {
            JsonObject shares = field(memberGroup(server, call), "shares", new JsonObject()).getAsJsonObject();
            JsonArray out = new JsonArray();
            for (String cid : shares.keySet()) {
                if (shares.get(cid).getAsLong() > System.currentTimeMillis()) {
                    JsonObject position = CarEndpoints.pick(CarEndpoints.car(server, cid).getAsJsonObject("status"),
                            "lat", "lng", "head");
                    position.addProperty("cid", cid);
                    out.add(position);
                }
            }
            return out;
        });
    }

    /** The group gid, of which the session user must be a member. */
    private static JsonObject memberGroup(AppServerStandIn server, AppServerStandIn.Call call)
            throws AppServerStandIn.Failure {
        JsonPrimitive userId = server.checkSession(call).getAsJsonPrimitive("userId");
        JsonObject group = CarEndpoints.find(server.state, "groups", "gid", call.required("gid"));
        if (group == null || !group.getAsJsonArray("members").contains(userId)) {
            throw new AppServerStandIn.Failure(CarEndpoints.CODE_NOT_IN_GROUP, "你不在该群组");
        }
        return group;
    }

    /** The group's field key, added as empty when missing. */
    private static JsonElement field(JsonObject group, String key, JsonElement empty) {
        if (!group.has(key)) {
            group.add(key, empty);
        }
        return group.get(key);
    }
}
