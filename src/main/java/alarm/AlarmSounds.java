package alarm;

import app.R;

/**
 * Resource holder of the raw alarm sounds that TtsLoader plays for {@code <alarm>NN</alarm>} words.
 */
public final class AlarmSounds {
    public static final int sound25 = R.raw.sound25;
    public static final int sound26 = R.raw.sound26;
    public static final int sound27 = R.raw.sound27;
    public static final int sound28 = R.raw.sound28;
    public static final int sound29 = R.raw.sound29;
    public static final int sound30 = R.raw.sound30;
    public static final int sound33 = R.raw.sound33;
    public static final int sound34 = R.raw.sound34;
    public static final int sound39 = R.raw.sound39;
    public static final int sound41 = R.raw.sound41;
}
