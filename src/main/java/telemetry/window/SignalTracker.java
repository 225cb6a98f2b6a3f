/*
 * Keeps a bounded, oldest-first history of timed integer readings and runs threshold checks over
 * its newest entries. addSample appends each reading. Before that, it drops the whole history, the
 * session and the recovery state when the time gap, the value change or the acceleration argument
 * is too large, or when the section is a TUNNEL. detectJump, detectRecovery and detectStableWindow
 * walk the history from newest to oldest, and the last two also store summary numbers for the
 * getters. A session, begun by startSession and grown by extendSession, copies readings into its
 * own deque until isSessionFull, and endSession or a reset discards it. The detectors and the
 * session methods read the newest sample, so addSample must run first.
 */
package telemetry.window;

import com.weldano.smartfleet.android.V2xConfiguration;
import com.weldano.smartfleet.android.RoadSectionType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * Cap on the stored history; addSample polls the oldest sample beyond it.
 */
public class SignalTracker{ private int maxSamples = 300;
    private long maxGap = 1200L;
    private Deque<Sample> samples = new ArrayDeque<>();
    /**
     * Time of the last positive detectJump, used for its cooldown.
     */
    private long lastBlockTime = 0L;
    /**
     * Starts at construction time, so the first sample's gap is measured from then.
     */
    private long lastTimestamp = System.currentTimeMillis();
    private boolean active = false;
    private int lastDelta = 0;
    private Session session = null;
    private boolean wasReset = false;
    /**
     * recovering, recoveryCounter and pendingGap hold the state of detectRecovery, and addSample
     * clears them together on a reset.
     */
    private boolean recovering = false;
    private int recoveryCounter = 0;
    private int pendingGap;
    private long sampleGap;
    private int valueTolerance = 50;
    /**
     * An acceleration at or above this value resets the history. applyConfig changes neither this
     * nor maxSamples.
     */
    private int resetJump = 60;
    private int minWindowSize = 3;
    private int minDelta = -40;
    private int cooldownMs = 10000;
    private int maxSpreadAllowed = 5;
    private int maxAvgAllowed = 3;
    private int windowSize = 180;
    private int maxTotalSpread = 25;
    private int recoveryAverage;
    private int recoveryTotal;
    private int maxSpread;
    private int avgSpread;
    private int totalSpread;
    /**
     * Starts at 0, so the first stable-window detection only needs now to exceed cooldownWindow.
     */
    private long lastDetectTime;
    private long cooldownWindow = 60000L;
    private int recoveryMinSamples = 2;
    private int recoveryWindow = 60;
    private int recoveryGap = 40;
    private int recoveryMaxAvg = 5;
    private int recoveryMaxTotal = 50;
    public SignalTracker(){}

