/*
 * Implemented by the host activity. Its panels cast their activity to this type to switch to, show
 * or hide one another.
 */
package cn.obnotra.iov.app.drive.listener;

/**
 * A screen with panels that its panels ask to switch.
 */
public interface OnSwitchFragmentListener {
    void switchToNearFragment(String key);

    void switchToKPlayFragment();

    void switchToMapFragment();

    void switchToVoiceFragment();

    void showMapMask();

    void hideVoiceFragment();
}
