/*
 * Holds a cached car's ids, names and device data as public fields, with helpers that test
 * ownership, device binding and device type and pick a display name.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

/**
 * A car as the local caches keep it: the user's own cars and the cars of the groups the user is in.
 */
public class CarInfo {
    public static final int DEVICE_TYPE_ENTERPRISE = 2;

    public String carId;
    /** the owner */
    public String userId;
    public String nickname;
    public String plateNum;
    public String deviceId;
    public int deviceType;

    public boolean isMyCar(String userId) {
        // A null userId argument gives false instead of throwing.
        return userId != null && userId.equals(this.userId);
    }

    public boolean isCarDeviceBound() {
        return !TextUtils.isEmpty(deviceId);
    }

    public boolean isCarDeviceTypeEnterprise() {
        return deviceType == DEVICE_TYPE_ENTERPRISE;
    }

    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? plateNum : nickname;
    }

    /**
     * The nickname with the plate in brackets, or the plate alone.
     */
    public String getDisplayNameWithBracket() {
        // Example: nickname "Blue" and plate "A123" give "Blue(A123)"; an empty nickname gives
        // "A123", and a null plate shows as "null" in the brackets.
        return TextUtils.isEmpty(nickname) ? plateNum : nickname + "(" + plateNum + ")";
    }
}
