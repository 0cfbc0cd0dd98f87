/*
 * Turns rotation-vector readings into a compass heading and reports it to one listener. start
 * registers for the sensor at UI rate and stop unregisters. The listener may be set or changed at
 * any time, because it is read on each reading. A device without the sensor gets no readings and
 * no error.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The device heading (0-360 degrees from north) from the rotation-vector sensor; a listener hears
 * of each change of a degree or more.
 */
public class KartorSensorManager {

    public interface OnOrientationListener {
        void onOrientationChanged(float heading);
    }

    private final SensorManager mSensorManager;
    private OnOrientationListener mListener;
    /**
     * -1 means no heading yet, so the first reading is always reported.
     */
    private float mLastHeading = -1;
    private final float[] mRotation = new float[9];
    private final float[] mOrientation = new float[3];

    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorManager.getRotationMatrixFromVector(mRotation, event.values);
            SensorManager.getOrientation(mRotation, mOrientation);
            // getOrientation gives azimuth in radians from -π to π; adding 360 and taking the
            // remainder maps it to 0-360, e.g. -90° becomes 270°.
            float heading = (float) ((Math.toDegrees(mOrientation[0]) + 360) % 360);
            // A smaller change is dropped without updating mLastHeading, so a slow drift is
            // reported once it adds up to a degree.
            if (mLastHeading < 0 || Math.abs(heading - mLastHeading) >= 1) {
                mLastHeading = heading;
                if (mListener != null) {
                    mListener.onOrientationChanged(heading);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public KartorSensorManager(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mListener = listener;
    }

    public void start() {
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
    }
}
