/*
 * Replays a text log of $-prefixed sentences as a stream of location updates, at roughly the pace
 * recorded in the file. initializeProvider opens the file, wraps it in a BufferedReader, registers
 * the sentence parsers in the shared map and starts a LooperThread. requestUpdate then posts
 * fileReaderRunnable to that thread. The runnable reads line by line and merges fields from
 * consecutive sentences into one Location; when the timestamp moves forward, it hands the merged
 * fix to the listener and sleeps in proportion to the gap. stop ends the loop and the thread,
 * after which the runnable closes the reader and requestUpdate reopens the file.
 */
package com.skt.tmap.engine.navigation.location;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.skt.tmap.engine.navigation.LooperThread;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.HashMap;
import java.util.Map;

/**
 * NMEA 파일을 읽어서 Location 객체로 만드는 Class
 * NMEA log 파일은 $로 시작하며 GPGGA, GPRMC 등으로 위치 정보를 Parsing 해야 함
 */
public class NmeaFileReader extends FileReader {
    private static final String TAG = "NmeaFileReader";

    private static final String NAME = "NMEA_FILE_READER";

    /**
     * Set by getFileReader and read by the runnable. Null means no file is open: the runnable then
     * returns at once, and requestUpdate reopens the file from its start.
     */
    BufferedReader bufferedReader;
    /**
     * Set true when the runnable starts and false by stop. It is checked before each line, so stop
     * takes effect at the next sentence or after a running sleep ends.
     */
    private boolean isRunning;

    /**
     * Time of the last positioned sentence. Zero means there is no baseline yet, so the first
     * positioned sentence is not delayed. stop does not reset it.
     */
    private long lastGpsTimeInMilisecond = 0;
    /**
     * Sleep in milliseconds before the next fix, derived from the time gap between sentences and
     * limited to DELAY_TIME.
     */
    private long delayTime;
    private float gyroVerticalAngle = -1.0f;

    private int currentActivity = 0;

    /**
     * Maps a sentence id (the text between '$' and the first comma) to its parser. The map is
     * static, so every instance shares it, and each open re-puts the same keys, replacing parsers
     * bound to an earlier instance.
     */
    private static final Map<String, SentenceParser> sentenceParsers = new HashMap<String, SentenceParser>();

    private LooperThread readThread;
    private LocationProviderListener listener;

