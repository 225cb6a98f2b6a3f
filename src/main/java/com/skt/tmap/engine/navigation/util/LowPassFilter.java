/*
 * Smooths a stream of float samples into the average of the most recent queueSize values, keeping
 * a running total so each push and read costs constant time.
 */
package com.skt.tmap.engine.navigation.util;

import java.util.ArrayDeque;

public final class LowPassFilter {

    private final int queueSize;
    private ArrayDeque<Float> inputData;
    private float total;

    public LowPassFilter(int queueSize) {
        this.queueSize = queueSize;
        inputData = new ArrayDeque(queueSize);
    }

    public final float get() {
        // Reads NaN until the first sample arrives, and since NaN samples are ignored, only a
        // filter with no samples yet gives NaN.
        return inputData.size() > 0 ? total / (float) inputData.size() : Float.NaN;
    }

    public final void push(float sample) {
        if (Float.isNaN(sample)) return;
        if (inputData.size() >= queueSize) {
            // Newest samples go to the front and the oldest leaves from the back, with its value
            // subtracted so the total always matches the samples held.
            total -= ((Number) inputData.removeLast()).floatValue();
        }

        total += sample;
        inputData.addFirst(sample);
    }

    public final ArrayDeque<Float> getInputData() {
        return this.inputData;
    }

    /**
     * Replacing the samples or the total alone breaks the match between them, which get relies on.
     */
    public final void setInputData(ArrayDeque<Float> inputData) {
        this.inputData = inputData;
    }

    public final float getTotal() {
        return this.total;
    }

    public final void setTotal(float total) {
        this.total = total;
    }
}
