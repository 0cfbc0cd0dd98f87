package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in endpoints of the session user's own cars beyond their details: the car license picture
 * and its review state, the car events (车账) with their targets worked out from the car's dates and
 * mileage, the total mileage, binding a device, and the list of the user's cars. Targets warn
 * within 30 days or 500 km of being due.
 */
final class MyCarEndpoints {
    static final int CODE_DEVICE_TAKEN = 2003;
    static final int CODE_INFO_INCOMPLETE = 2004;
    private static final int WARN_DAYS = 30;
    private static final double WARN_KM = 500;
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy/MM");

    private MyCarEndpoints() {
    }

    static void register(final AppServerStandIn server) {
        final JsonObject state = server.state;
        server.add("/car/license/upload", true, call -> {
            JsonObject car = CarEndpoints.ownCar(server, call, "cid");
            if (!server.isStoredFile(call.str("pic"))) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "行驶证照片未上传");
            }
            car.addProperty("licensepic", call.str("pic"));
            car.addProperty("licensestate", 1);
            if (car.get("verify").getAsInt() == 0) {
                car.addProperty("verify", 1);
            }
            return null;
        });
        server.add("/car/license/state", true, call -> {
            JsonObject car = CarEndpoints.ownCar(server, call, "cid");
            JsonObject out = new JsonObject();
            out.addProperty("license_verify_state", car.has("licensestate") ? car.get("licensestate").getAsInt() : 0);
            return out;
        });
        server.add("/car/event/list", true, call -> events(state, CarEndpoints.ownCar(server, call, "cid"), call));
        server.add("/car/event/open", true, call -> {
            JsonObject car = CarEndpoints.ownCar(server, call, "cid");
            for (String key : new String[]{"mile", "mlast", "mmile", "register", "insure"}) {
                if (str(car, key).isEmpty()) {
                    throw new AppServerStandIn.Failure(CODE_INFO_INCOMPLETE, "请先完善车辆信息");
                }
            }
            car.addProperty("eventopen", 1);
            return null;
        });
        server.add("/car/mileage", true, call -> {
            JsonObject car = CarEndpoints.ownCar(server, call, "cid");
            long mile = call.num("mile", -1);
            if (mile < 0) {
                throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "里程格式不正确");
            }
            car.addProperty("mile", String.valueOf(mile));
            return null;
        });
        server.add("/car/device/bind", true, call -> {
            JsonObject car = CarEndpoints.ownCar(server, call, "cid");
            String din = call.required("din");
            String dsn = call.required("dsn");
            for (JsonElement e : state.getAsJsonArray("cars")) {
                if (e != car && din.equals(str(e.getAsJsonObject(), "din"))) {
                    throw new AppServerStandIn.Failure(CODE_DEVICE_TAKEN, "该设备已绑定其他车辆");
                }
            }
            car.addProperty("din", din);
            car.addProperty("dsn", dsn);
            return carInfo(car);
        });
        server.add("/car/my/list", true, call -> {
            String userId = server.checkSession(call).get("userId").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("cars")) {
                if (userId.equals(str(e.getAsJsonObject(), "uid"))) {
                    out.add(carInfo(e.getAsJsonObject()));
                }
            }
            return out;
        });
    }

    /** A stored car as the app's car caches keep it. */
    static JsonObject carInfo(JsonObject car) {
        JsonObject out = new JsonObject();
        out.add("carId", car.get("cid"));
        out.add("userId", car.get("uid"));
        out.add("nickname", car.get("name"));
        out.add("plateNum", car.get("plate"));
        out.add("deviceId", car.get("din"));
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The open flag and mileage; once opened, the targets and a page of events, newest first. */
    private static JsonObject events(JsonObject state, JsonObject car, AppServerStandIn.Call call)
            throws AppServerStandIn.Failure {
        int page = (int) call.num("page", 1);
        int size = (int) call.num("size", 10);
        if (page < 1 || size < 1) {
            throw new AppServerStandIn.Failure(AppServerStandIn.CODE_BAD_REQUEST, "分页参数错误");
        }
        boolean open = car.has("eventopen") && car.get("eventopen").getAsInt() == 1;
        double mile = str(car, "mile").isEmpty() ? 0 : Double.parseDouble(str(car, "mile"));
        JsonObject out = new JsonObject();
        out.addProperty("open", open ? 1 : 0);
        out.addProperty("mile", (int) mile);
        if (!open) {
            return out;
        }
        LocalDate today = LocalDate.now();
        LocalDate soon = today.plusDays(WARN_DAYS);
        JsonArray targets = new JsonArray();
        String insure = str(car, "bxexpiretime");
        LocalDate insureDue = insure.isEmpty() ? null : LocalDate.parse(insure);
        targets.add(target(3, insure.replace('-', '/'), insureDue != null && insureDue.isBefore(soon)));
        LocalDate annual = annualDue(str(car, "register"), today);
        targets.add(target(2, annual == null ? "" : annual.format(MONTH), annual != null && annual.isBefore(soon)));
        String last = str(car, "mlast");
        String interval = str(car, "mmile");
        long next = last.isEmpty() || interval.isEmpty() ? -1
                : (long) (Double.parseDouble(last) + Double.parseDouble(interval));
        targets.add(target(4, next < 0 ? "" : String.valueOf(next), next >= 0 && mile >= next - WARN_KM));
        out.add("page0", targets);
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("carevents")) {
            if (car.get("cid").equals(e.getAsJsonObject().get("cid"))) {
                events.add(e.getAsJsonObject());
            }
        }
        events.sort(Comparator.comparingLong((JsonObject e) -> e.get("time").getAsLong()).reversed());
        out.add("event", CarEndpoints.page(events, page, size));
        return out;
    }

    private static JsonObject target(int type, String next, boolean warn) {
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("next", next);
        out.addProperty("warn", warn ? 1 : 0);
        return out;
    }

    /** The next annual inspection: every 2 years in a car's first 6 years, then every year; due for the whole month. */
    private static LocalDate annualDue(String register, LocalDate today) {
        if (register.isEmpty()) {
            return null;
        }
        LocalDate first = LocalDate.parse(register);
        LocalDate due = first.plusYears(2);
        while (due.isBefore(today.withDayOfMonth(1))) {
            due = due.plusYears(ChronoUnit.YEARS.between(first, due) < 6 ? 2 : 1);
        }
        return due;
    }
}
