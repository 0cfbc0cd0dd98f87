package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in endpoints of the cars: the brand/series/model catalogue, a user's cars (detail, update,
 * status, condition), other members' cars within a shared group, break-rule records and cities,
 * and driving tracks with their points and statistics (great-circle distances, R = 6371 km; fuel
 * at a fixed 8 L per 100 km). Times are ms; an end of 0 leaves a range open.
 */
final class CarEndpoints {
    static final int CODE_NO_CAR = 2001;
    static final int CODE_NOT_IN_GROUP = 2002;
    private static final int BREAK_RULE_PAGE_SIZE = 10;
    private static final long DAY = 24 * 3600 * 1000L;
    private static final double FUEL_PER_KM = 0.08;
    /** The fields that the stored car shares with CarEntity; the rest (uid, online, status, condition) stay here. */
    private static final List<String> CAR_FIELDS = Arrays.asList("cid", "name", "plate", "owner", "register",
            "engine", "vin", "vfn", "tid", "model", "mile", "mlast", "mmile", "lastmiletime", "insure", "insurance",
            "bxcity", "bxcitycode", "bxexpiretime", "bxlasttime", "gasno", "din", "dsn", "outline", "icon", "wzcode",
            "wzname", "verify", "hasscore", "authscore", "scoredesc");
    private static final String[][] MODULES = {
            {"cid", "plate", "engine", "vin", "vfn", "wzcode", "wzname"},
            {"cid", "mile", "mlast", "mmile", "lastmiletime"},
            {"cid", "register", "insure", "insurance", "bxcity", "bxcitycode", "bxexpiretime", "bxlasttime"}};

    private CarEndpoints() {
    }

