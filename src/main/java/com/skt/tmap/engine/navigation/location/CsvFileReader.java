/*
 * Replays recorded locations from a CSV file as a location provider, handing them to a listener
 * from a background thread at a pace taken from the rows' own timestamps. initializeProvider opens
 * the file through the base class, picks the row layout from the path, wraps the file in a CSV
 * parser and starts the read thread. stop clears the running flag and joins that thread.
 * requestUpdate starts a new thread only when none is held. The thread and its callers share the
 * parser, the running flag and the base class's file and progress fields. Rows become locations
 * only for version 2; other versions are paced, logged and dropped.
 */
package com.skt.tmap.engine.navigation.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.Channels;

public class CsvFileReader extends FileReader {

    private static final String TAG = "CSV_FILE_READER";
    private static final String NAME = "CSV_FILE_READER";

    private LocationProviderListener listener;
    private boolean isRunning;
    private long delayTime;
    private String timeString;
    private CSVReader csvReader;
    private int version;
    private HandlerThread locationThread;
    private Thread readThread;

    /**
     * Computed waits of 10000 ms or more are not slept; the row is sent at once.
     */
    private final long InvalidDelay = 10000;
    /**
     * Timestamp of the previous row in milliseconds; 0 means there is no previous row, so the
     * first row goes out without waiting.
     */
    private long lastGpsTimeInMilisecond = 0;

    /**
     * Stays -1 until a version 2 row longer than 15 columns sets it from column 14.
     */
    private float gyroVerticalAngle = -1;
    private int currentActivity = 0;

