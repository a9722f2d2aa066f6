/*
 * Turns accelerometer readings into shake events. start registers for readings, each reading is
 * reduced to its strength in g, and a strong reading calls the listener unless one was reported
 * within the last second. stop unregisters, so only a started manager reports shakes.
 */
package com.lt.shakeme.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇监听: reports a shake once the acceleration passes the threshold, at most once per
 * interval, so one shake of the phone counts once.
 */
public class ShakeManager implements SensorEventListener {

	/**
	 * In units of gravity: a phone lying still reads 1.
	 */
	private static final float THRESHOLD = 2f;
	/**
	 * Milliseconds, measured on the SystemClock.elapsedRealtime clock used in onSensorChanged.
	 */
	private static final long INTERVAL = 1000;

	private SensorManager sensorManager;
	private ShakeListener listener;
	/**
	 * Starting one interval in the past lets the first strong reading pass the time check: now
	 * minus -1000 is greater than 1000 for any positive now.
	 */
	private long lastShake = -INTERVAL;

	public ShakeManager(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setShakeListener(ShakeListener listener) {
		this.listener = listener;
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer, start registers nothing and no shake is ever
		// reported.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The length of the acceleration vector, divided by earth gravity. For example, (25, 12,
		// 9.8) gives sqrt(865.04) ≈ 29.4, which is about 3.0 g and counts as a shake. (1, 2, 9.8)
		// gives about 10.05, which is 1.02 g and is ignored.
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = SystemClock.elapsedRealtime();
		// The comparison is strict, so a second strong reading exactly 1000 ms later is still
		// dropped. Strong readings that arrive in the same instant give one shake.
		if (g > THRESHOLD && now - lastShake > INTERVAL) {
			lastShake = now;
			if (listener != null) {
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface ShakeListener {
		void onShake();
	}
}