    private final Runnable fileReaderRunnable = new Runnable() {
        @Override
        public void run() {
            isRunning = true;
            if (bufferedReader == null) {
                return;
            }
            try {
                // Accumulator for the fix being built. It is carried forward, so a field absent
                // from one sentence keeps the value an earlier sentence gave it.
                Location newLocation = new Location("gps");
                while (true) {
                    if (!isRunning) {
                        break;
                    }
                    String sentence = bufferedReader.readLine();
                    if (sentence == null) {
                        // End of file: the replay is over, so the runnable is not queued again.
                        return;
                    }
                    if (onProgressChangedListener != null) {
                        // Progress is the file position as a percentage of the file size: position
                        // 512 in a 2048-byte file gives 25. The listener is called only when the
                        // whole percentage changes.
                        long tempProgress = file.getFilePointer() * 100;
                        int newProgress = (int) (tempProgress / fileSize);
                        if (progress != newProgress) {
                            progress = newProgress;
                            onProgressChangedListener.onProgressChanged(newProgress);
                        }
                    }
                    if (sentence.startsWith("$")) {
                        // Drops the '$' and splits on commas, so terms[0] is the id, such as
                        // "GPGGA". String.split discards trailing empty fields, so a sentence
                        // ending in empty fields yields a shorter array; a parser indexing past it
                        // throws, and the catch below skips that sentence.
                        String[] terms = sentence.substring(1).split(",");
                        String sentenceId = terms[0];
                        if (sentenceParsers.containsKey(sentenceId)) {
                            SentenceParser parser = sentenceParsers.get(sentenceId);
                            // Parses into a copy, so a sentence that throws part-way leaves the
                            // accumulated fix untouched.
                            Location parsedLocation = new Location(newLocation);
                            try {
                                parser.parse(terms, parsedLocation);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                continue;
                            }
                            // A latitude and longitude that are both zero count as no position.
                            // Such a sentence is still merged, but it neither sends a fix nor
                            // moves the time baseline.
                            if (parsedLocation.getLatitude() != 0 || parsedLocation.getLongitude() != 0) {
                                try {
                                    // The first positioned sentence after start only records its
                                    // time.
                                    if (lastGpsTimeInMilisecond > 0) {
                                        // Scales the file-time gap by DELAY_TIME per second: a
                                        // 1000 ms gap gives DELAY_TIME, and a 500 ms gap gives
                                        // half of it. A zero or backward gap gives 0, so the
                                        // sentence merges into the current fix; gaps over a second
                                        // are capped at DELAY_TIME.
                                        delayTime = (parsedLocation.getTime() - lastGpsTimeInMilisecond) * DELAY_TIME / 1000;
                                        if (delayTime < 0) delayTime = 0;
                                        if (delayTime > 0) {
                                            if (delayTime > DELAY_TIME)
                                                delayTime = DELAY_TIME;
                                            // The fix built from the earlier sentences is sent,
                                            // not the current one. It is stamped with wall-clock
                                            // time in place of its file time.
                                            newLocation.setTime(System.currentTimeMillis());
                                            listener.onLocationChanged(newLocation);
                                            Thread.sleep(delayTime);
                                            // The fresh Location holds only this sentence, whose
                                            // time becomes the baseline below.
                                            parsedLocation = new Location("gps");
                                            parser.parse(terms, parsedLocation);
                                        }
                                    } else {
                                        delayTime = 0;
                                    }
                                    Log.d(TAG, "Location : " + parsedLocation.toString() + " delayTime : " + delayTime);
                                    lastGpsTimeInMilisecond = parsedLocation.getTime();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Carries the result forward as the accumulator, including sentences
                            // that had no position.
                            newLocation = parsedLocation;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached when the loop stops or a read fails. While a thread is still set, the
            // runnable queues itself again. Once stop has cleared the thread, the reader is closed
            // and nulled, so the next requestUpdate starts from the beginning of the file.
            if (readThread != null) {
                readThread.put(fileReaderRunnable);
            } else {
                try {
                    bufferedReader.close();
                    bufferedReader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 위도를 Location 객체에 맞는 DecimalDegree 값으로 변환
     * DDDMM.MMMM를 다음과 같이 변환(DDD.DDDD)
     * int((DDDMM.MMMM-MM.MMMM)/100) + (MM.MMMM/60), S이면 음수
     */
    static float Latitude2Decimal(String coordString, String direction) {
        // The two digits before the decimal point and everything after them are read as minutes,
        // and the rest as whole degrees. For example, "3730.5" gives minutes 30.5 and degrees
        // (3730.5 - 30.5) / 100 = 37, for a result of 37 + 30.5/60 = 37.508. The string needs a
        // '.' with at least two digits before it, or substring throws. Any direction not starting
        // with "S" stays positive.
        int decimalPointIndex = coordString.indexOf('.');
        float minutesValue = Float.parseFloat(coordString.substring(decimalPointIndex - 2));
        float minutes = Float.parseFloat(coordString.substring(decimalPointIndex - 2)) / 60;
        int tempDegrees = (int) (Float.parseFloat(coordString) - minutesValue);
        int devide = tempDegrees / 100;
        float result = (float) (devide) + minutes;
        if (direction.startsWith("S"))
            return -result;
        return result;
    }

    /**
     * 경도를 Location 객체에 맞는 DecimalDegree 값으로 변환
     * DDDMM.MMMM를 다음과 같이 변환(DDD.DDDD)
     * int((DDDMM.MMMM-MM.MMMM)/100) + (MM.MMMM/60), W이면 음수
     */
    static float Longitude2Decimal(String coordString, String direction) {
        // Same arithmetic as Latitude2Decimal, with west negative: "12730.0" with "W" gives -(127
        // + 30/60) = -127.5.
        int decimalPointIndex = coordString.indexOf('.');
        float minutesValue = Float.parseFloat(coordString.substring(decimalPointIndex - 2));
        float minutes = Float.parseFloat(coordString.substring(decimalPointIndex - 2)) / 60;
        int tempDegrees = (int) (Float.parseFloat(coordString) - minutesValue);
        int devide = tempDegrees / 100;
        float result = (float) (devide) + minutes;
        if (direction.startsWith("W"))
            return -result;
        return result;
    }

    /**
     * Construct a mock file reader
     *
     * @param filePath
     */
    public NmeaFileReader(String filePath) {
        // Only stores the path. The file is opened by initializeProvider or, after a close, by
        // requestUpdate.
        super();
        this.filePath = filePath;
    }

    private void getFileReader(RandomAccessFile file) {
        InputStream is = null;
        InputStreamReader isr = null;

        // The stream reads through the file's channel, which shares its position, so
        // getFilePointer in the runnable counts what the BufferedReader has consumed, including
        // its read-ahead buffer.
        try {
            is = Channels.newInputStream(file.getChannel());
            isr = new InputStreamReader(is);
            bufferedReader = new BufferedReader(isr);
            // Only these ids are parsed; lines with any other id are skipped by the runnable.
            sentenceParsers.put("GPGGA", new GPGGA());
            sentenceParsers.put("GPGGL", new GPGGL());
            sentenceParsers.put("GPRMC", new GPRMC());

            sentenceParsers.put("MSPOS", new MSPOS());
        } catch (Exception e) {
            // On failure bufferedReader may stay null, and the runnable then returns without
            // reading.
            e.printStackTrace();
        }
    }

    /**
     * $MSPOS, [1]-Latitude, [2]-N/S, [3]-Longitude, [4]-E/W, [5]-?, [6]-시간(초), [7]-속도 km/h, [8]-방향, [9]-고도, [10]-정확도
     */
    class MSPOS implements SentenceParser {
        @Override
        public boolean parse(String[] terms, Location location) {
            // Each field is set only when its term is non-empty, so an empty term keeps the value
            // carried in the Location. Time is whole seconds times 1000. Speed in km/h is divided
            // by 3.6, so 36 gives 10 m/s.
            if (!TextUtils.isEmpty(terms[1]) && !TextUtils.isEmpty(terms[2]))
                location.setLatitude(Latitude2Decimal(terms[1], terms[2]));
            if (!TextUtils.isEmpty(terms[3]) && !TextUtils.isEmpty(terms[4]))
                location.setLongitude(Longitude2Decimal(terms[3], terms[4]));
            if (!TextUtils.isEmpty(terms[6]))
                location.setTime(Long.parseLong(terms[6]) * 1000);
            if (!TextUtils.isEmpty(terms[7])) {
                location.setSpeed(Float.parseFloat(terms[7]) / 3.6f);
            }
            if (!TextUtils.isEmpty(terms[8])) {
                location.setBearing(Float.parseFloat(terms[8]));
            }
            if (!TextUtils.isEmpty(terms[9]))
                location.setAltitude(Float.parseFloat(terms[9]));

            if (!TextUtils.isEmpty(terms[10])) {
                location.setAccuracy(Float.parseFloat(terms[10]) );
            }
            return true;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * $GPGGA, [1]-Time, [2]-Latitude, [3]-N/S, [4]-Longitude, [5]-E/W, [6]-Accuracy, ?, ?, [9]-Altitude
     */
    class GPGGA implements SentenceParser {
        @Override
        public boolean parse(String[] terms, Location location) {
            // The time term is truncated to an integer and multiplied by 1000, so "123519.00"
            // gives 123519000. The runnable uses these values only through their differences, to
            // set the delay. Accuracy must be a plain integer: "1.5" throws, and the sentence is
            // skipped.
            if (!TextUtils.isEmpty(terms[1]))
                location.setTime((int) Float.parseFloat(terms[1]) * 1000);
            if (!TextUtils.isEmpty(terms[2]) && !TextUtils.isEmpty(terms[3]))
                location.setLatitude(Latitude2Decimal(terms[2], terms[3]));
            if (!TextUtils.isEmpty(terms[4]) && !TextUtils.isEmpty(terms[5]))
                location.setLongitude(Longitude2Decimal(terms[4], terms[5]));
            if (!TextUtils.isEmpty(terms[6]))
                location.setAccuracy(Integer.parseInt(terms[6]));
            if (!TextUtils.isEmpty(terms[9]))
                location.setAltitude(Float.parseFloat(terms[9]));
            return true;
        }
    }

    /**
     * $GPGGL, [1]-Latitude, [2]-N/S, [3]-Longitude, [4]-E/W, [5]-Time
     */
    class GPGGL implements SentenceParser {
        @Override
        public boolean parse(String[] terms, Location location) {
            if (!TextUtils.isEmpty(terms[1]) && !TextUtils.isEmpty(terms[2]))
                location.setLatitude(Latitude2Decimal(terms[1], terms[2]));
            if (!TextUtils.isEmpty(terms[3]) && !TextUtils.isEmpty(terms[4]))
                location.setLongitude(Longitude2Decimal(terms[3], terms[4]));
            // Time is derived as in GPGGA, here from term 5.
            if (!TextUtils.isEmpty(terms[5]))
                location.setTime((int) Float.parseFloat(terms[5]) * 1000);
            return true;
        }
    }

    /**
     * $GPRMC, [1]-TimeStamp, [2]-상태, [3]-Latitude, [4]-N/S, [5]-Longitude, [6]-E/W, [7]-속도 knots, [8]-방향각
     */
    class GPRMC implements SentenceParser {
        @Override
        public boolean parse(String[] terms, Location location) {
            // Time is derived as in GPGGA. Term 2 is not read.
            if (!TextUtils.isEmpty(terms[1]))
                location.setTime(((int) Float.parseFloat(terms[1]) * 1000));
            if (!TextUtils.isEmpty(terms[3]) && !TextUtils.isEmpty(terms[4]))
                location.setLatitude(Latitude2Decimal(terms[3], terms[4]));
            if (!TextUtils.isEmpty(terms[5]) && !TextUtils.isEmpty(terms[6]))
                location.setLongitude(Longitude2Decimal(terms[5], terms[6]));
            if (!TextUtils.isEmpty(terms[7])) {
                // Converts knots to m/s: 1 knot is 1852 m an hour.
                location.setSpeed(Float.parseFloat(terms[7]) * 1852f / 3600f);
            }
            if (!TextUtils.isEmpty(terms[8]))
                location.setBearing(Float.parseFloat(terms[8]));
            return true;
        }
    }

    class GPVTG implements NmeaFileReader.SentenceParser {

        @Override
        public boolean parse(String[] terms, Location location) {
            if (!TextUtils.isEmpty(terms[3]))
                location.setBearing(Float.parseFloat(terms[3]));

            return true;
        }

    }

    class GPRMZ implements SentenceParser {
        @Override
        public boolean parse(String[] terms, Location location) {
            if (!TextUtils.isEmpty(terms[1])) {
                float altitude = Float.parseFloat(terms[1]);
                location.setAltitude(altitude);
            }

            return true;
        }

    }

    /**
     * Implementations copy whichever terms are present into the given Location and leave its other
     * fields as they were, which is what lets sentences with the same time merge.
     */
    interface SentenceParser {
        public boolean parse(String[] terms, Location location);
    }

    /**
     * Initialize the provider
     *
     * @param listener listener used to handle the location and status
     */
    @Override
    public void initializeProvider(LocationProviderListener listener) {
        // Stores the listener the runnable sends replayed fixes to.
        this.listener = listener;
        try {
            file = new RandomAccessFile(filePath, "r");
            getFileReader(file);
            fileSize = file.length();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The thread starts idle; nothing is read until requestUpdate posts the runnable. An open
        // failure is only logged and leaves the reader null.
        readThread = new LooperThread();
        readThread.start();
    }

    @Override
    public void stop() {
        // The runnable sees this at its next line. Because readThread is cleared below, the
        // runnable then closes the reader instead of requeueing itself.
        isRunning = false;
        if (readThread != null) {
            readThread.exitLoop();
            readThread = null;
        }
    }

    @Override
    public void turnOnGPS() {
    }

    @Override
    public void requestUpdate(int gpsUpdateMinTime) {
        // Recreates the thread if stop() cleared it, so reading resumes from the current file
        // position, or from the start if the reader was closed.
        if (readThread == null) {
            if (bufferedReader == null) {
                try {
                    file = new RandomAccessFile(filePath, "r");
                    getFileReader(file);
                    fileSize = file.length();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            readThread = new LooperThread();
            readThread.start();
        }

        if (readThread != null) {
            // put() drops the runnable until the thread has made its handler.
            while (readThread.getHandler() == null && readThread.isAlive()) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // Each call posts the runnable once more, and reading resumes where the reader last
            // stopped.
            readThread.put(fileReaderRunnable);
        }
    }

    @Override
    public void requestUpdateOnce() {
    }

    @Override
    public void removeLocationUpdates() {
    }

    @Override
    public void setErrorListener(OnErrorListener onErrorListener) {

    }
}
