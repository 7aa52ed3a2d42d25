/*
 * Collects gaps between successive frame timestamps and reports their mean, population standard
 * deviation and the ratio of the two, each rounded to four decimal places. The first timestamp
 * after creation or reset stores a gap of 0 and records the wall-clock start, so n timestamps give
 * n intervals. Statistics are computed on demand and cached until the next addTimestamp or reset.
 */
package video.wrapper_vesdk;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class FrameRateCounter {
    private static final String TAG = "FrameIntervalCount";
    private LinkedList<Double> frameIntervals = new LinkedList<>();
    private double lastTimestamp = -1;
    private double mean = -1;
    private double stdDev = -1;
    private long startTime = 0;

    public void addTimestamp(double timestamp) {
        // An empty list means no previous timestamp; the 0.0 entry keeps one interval per
        // timestamp and lowers the mean, e.g. timestamps 0, 33, 66 give intervals 0, 33, 33 and
        // mean 22.
        if (frameIntervals.size() == 0) {
            startTime = System.currentTimeMillis();
            frameIntervals.offer(0.0d);
        } else {
            frameIntervals.add(timestamp - lastTimestamp);
        }
        lastTimestamp = timestamp;
        mean = -1;
    }

    /**
     * Returns the live list held by this counter, not a copy.
     */
    public List<Double> getFrameIntervals() {
        return frameIntervals;
    }

    /**
     * startTime is left unchanged here; the next first timestamp sets it again.
     */
    public void reset() {
        frameIntervals.clear();
        mean = -1;
        stdDev = -1;
        lastTimestamp = -1;
    }

    public double getStdDev() {
        if (frameIntervals.size() <= 0) {
            return -1;
        }
        // Stats are cached and recomputed only while mean or stdDev is negative; addTimestamp and
        // reset clear them.
        if (mean < 0 || stdDev < 0) {
            computeStats();
        }
        return stdDev;
    }

    public double getMean() {
        if (frameIntervals.size() <= 0) {
            return -1;
        }
        if (mean < 0 || stdDev < 0) {
            computeStats();
        }
        return mean;
    }

    /**
     * Intervals 0, 33, 33 give mean 22 and stdDev 15.5563, so stability 0.7071; a zero mean
     * returns -1 instead of dividing by zero.
     */
    public double getStability() {
        if (frameIntervals.size() <= 0) {
            return -1;
        }
        if (getMean() == 0) {
            return -1;
        }
        return round4(getStdDev() / getMean());
    }

    private void computeStats() {
        final LinkedList<Double> values = new LinkedList<>(frameIntervals);
        double sum = 0.0;
        for (int i = 0; i < values.size(); ++i) {
            sum += values.get(i);
        }
        // Divides by the count, giving the population deviation, and the second pass uses the
        // already rounded mean.
        mean = round4(sum / values.size());
        sum = 0.0;
        for (int i = 0; i < values.size(); ++i) {
            sum += Math.pow(values.get(i) - mean, 2);
        }
        stdDev = round4(Math.sqrt(sum / values.size()));
    }

    private double round4(double in) {
        // new BigDecimal takes the exact binary value of the double, and a NaN or infinite input
        // makes it throw NumberFormatException.
        return new BigDecimal(in).setScale(4, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    /**
     * True once more than a second has passed since the first timestamp, and also before any
     * timestamp because startTime starts at 0.
     */
    public boolean isIdle() {
        return (System.currentTimeMillis() - startTime) > 1000L;
    }
}
