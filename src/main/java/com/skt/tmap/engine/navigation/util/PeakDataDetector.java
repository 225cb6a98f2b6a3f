/*
 * Flags one-sample spikes in a stream of positive integers by a windowed mean and standard
 * deviation test. Each accepted value enters a window of up to queueSize values; once the window
 * is full, a new value lying more than 3 standard deviations from the window mean is marked as an
 * outlier and stored after blending with the last value. A parallel queue of signals is checked
 * for a Normal, outlier, Normal pattern, so a spike is reported on the call after it.
 */
package com.skt.tmap.engine.navigation.util;

import kotlin.Pair;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

import kotlin.collections.CollectionsKt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class PeakDataDetector {

    private final int queueSize;
    private final double DefaultLimitMultiple;
    private final double DefaultInfluenceMultiple;
    private final String TAG;
    private ArrayDeque<Integer> inputData;
    private ArrayDeque<SignalResult> signalData;

    public enum SignalResult {
        OutlierMinus(-1), Normal(0), OutlierPlus(1);

        private final int value;

        private SignalResult(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * The window must hold queueSize values before any value can be classed as an outlier.
     */
    public PeakDataDetector(int queueSize) {
        this.queueSize = queueSize;
        TAG = PeakDataDetector.class.getSimpleName();
        inputData = new ArrayDeque(queueSize);
        signalData = new ArrayDeque(queueSize);
        DefaultLimitMultiple = 3.0;
        DefaultInfluenceMultiple = 1.0;
    }

    public final boolean isPeakData(int data) {
        Pair signalPair;
        int processedData;
        SignalResult signalResult;
        // Non-positive values are rejected without entering the window, so they never affect the
        // statistics.
        if (data <= 0) return false;


        // Until the window is full there is no basis for statistics, so values are accepted as
        // Normal unchanged.
        if (inputData.size() < queueSize) {
            signalPair = new Pair(SignalResult.Normal, data);
        } else {
            signalPair = this.calculateSignal(data);
        }

        signalResult = (SignalResult) signalPair.getFirst();
        processedData = ((Number) signalPair.getSecond()).intValue();
        // After adding, the oldest entries are dropped; the signal history keeps at least three so
        // the three-step pattern can still be checked when queueSize is below 3.
        inputData.addLast(processedData);
        signalData.addLast(signalResult);
        while (inputData.size() > queueSize) inputData.pollFirst();
        while (signalData.size() > Math.max(queueSize, 3)) signalData.pollFirst();


        // E.g. signals Normal, OutlierPlus, Normal return true, on the call that delivers the
        // Normal after the spike.
        return isLastDataPeak(CollectionsKt.toList(signalData));
    }

    private final Pair<SignalResult, Integer> calculateSignal(int data) {
        Iterable inputDataList = CollectionsKt.toList(inputData);
        ArrayList tempInputDataList = new ArrayList(CollectionsKt.collectionSizeOrDefault(inputDataList, 10));

        for (Object item : inputDataList) {
            tempInputDataList.add(((Number) item).doubleValue());
        }
        List doubleList = (List) tempInputDataList;
        double dattTemp3 = DefaultLimitMultiple;
        double dataTemp2 = DefaultInfluenceMultiple;

        // The test uses a limit of 3 standard deviations around the window mean.
        SignalResult signalResult = checkSignals(doubleList, (double) data, dattTemp3);
        double processedData = (double) data;
        // With an influence of 1.0 the blend returns data unchanged; an influence of 0.5 with data
        // 200 and last value 100 would store 150.
        if (signalResult != SignalResult.Normal) {
            // blend the outlier with the last accepted value by the influence factor
            processedData = dataTemp2 * (double) data + ((double) 1 - dataTemp2) * ((Number) CollectionsKt.last(doubleList)).doubleValue();
        }

        // The cast to int truncates any fractional part of the blended value toward zero.
        return new Pair(signalResult, (int) processedData);
    }

    private final boolean isLastDataPeak(List<? extends SignalResult> result) {
        if (result.size() < 3) {
            return false;
        }
        List lastResult = CollectionsKt.takeLast(result, 3);
        // Exactly one non-normal signal between two normals counts, so two outliers in a row are
        // not reported as a peak.
        return lastResult.get(0) == SignalResult.Normal && lastResult.get(1) != SignalResult.Normal && lastResult.get(2) == SignalResult.Normal;
    }

    private final SignalResult checkSignals(List<Double> inputData, double data, double limitMultiple) {
        DescriptiveStatistics v2xConfiguration = new DescriptiveStatistics();

        for (Double temp : inputData) {
            v2xConfiguration.addValue(temp.doubleValue());
        }

        double mean = v2xConfiguration.getMean();
        // getVariance gives the sample variance; if every window value is equal, std is 0 and any
        // different value counts as an outlier.
        double std = Math.sqrt(v2xConfiguration.getVariance());
        v2xConfiguration.clear();

        // E.g. mean 100 and std 10 give a limit of 30: 131 is OutlierPlus, while 70 is Normal
        // because a difference of exactly 30 does not exceed it.
        if (Math.abs(data - mean) > limitMultiple * std) {
            return data > mean ? SignalResult.OutlierPlus : SignalResult.OutlierMinus;
        } else {
            return SignalResult.Normal;
        }
    }
}
