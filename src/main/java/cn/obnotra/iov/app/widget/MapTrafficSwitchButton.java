/*
 * Keeps a map's traffic layer in step with the check box. Every checked change is passed to the
 * map manager, and setMapManager pushes the current state once, so a box checked before the map
 * existed still takes effect.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.obnotra.iov.app.bmap.KartorMapManager;

/**
 * The map's traffic switch: checked shows the traffic layer. It works through its checked state,
 * so a screen may set its own click listener.
 */
public class MapTrafficSwitchButton extends CheckBox {
    private KartorMapManager mMapManager;

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made before setMapManager is kept only in the checked state, and
                // setMapManager applies it later.
                if (mMapManager != null) {
                    mMapManager.setTrafficEnabled(isChecked);
                }
            }
        });
    }

    public void setMapManager(KartorMapManager mapManager) {
        mMapManager = mapManager;
        mapManager.setTrafficEnabled(isChecked());
    }
}
