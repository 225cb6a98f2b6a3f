/*
 * Keeps a window of at most maxSize floats with a running sum, so average() divides the sum by the
 * count without rescanning. checkOutLier tests a value against the window's mean and standard
 * deviation.
 */
package com.skt.tmap.engine.navigation.util

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics
import kotlin.math.abs
import kotlin.math.sqrt

class AverageQueue(private val maxSize: Int) : ArrayList<Float>() {

    override val size: Int
        get() = super.size

    private var sum: Float = 0.0f

    /**
     * The value joins sum before the oldest entry is evicted once size reaches maxSize.
     */
    override fun add(element: Float): Boolean {
        sum += element
        // 최대 크기에 도달하면 가장 오래된 값을 제거
        if (size > 0 && size >= maxSize) {
            removeFirst()
        }
        return super.add(element)
    }

    override fun contains(element: Float): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: Float): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: Float): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: Float): Boolean {
        val removed = super.remove(element)
        if (removed) {
            sum -= element
        }
        return removed
    }

    override fun removeAt(index: Int): Float {
        sum -= this[index]
        return super.removeAt(index)
    }

    /**
     * 평균 값 반환
     * @return 평균 값
     */
    fun average(): Float {
        // An empty window yields 0 instead of dividing by zero.
        return if(size == 0) 0.0f else (sum / size)
    }

    /**
     * 이상치 판단
     *
     * @param value 판단할 값
     * @param n 표준편차 배수
     * @return 이상치 판단
     */
    fun checkOutLier(value: Float, n: Double = 3.0): Boolean {
        try {
            val config = DescriptiveStatistics()

            for (v in this) {
                config.addValue(v.toDouble())
            }

            val mean: Double = config.mean
            val deviation: Double = sqrt(config.variance)
            config.clear()

            // Example window 1,2,3: mean 2, sample deviation 1; with n=3, value 6 differs by 4 and
            // is an outlier.
            if (abs(value - mean) > n * deviation) {
                return true
            }
        } catch (e: Exception) {

        }
        // Values within range and thrown exceptions both report no outlier.
        return false
    }
}
