package com.zalrevex.watchshop.widget.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 陀螺仪管理: listens to the gyroscope while a screen has registered, integrates the turn
 *          rate into a tilt clamped to ±{@link #MAX_ROTATE_RADIAN}, and hands it to the
 *          {@link GyroscopeImageView}s on screen as a progress from -1 to 1 on each axis
 */
public final class GyroscopeManager implements SensorEventListener {

    /** 最大倾斜弧度, the tilt at which an image reaches its edge */
    private static final double MAX_ROTATE_RADIAN = Math.PI / 9;
    /** 纳秒转秒 */
    private static final float NS2S = 1.0f / 1000000000.0f;

    private static volatile GyroscopeManager sInstance;

    private final List<GyroscopeImageView> mViews = new ArrayList<>();
    private SensorManager mSensorManager;
    private long mLastTimestamp;
    private double mRotateRadianX;
    private double mRotateRadianY;

    private GyroscopeManager() {}

    public static GyroscopeManager getInstance() {
        if (sInstance == null) {
            synchronized (GyroscopeManager.class) {
                if (sInstance == null) {
                    sInstance = new GyroscopeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册陀螺仪监听; a device without a gyroscope leaves the images still
     */
    public void register(Context context) {
        if (mSensorManager != null) {
            return;
        }
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor == null) {
            return;
        }
        mSensorManager = sensorManager;
        mLastTimestamp = 0;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * 注销陀螺仪监听
     */
    public void unregister(Context context) {
        if (mSensorManager == null) {
            return;
        }
        mSensorManager.unregisterListener(this);
        mSensorManager = null;
    }

    void addView(GyroscopeImageView view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
        view.updateProgress((float) (mRotateRadianY / MAX_ROTATE_RADIAN), (float) (mRotateRadianX / MAX_ROTATE_RADIAN));
    }

    void removeView(GyroscopeImageView view) {
        mViews.remove(view);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        if (mLastTimestamp == 0) {
            mLastTimestamp = event.timestamp;
            return;
        }
        float dT = (event.timestamp - mLastTimestamp) * NS2S;
        mLastTimestamp = event.timestamp;
        // values are turn rates in rad/s around the x and y axes
        mRotateRadianX = clamp(mRotateRadianX + event.values[0] * dT);
        mRotateRadianY = clamp(mRotateRadianY + event.values[1] * dT);
        float progressX = (float) (mRotateRadianY / MAX_ROTATE_RADIAN);
        float progressY = (float) (mRotateRadianX / MAX_ROTATE_RADIAN);
        for (GyroscopeImageView view : new ArrayList<>(mViews)) {
            view.updateProgress(progressX, progressY);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    private static double clamp(double radian) {
        return Math.max(-MAX_ROTATE_RADIAN, Math.min(MAX_ROTATE_RADIAN, radian));
    }
}