    static void register(final AppServerStandIn server) {
        final JsonObject state = server.state;
        server.add("/car/brand/list", false, call -> catalog(state, "brands", null, null, call.str("key")));
        server.add("/car/series/list", false,
                call -> catalog(state, "series", "bid", call.required("bid"), call.str("key")));
        server.add("/car/model/list", false,
                call -> catalog(state, "models", "tid", call.required("tid"), call.str("key")));

        server.add("/car/detail", true, call -> {
            JsonObject car = ownCar(server, call, "carId");
            String mt = call.str("mt");
            if (mt == null || mt.isEmpty()) {
                return pick(car, CAR_FIELDS.toArray(new String[0]));
            }
            if (!mt.matches("[123]")) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "不支持的模块" + mt);
            }
            return pick(car, MODULES[Integer.parseInt(mt) - 1]);
        });
        server.add("/car/update", true, call -> update(state, ownCar(server, call, "cid"), call));
        server.add("/car/home/detail", true,
                call -> pick(ownCar(server, call, "carId"), "cid", "name", "plate", "model", "mile", "online"));
        server.add("/car/other/detail", true,
                call -> pick(groupCar(server, call), "cid", "uid", "name", "plate", "model", "mile", "online"));
        server.add("/car/home/status", true, call -> ownCar(server, call, "carId").get("status").deepCopy());
        server.add("/car/other/status", true, call -> groupCar(server, call).get("status").deepCopy());
        server.add("/car/condition", true, call -> {
            JsonObject condition = ownCar(server, call, "carId").getAsJsonObject("condition").deepCopy();
            int faults = 0;
            for (JsonElement item : condition.getAsJsonArray("items")) {
                faults += item.getAsJsonObject().get("state").getAsInt() != 0 ? 1 : 0;
            }
            condition.addProperty("score", Math.max(0, 100 - 10 * faults));
            return condition;
        });

        server.add("/car/breakrule/list", true, call -> breakRules(state, ownCar(server, call, "cid"), call));
        server.add("/car/breakrule/cities", false, call -> state.getAsJsonArray("provinces").deepCopy());
        server.add("/car/cities", false, call -> {
            JsonArray cities = new JsonArray();
            for (JsonElement p : state.getAsJsonArray("provinces")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject().deepCopy();
                    city.addProperty("province", p.getAsJsonObject().get("name").getAsString());
                    cities.add(city);
                }
            }
            return cities;
        });

        server.add("/car/track/list", true, call -> trackList(state, ownCar(server, call, "cid"), call));
        server.add("/car/track/points", true, call -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : carPoints(state, ownCar(server, call, "cid"), call, false)) {
                out.add(p);
            }
            return out;
        });
        server.add("/car/track/merge/points", true, call -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : carPoints(state, ownCar(server, call, "cid"), call, true)) {
                out.add(p);
            }
            return out;
        });
        server.add("/car/track/info", true, call -> {
            JsonObject track = ownTrack(server, call);
            List<List<JsonObject>> segments = new ArrayList<>();
            segments.add(points(track, call.num("start", 0), call.num("end", 0)));
            JsonObject stats = stats(segments);
            stats.remove("count");
            stats.addProperty("traceid", track.get("traceid").getAsString());
            return stats;
        });
        server.add("/car/track/merge/statistics", true, call -> {
            String cid = ownTrack(server, call).get("cid").getAsString();
            List<List<JsonObject>> segments = new ArrayList<>();
            for (JsonElement t : state.getAsJsonArray("tracks")) {
                if (cid.equals(t.getAsJsonObject().get("cid").getAsString())) {
                    segments.add(points(t.getAsJsonObject(), call.num("start", 0), call.num("end", 0)));
                }
            }
            return stats(segments);
        });
    }

    /** Items of a catalogue array, those whose key equals value (no filter when key is null) and whose name contains text. */
    private static JsonArray catalog(JsonObject state, String array, String key, String value, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            if ((key == null || value.equals(o.get(key).getAsString()))
                    && (text == null || o.get("name").getAsString().contains(text))) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    private static JsonObject find(JsonObject state, String array, String key, String value) {
        for (JsonElement e : state.getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                out.add(key, from.get(key).deepCopy());
            }
        }
        return out;
    }

    private static JsonObject car(AppServerStandIn server, String cid) throws AppServerStandIn.Failure {
        JsonObject car = find(server.state, "cars", "cid", cid);
        if (car == null) {
            throw new AppServerStandIn.Failure(CODE_NO_CAR, "车辆不存在");
        }
        return car;
    }

    /** The stored car named by param, which must be the session user's. */
    static JsonObject ownCar(AppServerStandIn server, AppServerStandIn.Call call, String param)
            throws AppServerStandIn.Failure {
        String userId = server.checkSession(call).get("userId").getAsString();
        JsonObject car = car(server, call.required(param));
        if (!userId.equals(car.get("uid").getAsString())) {
            throw new AppServerStandIn.Failure(CODE_NO_CAR, "该车辆不属于当前用户");
        }
        return car;
    }

    /** The stored car carId, whose owner and the session user are both members of group groupId. */
    private static JsonObject groupCar(AppServerStandIn server, AppServerStandIn.Call call)
            throws AppServerStandIn.Failure {
        String userId = server.checkSession(call).get("userId").getAsString();
        JsonObject car = car(server, call.required("carId"));
        JsonObject group = find(server.state, "groups", "gid", call.required("groupId"));
        if (group == null) {
            throw new AppServerStandIn.Failure(CODE_NOT_IN_GROUP, "群组不存在");
        }
        JsonArray members = group.getAsJsonArray("members");
        if (!members.contains(car.get("uid")) || !members.contains(new JsonPrimitive(userId))) {
            throw new AppServerStandIn.Failure(CODE_NOT_IN_GROUP, "你和该车主不在同一群组");
        }
        return car;
    }

    /** Stores each sent car field; a new model id also brings its model name. */
    private static JsonObject update(JsonObject state, JsonObject car, AppServerStandIn.Call call)
            throws AppServerStandIn.Failure {
        String opt = call.str("opt");
        if (opt != null && !"2".equals(opt)) {
            throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "不支持的操作" + opt);
        }
        String mile = call.str("mile");
        if (mile != null && !mile.matches("\\d+(\\.\\d+)?")) {
            throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "里程格式不正确");
        }
        String tid = call.str("tid");
        JsonObject model = tid == null ? null : find(state, "models", "mid", tid);
        if (tid != null && model == null) {
            throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "车型不存在");
        }
        for (String key : CAR_FIELDS) {
            if (!key.equals("cid") && call.str(key) != null) {
                car.addProperty(key, call.str(key));
            }
        }
        if (model != null) {
            car.addProperty("model", model.get("name").getAsString());
        }
        return pick(car, CAR_FIELDS.toArray(new String[0]));
    }

    private static JsonObject breakRules(JsonObject state, JsonObject car, AppServerStandIn.Call call)
            throws AppServerStandIn.Failure {
        int page = (int) call.num("page", 1);
        if (page < 1) {
            throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "页码从1开始");
        }
        List<JsonObject> records = new ArrayList<>();
        int fines = 0;
        int points = 0;
        for (JsonElement e : state.getAsJsonArray("breakrules")) {
            JsonObject r = e.getAsJsonObject();
            if (car.get("cid").equals(r.get("cid"))) {
                records.add(r);
                if (r.get("handled").getAsInt() == 0) {
                    fines += r.get("fine").getAsInt();
                    points += r.get("point").getAsInt();
                }
            }
        }
        records.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
        JsonObject out = new JsonObject();
        out.addProperty("total", records.size());
        out.addProperty("page", page);
        out.addProperty("fines", fines);
        out.addProperty("points", points);
        out.add("list", page(records, page, BREAK_RULE_PAGE_SIZE));
        return out;
    }

    private static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(items.size(), page * size); i++) {
            out.add(items.get(i).deepCopy());
        }
        return out;
    }

    /** The car's tracks that began on the day from start (all when start is 0), paged and sorted. */
    private static JsonObject trackList(JsonObject state, JsonObject car, AppServerStandIn.Call call)
            throws AppServerStandIn.Failure {
        long start = call.num("start", 0);
        int page = (int) call.num("page", 1);
        int size = (int) call.num("size", 10);
        long sort = call.num("sort", 0);
        if (page < 1 || size < 1 || sort < 0 || sort > 1) {
            throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "分页或排序参数错误");
        }
        List<JsonObject> tracks = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject();
            List<JsonObject> pts = points(t, 0, 0);
            long begin = pts.isEmpty() ? 0 : pts.get(0).get("time").getAsLong();
            if (!car.get("cid").equals(t.get("cid")) || pts.isEmpty()
                    || (start > 0 && (begin < start || begin >= start + DAY))) {
                continue;
            }
            JsonObject first = pts.get(0);
            JsonObject last = pts.get(pts.size() - 1);
            JsonObject item = new JsonObject();
            item.addProperty("traceid", t.get("traceid").getAsString());
            item.addProperty("start", begin);
            item.addProperty("end", last.get("time").getAsLong());
            List<List<JsonObject>> segments = new ArrayList<>();
            segments.add(pts);
            item.addProperty("mile", stats(segments).get("mile").getAsDouble());
            item.addProperty("slat", first.get("lat").getAsDouble());
            item.addProperty("slng", first.get("lng").getAsDouble());
            item.addProperty("elat", last.get("lat").getAsDouble());
            item.addProperty("elng", last.get("lng").getAsDouble());
            tracks.add(item);
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(t -> t.get("start").getAsLong());
        tracks.sort(sort == 0 ? byStart.reversed() : byStart);
        JsonObject out = new JsonObject();
        out.addProperty("total", tracks.size());
        out.add("list", page(tracks, page, size));
        return out;
    }

    /** The track traceid, which must be of one of the session user's cars. */
    private static JsonObject ownTrack(AppServerStandIn server, AppServerStandIn.Call call)
            throws AppServerStandIn.Failure {
        JsonObject track = find(server.state, "tracks", "traceid", call.required("traceid"));
        if (track == null) {
            throw new AppServerStandIn.Failure(CODE_NO_CAR, "轨迹不存在");
        }
        JsonObject params = call.params.deepCopy();
        params.addProperty("cid", track.get("cid").getAsString());
        ownCar(server, new AppServerStandIn.Call(call.path, params), "cid");
        return track;
    }

    /** Copies of a track's points from start to end, oldest first. */
    private static List<JsonObject> points(JsonObject track, long start, long end) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : track.getAsJsonArray("points")) {
            long time = e.getAsJsonObject().get("time").getAsLong();
            if (time >= start && (end <= 0 || time <= end)) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        out.sort(Comparator.comparingLong(p -> p.get("time").getAsLong()));
        return out;
    }

    /** The points of all the car's tracks from start to end, oldest first; merged ones name their track. */
    private static List<JsonObject> carPoints(JsonObject state, JsonObject car, AppServerStandIn.Call call,
            boolean named) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject();
            if (car.get("cid").equals(t.get("cid"))) {
                for (JsonObject p : points(t, call.num("start", 0), call.num("end", 0))) {
                    if (named) {
                        p.add("traceid", t.get("traceid"));
                    }
                    out.add(p);
                }
            }
        }
        out.sort(Comparator.comparingLong(p -> p.get("time").getAsLong()));
        return out;
    }

    /** Distance, driving time and speeds over segments of points; no distance is counted between segments. */
    private static JsonObject stats(List<List<JsonObject>> segments) {
        double km = 0;
        double max = 0;
        long ms = 0;
        int count = 0;
        for (List<JsonObject> seg : segments) {
            if (seg.isEmpty()) {
                continue;
            }
            count++;
            for (int i = 0; i < seg.size(); i++) {
                max = Math.max(max, seg.get(i).get("speed").getAsDouble());
                if (i > 0) {
                    km += haversine(seg.get(i - 1), seg.get(i));
                }
            }
            ms += seg.get(seg.size() - 1).get("time").getAsLong() - seg.get(0).get("time").getAsLong();
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", count);
        out.addProperty("mile", km);
        out.addProperty("duration", ms / 1000);
        out.addProperty("avgspeed", ms > 0 ? km / (ms / 3600000.0) : 0);
        out.addProperty("maxspeed", max);
        out.addProperty("fuel", km * FUEL_PER_KM);
        return out;
    }

    /** Great-circle distance in km. */
    static double haversine(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
