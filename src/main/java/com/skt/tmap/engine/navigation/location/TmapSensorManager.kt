/*
 * Smooths barometer readings and, optionally, game rotation vector readings, and lets callers read
 * the smoothed values. start registers this object as the sensor listener. onSensorChanged routes
 * each event by sensor name into LowPassFilter instances, and getGyroValues and getPressureValue
 * read the filters' current output. stop unregisters this listener and clears isStarted so start
 * can register again. A separate helper appends raw events as CSV lines to hourly files when
 * saving is enabled.
 */
package com.skt.tmap.engine.navigation.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import com.skt.tmap.engine.navigation.util.LowPassFilter
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TmapSensorManager (
    context: Context,
    private val needToSaveLocationData: Boolean,
    private val saveLocationDirPath: Uri?,
) : SensorEventListener {
    private val TAG = "TmapSensorManager"
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val rotationVectorSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
    private val pressureSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PRESSURE)
    /**
     * One filter per rotation component. Each rotation event pushes its first three values, one
     * into each filter.
     */
    private val rotationAngleValues = Array<LowPassFilter>(3) { i -> LowPassFilter(5) }
    private val pressureValue = LowPassFilter(5)
    var isStarted = false
        private set

    private fun saveSensorData(event: SensorEvent?) {
        if(needToSaveLocationData) {
            event?.let {
                val saveLocationDirPathName =  "$saveLocationDirPath/sensor/"
                val currentTime = System.currentTimeMillis()
                // The pattern keeps only date and hour, so all events from one sensor within the
                // same hour share one file. FileWriter is opened with true, so lines are appended.
                val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HH", Locale.KOREAN)
                val date = Date(currentTime)
                val saveFile =
                    File(saveLocationDirPathName)
                if(!saveFile.exists()) {
                    saveFile.mkdirs()
                }
                try {
                    // BufferedWriter 와 FileWriter를 조합하여 사용 (속도 향상)
                    val bw =
                        BufferedWriter(FileWriter(
                                File(saveLocationDirPathName + "${simpleDateFormat.format(date)}_sensor_" + event.sensor.name +".csv"), true))
                    val str = StringBuffer()
                    // Each line holds wall-clock milliseconds, the event timestamp, accuracy, the
                    // value count, and then every value followed by a comma, so each line ends
                    // with a comma before the newline.
                    str.append(System.currentTimeMillis()).append(",")
                    str.append(event.timestamp).append(",")
                    str.append(event.accuracy).append(",")
                    str.append(event.values.size).append(",")
                    event.values.map {
                        str.append(it).append(",")
                    }

                    bw.append(str.append("\n"))
                    bw.flush()

                    // 객체 닫기
                    bw.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Returns the current filtered output of the three rotation components, in index order.
     */
    fun getGyroValues(): Array<Float> {
        return arrayOf(rotationAngleValues[0].get(), rotationAngleValues[1].get(), rotationAngleValues[2].get())
    }

    fun getPressureValue(): Float {
        return pressureValue.get()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val name = if(event != null && event.sensor != null){
            event!!.sensor.name
        }else{
            null
        }
        // Events are routed by comparing sensor names with the two sensors fetched at
        // construction.
        if(name == rotationVectorSensor?.name) {
            rotationAngleValues.indices.map {
                rotationAngleValues[it].push(event!!.values[it])
            }
        }else if(name == pressureSensor?.name) {
            pressureValue.push(event!!.values[0])
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Pressure is always registered, and the rotation vector only when asked, both at normal
     * delay. A call while started does nothing, so stop must run first to add the rotation vector
     * later.
     */
    fun start(needRotationVectorSensor: Boolean = false) {
        if(!isStarted){
            sensorManager?.let {
                sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL)
                if(needRotationVectorSensor) {
                    sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL)
                }
            }
            isStarted = true
        }

    }
    /**
     * unregisterListener(this) removes this listener from every sensor it was registered for.
     */
    fun stop() {
        isStarted = false
        sensorManager?.unregisterListener(this)
    }
}
