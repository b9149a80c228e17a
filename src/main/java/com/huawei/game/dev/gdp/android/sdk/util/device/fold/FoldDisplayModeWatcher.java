package com.huawei.game.dev.gdp.android.sdk.util.device.fold;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * While its screen lives, follows the hinge angle of a foldable device (the sensor by which
 * ScreenUtils2.isFoldScreen knows one) and tells a {@link FoldDisplayModeListener} each change of
 * display mode: 1 (full) when opened to {@link #FULL_ANGLE} degrees or more, 2 (main) when folded
 * further. A device without the sensor reports nothing.
 */
public class FoldDisplayModeWatcher implements DefaultLifecycleObserver, SensorEventListener {
    private static final float FULL_ANGLE = 90f;

    private final SensorManager sensorManager;

    private final Sensor hinge;

    private final FoldDisplayModeListener listener = new FoldDisplayModeListener();

    private int displayMode;

    public FoldDisplayModeWatcher(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        hinge = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        if (hinge != null) {
            sensorManager.registerListener(this, hinge, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (hinge != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int mode = event.values[0] >= FULL_ANGLE ? 1 : 2;
        if (mode != displayMode) {
            displayMode = mode;
            listener.onScreenDisplayModeChange(mode);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
