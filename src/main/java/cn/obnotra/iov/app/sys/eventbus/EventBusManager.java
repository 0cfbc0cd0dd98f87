/*
 * Returns the greenrobot EventBus default instance, so every caller posts and registers on one
 * shared bus.
 */
package cn.obnotra.iov.app.sys.eventbus;

import de.greenrobot.event.EventBus;

/**
 * The app-wide event bus; subscribers take events in onEvent/onEventMainThread.
 */
public class EventBusManager {
    public static EventBus global() {
        return EventBus.getDefault();
    }
}