    /**
     * Overwrites the thresholds from the configuration and leaves the current samples and session
     * untouched.
     */
    public void applyConfig(V2xConfiguration config)
    {
        maxGap = config.hotBlockQueueTimeout;
        minWindowSize = config.hotBlockDistanceTime;
        minDelta = config.hotBlockDeviation;
        cooldownMs = config.hotBlockTrafficSpeed;
        valueTolerance = config.hotBlockFogSpeedCap;

        recoveryMinSamples = config.speedSectionUpdateTime1;
        recoveryWindow = config.speedSectionUpdateTime2;
        recoveryGap = config.speedSectionUpdateDistance;
        recoveryMaxAvg = config.speedSectionAverageSpeed;
        recoveryMaxTotal = config.speedSectionTimeDelta;

        maxSpreadAllowed = config.speedStartMinSpeed;
        maxAvgAllowed = config.speedStartAverageSpeed;
        windowSize = config.speedStartTime1;
        maxTotalSpread = config.speedStartTimeDelta;
        cooldownWindow = config.speedStartTxs;
    }
    /**
     * Runs in two phases. While idle, a call looks for a drop and arms a countdown. While armed,
     * each call counts one step, and when the count reaches recoveryWindow it judges the newest
     * recoveryWindow samples once and disarms. The counter counts calls, not new samples.
     */
    public boolean detectRecovery()
    {
        if (!recovering)
        {
            if (samples.size() > recoveryMinSamples)
            {
                Iterator<Sample> it = samples.descendingIterator();
                // Skips the recoveryMinSamples newest samples, so before lies that many steps
                // behind the latest. With 2 and values 100, 80, 55, before is 100 and the drop of
                // 45 meets a gap of 40.
                for (int i = 0; i < recoveryMinSamples; i++) it.next();
                Sample before = it.next();
                Sample latest = samples.getLast();
                if (before.getValue() - latest.getValue() >= recoveryGap)
                {
                    recovering = true;
                    recoveryCounter = 0;
                    pendingGap = before.getValue() - latest.getValue();
                }
            }
        }
        else
        {
            recoveryCounter += 1;
            // If recoveryWindow is zero or below, the count never matches, so the check stays
            // armed until a reset.
            if (recoveryCounter == recoveryWindow)
            {
                recovering = false;
                int count = 0;
                int spread = 0;
                int sum = 0;
                Iterator<Sample> it = samples.descendingIterator();
                recoveryCounter = 0;
                pendingGap = 0;
                // Sums the stored third field and the values over the newest samples, and gives up
                // as soon as the third-field sum passes recoveryMaxTotal.
                while (count < recoveryWindow && it.hasNext())
                {
                    Sample s = it.next();
                    spread += s.getDelta();
                    sum += s.getValue();
                    count += 1;
                    if (spread > recoveryMaxTotal) return false;
                }
                // A history shorter than the window fails, and the countdown has already been
                // cleared.
                if (count == recoveryWindow)
                {
                    if (spread <= recoveryMaxTotal)
                    {
                        // Integer division truncates: a sum of 299 over 60 samples gives 4.
                        int avg = sum / count;
                        if (avg <= recoveryMaxAvg)
                        {
                            recoveryTotal = spread;
                            recoveryAverage = avg;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Compares the newest value with the one minWindowSize steps older. With 3 and values 120,
     * 110, 90, 75, diff is 75 - 120 = -45, which is below the default -40, so it fires. A hit
     * starts a cooldownMs wait measured against the now argument.
     */
    public boolean detectJump(long now)
    {
        if (samples.size() > minWindowSize)
        {
            Iterator<Sample> samplesDescIter = samples.descendingIterator();

            for (int i = 0; i < minWindowSize; i++) samplesDescIter.next();
            Sample s = samplesDescIter.next();
            if (samples.size() > minWindowSize && now - lastBlockTime > cooldownMs)
            {
                    int diff = samples.getLast().getValue() - s.getValue();
                    if (diff < minDelta)
                    {
                        lastBlockTime = now;
                        return true;
                    }
            }
        }
        return false;
    }
    /**
     * Over the newest windowSize samples, requires the largest value to be at most
     * maxSpreadAllowed, the sum of the stored third fields at most maxTotalSpread, and the
     * truncated mean value at most maxAvgAllowed. For example, 180 samples of value 2 with third
     * field 0 pass with the defaults.
     */
    public boolean detectStableWindow(long now)
    {
        if (samples.size() > windowSize && now - lastDetectTime > cooldownWindow)
        {
            Iterator<Sample> it = samples.descendingIterator();
            int count = 0;
            int spread = 0;
            int sum = 0;
            // max starts at 0, so a window of only negative values reports 0.
            int max = 0;
            while (count < windowSize && it.hasNext())
            {
                Sample s = it.next();
                spread += s.getDelta();
                sum += s.getValue();
                if (max < s.getValue()) max = s.getValue();
                count += 1;
                // Returns as soon as a limit is passed. On any false result the summary fields
                // keep their earlier values.
                if (max > maxSpreadAllowed || spread > maxTotalSpread) return false;
            }
            if (count == windowSize)
            {
                if (spread <= maxTotalSpread)
                {
                    if (max <= maxSpreadAllowed)
                    {
                        int avg = sum / count;
                        if (avg <= maxAvgAllowed)
                        {
                            totalSpread = spread;
                            avgSpread = avg;
                            maxSpread = max;
                            lastDetectTime = now;
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
    /**
     * A null value throws NullPointerException when unboxed.
     */
    public void addSample(Integer value,
                          RoadSectionType type,
                          long time,
                          int acceleration)
    {
        wasReset = false;
        sampleGap = time - lastTimestamp;
        // For example, with maxGap 1200, samples at times 1000 and 2500 are 1500 apart, so the
        // history and session are dropped and the new sample starts a fresh history.
        if (!samples.isEmpty() && (sampleGap > maxGap || Math.abs(samples.getLast().value - value) > valueTolerance || acceleration >= resetJump || type == RoadSectionType.TUNNEL))
        {
            samples.clear();
            endSession();
            recovering = false;
            recoveryCounter = 0;
            pendingGap = 0;
            wasReset = true;
        }
        // After a reset the deque is empty, so lastDelta becomes 0.
        if (!samples.isEmpty()) lastDelta = value - samples.getLast().value;
        else lastDelta = 0;
        samples.addLast(new Sample(time, value, acceleration));
        // poll removes the head of the deque, which is the oldest sample.
        if (samples.size() > maxSamples) samples.poll();
        lastTimestamp = time;
    }
    public void extendSession()
    {
        // Needs a non-empty history. Copies the newest sample's time and value with third field 0,
        // then recomputes span as the last session value minus the first.
        if (active)
        {
            session.samples.addLast(new Sample(samples.getLast().time, samples.getLast().value, 0));
            session.count += 1;
            session.span = session.samples.getLast().value - session.samples.getFirst().value;
        }
    }
    public int getLatestValue()
    {
        return samples.getLast().value;
    }
    /**
     * The session getters throw NullPointerException when there is no session, for example after
     * endSession or a reset.
     */
    public int getSessionCount()
    {
        return session.count;
    }
    public int getSessionSpan()
    {
        return session.span;
    }
    public boolean isSessionFull()
    {
        // A session starts with two seeded samples, so with threshold 5 it is full after three
        // extendSession calls.
        return session.samples.size() >= session.threshold;
    }
    /**
     * Replaces any earlier session. Needs a non-empty history, since the seed values come from the
     * newest sample, lastDelta and sampleGap.
     */
    public void startSession(int threshold,
                             long startTime)
    {
        if (session != null)
        {
            session = null;
        }
        active = true;
        session = new Session(samples.getLast().value, lastDelta, threshold, startTime, sampleGap);
    }
    public boolean isActive()
    {
        return active;
    }
    /**
     * Returns a copy ordered newest first.
     */
    public List<Sample> getSamples()
    {
        List<Sample> result = new ArrayList<>();
        Iterator<Sample> it = samples.descendingIterator();
        while (it.hasNext()) result.add(it.next());
        return result;
    }
    public List<Sample> getSessionSamples()
    {
        List<Sample> result = new ArrayList<>();
        Iterator<Sample> it = session.samples.descendingIterator();
        while (it.hasNext()) result.add(it.next());
        return result;
    }
    public int getLastDelta()
    {
        return lastDelta;
    }
    public int getAvgSpread()
    {
        return avgSpread;
    }
    public int getMaxSpread()
    {
        return maxSpread;
    }
    public int getTotalSpread()
    {
        return totalSpread;
    }
    public int getRecoveryAverage()
    {
        return recoveryAverage;
    }
    public int getPendingGap()
    {
        return pendingGap;
    }
    public int getRecoveryTotal() { return recoveryTotal; }
    public int getSessionStart()
    {
        return session.startValue;
    }
    public void endSession()
    {
        active = false;
        session = null;
    }
    /**
     * True only when the most recent addSample cleared the history.
     */
    public boolean wasReset()
    {
        return wasReset;
    }

    private static class Session{ public Deque<Sample> samples;
        public Integer threshold;
        public Integer startValue;
        public Integer span;
        public Integer count;
        /**
         * Seeds two points from the newest reading: one at now - gap with value startValue -
         * delta, and one at now. For example, latest 100 with delta 20 seeds 80 then 100, giving
         * span 20. count starts at 1.
         */
        public Session(Integer startValue, Integer delta, Integer threshold, long now, long gap)
        {
            samples = new ArrayDeque<>();
            samples.addLast(new Sample(now - gap, startValue - delta, 0));
            samples.addLast(new Sample(now, startValue, 0));
            this.threshold = threshold;
            this.startValue = delta;
            span = samples.getLast().value - samples.getFirst().value;
            count = 1;
        }
    }
    /**
     * A reading with its time, value and a third int. addSample fills the third int from its
     * acceleration argument and sessions set it to 0; the detectors sum it.
     */
    public static class Sample{ private long time;
        private int value;
        private int delta;
        public Sample(long time, int value, int delta)
        {
            this.time = time;
            this.value = value;
            this.delta = delta;
        }
        public int getValue()
        {
            return value;
        }
        public long getTime()
        {
            return time;
        }
        public int getDelta()
        {
            return delta;
        }
    }
}
