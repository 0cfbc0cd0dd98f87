/*
 * Caches car records in memory by user id, then car id. saveCarInfos fills a user's inner map,
 * creating it on first use, and getCarInfo reads it. Both are synchronized, so the two map levels
 * always change together.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.CarInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cars each user has seen: their own and those of their groups, by car id.
 */
public class CarData {
    private final Map<String, Map<String, CarInfo>> mCars = new HashMap<>();

    public synchronized CarInfo getCarInfo(String userId, String carId) {
        Map<String, CarInfo> cars = mCars.get(userId);
        return cars == null ? null : cars.get(carId);
    }

    /**
     * Adds the cars, or replaces those already kept.
     */
    public synchronized void saveCarInfos(String userId, List<CarInfo> cars) {
        Map<String, CarInfo> kept = mCars.get(userId);
        if (kept == null) {
            kept = new HashMap<>();
            mCars.put(userId, kept);
        }
        for (CarInfo car : cars) {
            // A car id already kept is replaced by the later record.
            kept.put(car.carId, car);
        }
    }
}
