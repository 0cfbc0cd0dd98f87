/*
 * Caches each user's groups in memory by user id, then group id, as the server sent them. Saving
 * replaces a group whole, deleting drops it, and getCarListInGroup reads the cars a kept group
 * holds. Every method locks the instance, so saves, deletes and reads never interleave.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups (circles) of each user, as the server last sent them.
 */
public class GroupData {
    private final Map<String, Map<String, GroupInfo>> mGroups = new HashMap<>();

    public synchronized GroupInfo getGroupInfo(String userId, String groupId) {
        Map<String, GroupInfo> groups = mGroups.get(userId);
        return groups == null ? null : groups.get(groupId);
    }

    public synchronized void saveGroupInfo(String userId, GroupInfo group) {
        Map<String, GroupInfo> groups = mGroups.get(userId);
        if (groups == null) {
            groups = new HashMap<>();
            mGroups.put(userId, groups);
        }
        groups.put(group.groupId, group);
    }

    public synchronized void deleteGroupInfo(String userId, String groupId) {
        Map<String, GroupInfo> groups = mGroups.get(userId);
        if (groups != null) {
            groups.remove(groupId);
        }
    }

    /**
     * The cars added to the group, the user's own among them only when includeMine; null while the
     * group is not kept.
     */
    public synchronized List<CarInfo> getCarListInGroup(String userId, String groupId, boolean includeMine) {
        // getGroupInfo is synchronized as well; Java locks are reentrant, so this nested call
        // takes the held lock again without blocking.
        GroupInfo group = getGroupInfo(userId, groupId);
        if (group == null || group.cars == null) {
            return null;
        }
        // A new list is made each call, so changing it leaves group.cars as it is; the CarInfo
        // objects themselves are shared, not copied.
        List<CarInfo> cars = new ArrayList<>();
        for (CarInfo car : group.cars) {
            if (includeMine || !car.isMyCar(userId)) {
                cars.add(car);
            }
        }
        return cars;
    }
}
