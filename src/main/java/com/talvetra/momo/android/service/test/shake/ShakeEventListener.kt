/*
 * Detects shakes from accelerometer readings and reports them through ShakeListener.onShake. The
 * constructor registers the object with SensorManager, so creating it starts event delivery, and
 * unregister() must be called to stop it. Each reading whose magnitude differs from gravity by
 * more than threshold counts once, and two counted readings no more than 5 seconds apart fire the
 * callback and reset the count.
 */
package com.talvetra.momo.android.service.test.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock

import com.cosmos.mdlog.MDLog
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.certify.CertifyHelper

import java.util.concurrent.atomic.AtomicInteger

class ShakeEventListener(private val shakeEvent: ShakeListener, private val threshold: Double = 5.0) : SensorEventListener {
    /**
     * Standard gravity in m/s²; a device at rest reads about this much, so the deviation is near
     * zero.
     */
    private val GRAVITY = 9.81

    interface ShakeListener{
        fun onShake() //监听到摇一摇回调，实现该逻辑就OK
    }

    private var xSquared = 0.0
    private var ySquared = 0.0
    private var zSquared = 0.0
    private var magnitude = 0.0
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var certifyChecker: CertifyHelper? = null
    /**
     * Number of strong readings counted in the current window.
     */
    private val shakeCount = AtomicInteger()//累积摇的次数
    /**
     * Uptime of the last reading that was counted; 0 means no window is open.
     */
    private var lastShakeTime: Long = 0L//记录最后一次摇一摇时间

    private fun resetShake(){
        lastShakeTime = 0L
        shakeCount.set(0)
    }

    companion object {
        private const val TAG = "UserTestingShakeEventListener"
    }

    init {
        // If registration fails, the error is only logged and onShake is never called.
        try {
            //get sensorManager
            sensorManager = MomoUtils.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            //get accelerometer
            accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            //register sensorManger and accelerometer
            sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            certifyChecker = CertifyHelper()
        }catch (e : Throwable){
            MDLog.printErrStackTrace(TAG,e)
        }
    }

    fun unregister() {
        try {
            // Stops sensor events; any error is logged and not rethrown.
            sensorManager?.unregisterListener(this)
        }catch (e : Throwable){
            MDLog.printErrStackTrace(TAG,e)
        }
    }


    override fun onAccuracyChanged(event: Sensor?, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null)
            return
        xSquared = (event!!.values[0] * event!!.values[0]).toFloat().toDouble()
        ySquared = (event!!.values[1] * event!!.values[1]).toFloat().toDouble()
        zSquared = (event!!.values[2] * event!!.values[2]).toFloat().toDouble()
        // Magnitude of the acceleration vector, √(x²+y²+z²).
        magnitude = Math.sqrt(xSquared + ySquared + zSquared)
        // For example, with threshold 5 a magnitude of 16 gives |16−9.81| = 6.19 and counts, while
        // 12 gives 2.19 and is ignored.
        if (Math.abs(magnitude - GRAVITY) > threshold) {
            val now = SystemClock.uptimeMillis()
            // The first strong reading opens a window, and each later one within 5 s of the
            // previous counted reading adds to the count.
            if (now - lastShakeTime < 5 * 1000 || lastShakeTime <= 0){
                lastShakeTime = now
                shakeCount.set(shakeCount.get() + 1)
            }else{
                // A strong reading more than 5 s after the last counted one clears the window
                // without being counted, so the next strong reading starts a new window.
                resetShake()
            }
            // Two counted readings fire the callback. The count is reset first, so the next shake
            // needs two fresh readings.
            if (shakeCount.get() >= 2 ){
                resetShake()
                MDLog.i(TAG,"shakeConfirmCnt =" + shakeCount.get())
                shakeEvent.onShake()
            }
        }
    }


}