    private final Runnable csvReaderRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the thread starts and cleared by stop(). The loop checks it once per row.
            if (csvReader == null) {
                return;
            }
            String[] csv;
            while (isRunning) {
                try {
                    csv = csvReader.readNext();
                    // A null row means end of input: the parser is closed and rebuilt over the
                    // file's channel before the loop ends.
                    if (csv == null) {
                        TmapNavigationLog.d(TAG, "end of file. closing..");
                        csvReader.close();
                        getCsvReader();
                        break;
                    }
                    if (onProgressChangedListener != null) {
                        // Percentage of bytes consumed, e.g. pointer 2500 of 10000 gives 25; the
                        // listener fires only when this integer changes.
                        int progress = (int) (file.getFilePointer() * 100 / fileSize);
                        if (CsvFileReader.this.progress != progress) {
                            CsvFileReader.this.progress = progress;
                            onProgressChangedListener.onProgressChanged(progress);
                        }
                    }
                } catch (IOException | CsvValidationException e) {
                    e.printStackTrace();
                    break;
                }

                // location 간의 시간( gps or gnss time 기준 )이 너무 크면, 한번 끊어 준다.
                // 그리고, lastGpsTime 을 현재 Location 의 GpsTime으로 저장해 주는 부분.
                try {
                    // Rows longer than 17 columns carry a millisecond timestamp in column 17;
                    // shorter rows have seconds in column 4.
                    if (csv.length > 17) {
                        if (lastGpsTimeInMilisecond > 0) {
                            long gnssTimeInMilisecond = Long.parseLong(csv[17].trim());

                            // The recorded gap is scaled by DELAY_TIME/1000: with DELAY_TIME 1000
                            // a 1500 ms gap sleeps 1500 ms, with 500 it sleeps 750 ms. A gap that
                            // goes backwards gives 0.
                            delayTime = (gnssTimeInMilisecond - lastGpsTimeInMilisecond) * DELAY_TIME / 1000;

                            if(delayTime < 0)
                                delayTime = 0;

                            // 딜레이가 비정상적으로 크면, 그냥 Delay를 하지 않고 Location만 바로 보내준다.
                            if(delayTime > 0 && delayTime < InvalidDelay)
                            {
                                TmapNavigationLog.d(TAG, "sleep " + delayTime + "ms");
                                Thread.sleep(delayTime);
                            }
                        }
                        else
                            delayTime = 0;

                        // Stored after any sleep, so the next row's gap is measured from this row.
                        lastGpsTimeInMilisecond = Long.parseLong(csv[17].trim());
                    }
                    else
                    {
                        if (lastGpsTimeInMilisecond > 0) {
                            long gnssTimeInMilisecond = Long.parseLong(csv[4].trim()) * 1000; // GpsTime은 second단위이므로 miliecond로 변환

                            delayTime = (gnssTimeInMilisecond - lastGpsTimeInMilisecond) * DELAY_TIME / 1000;

                            if(delayTime < 0)
                                delayTime = 0;

                            // 딜레이가 비정상적으로 크면, 그냥 Delay를 하지 않고 Location만 바로 보내준다.
                            if(delayTime > 0 && delayTime < InvalidDelay)
                            {
                                TmapNavigationLog.d(TAG, "sleep " + delayTime + "ms");
                                Thread.sleep(delayTime);
                            }
                        }
                        else
                            delayTime = 0;

                        lastGpsTimeInMilisecond = Long.parseLong(csv[4].trim()) * 1000;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A bad timestamp or an interrupted sleep drops the row without sending it,
                    // and the previous timestamp is kept.
                    continue;
                }

                try {
                    Location newLocation;
                    // Version 2 layout: longitude in column 0, latitude in 1, bearing in 2, speed
                    // in 3. Rows longer than 15 columns take the provider from column 15 and
                    // accuracy from 7, and are skipped when column 6 or 10 is non-empty. Shorter
                    // rows take the provider from 10 and accuracy from 6.
                    if (version == 2) {
                        if (csv.length > 15) {
                            newLocation = new Location(csv[15]);
                            if (!TextUtils.isEmpty(csv[6]) || !TextUtils.isEmpty(csv[10]))
                                continue;
                        } else
                            newLocation = new Location(csv[10]);

                        // Rows whose provider column is "dummy" are never sent.
                        if(TextUtils.equals(newLocation.getProvider(), "dummy") )
                            continue;

                        newLocation.setLongitude(Double.parseDouble(csv[0]));
                        newLocation.setLatitude(Double.parseDouble(csv[1]));

                        float speed = Float.parseFloat(csv[3].trim());
                        // Negative speed or bearing is left unset on the location.
                        if (speed >= 0.0)
                            newLocation.setSpeed(speed);

                        float bearing = Float.parseFloat(csv[2].trim());
                        if (bearing >= 0.0)
                            newLocation.setBearing(bearing);
                        if (csv.length > 13)
                            newLocation.setAltitude(Double.parseDouble(csv[13]));
                        if (csv.length > 15)
                            gyroVerticalAngle = Float.parseFloat(csv[14]);
                        if (csv.length > 16)
                            currentActivity = Integer.parseInt(csv[16]);


                        if (csv.length > 15) {
                            newLocation.setAccuracy(Float.parseFloat(csv[7].trim()));
                        } else {
                            newLocation.setAccuracy(Float.parseFloat(csv[6].trim()));
                        }

                        // 실제 Time이 찍혀야하는 부분은 Location 의 time 정보이다. time 정보는 엔진 부분에서 쓰이고 있으므로,
                        // TmapNavigationLog 쪽에서 쓰는 시간대만 csv 안의 시간을 쓰게 된다.
                        newLocation.setTime(System.currentTimeMillis());

                        TmapNavigationLog.d(TAG, "Location TIME: " + csv[12]);

                        // Kept so getTimeString can report the recorded time of the last row that
                        // was sent.
                        timeString = csv[12];
                        Bundle bundle = newLocation.getExtras();
                        if (bundle == null)
                            bundle = new Bundle();
                        // Marks replayed locations; any extras already present are kept.
                        bundle.putBoolean("from_file", true);
                        newLocation.setExtras(bundle);

                        TmapNavigationLog.d(TAG, "onLocationChanged. " + newLocation);
                        // The listener is called on the read thread.
                        listener.onLocationChanged(newLocation);
                    } else {
                        TmapNavigationLog.d(TAG, "do nothing.. version " + version);
                    }
                } catch (Exception e) {
                    // A row that fails to parse is logged and skipped, and reading goes on.
                    e.printStackTrace();
                }
            }

            // Clearing the parser here means a later run of the runnable returns at once until
            // getCsvReader builds a new one.
            try {
                csvReader.close();
                csvReader = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    public CsvFileReader(String filePath) {
        this.filePath = filePath;
    }

    public CsvFileReader(Context context, HandlerThread locationThread, String filePath) {
        this.locationThread = locationThread;
        this.filePath = filePath;
    }

    /**
     * Reads through the file's channel, so parsing starts from the current file pointer, including
     * after a seek by setSimulationProgress. If the file failed to open, the exception is logged
     * and the parser field is left unchanged.
     */
    private void getCsvReader() {
        try {
            InputStream is = Channels.newInputStream(file.getChannel());
            InputStreamReader isr = new InputStreamReader(is);
            csvReader = new CSVReader(isr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    public String getTimeString() {
        return timeString;
    }

    @Override
    public void initializeProvider(LocationProviderListener listener) {
        this.listener = listener;
        // Must come before getCsvReader, which wraps the file opened here.
        loadFile();
        // The version comes only from the path: "v2" or "v3" (the recorder's name, same layout)
        // anywhere in it selects version 2.
        if (filePath.contains("v2") || filePath.contains("v3")) {
            version = 2;
        }
        TmapNavigationLog.d(TAG, "initializeProvider. version:" + version);
        getCsvReader();

        isRunning = true;
        readThread = new Thread(csvReaderRunnable);
        readThread.start();

        progress = 0;
    }

    @Override
    public void removeLocationUpdates() {

    }

    @Override
    public void requestUpdate(int delay) {
        // The delay argument is ignored; a thread is started only when none is held.
        if (readThread == null) {
            isRunning = true;
            readThread = new Thread(csvReaderRunnable);
            readThread.start();
        }
    }

    @Override
    public void requestUpdateOnce() {

    }

    @Override
    public void setErrorListener(OnErrorListener listener) {

    }

    @Override
    public void stop() {
        // The loop checks the flag once per row, so join can block the caller through a sleep of
        // just under 10 s.
        isRunning = false;
        if (readThread != null) {
            try {
                readThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            readThread = null;
        }
    }

    @Override
    public void turnOnGPS() {

    }
}
