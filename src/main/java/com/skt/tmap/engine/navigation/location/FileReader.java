/*
 * Base for file-replay location providers: it opens the file read-only, keeps its size, a progress
 * listener and a pacing factor that subclasses use to time and report playback.
 */
package com.skt.tmap.engine.navigation.location;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class FileReader implements LocationProviderInterface {
    /**
     * Static, so all readers share it; it is the milliseconds waited per recorded second.
     */
    public static int DELAY_TIME = 1000;
    protected RandomAccessFile file;
    protected String filePath;
    protected long fileSize;
    protected OnProgressChangedListener onProgressChangedListener;
    protected int progress;

    protected void loadFile() {
        try {
            file = new RandomAccessFile(filePath, "r");
            fileSize = file.length();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener mListener) {
        this.onProgressChangedListener = mListener;
    }

    public void setSimulationProgress(int progress){
        // Maps a percentage to a byte offset, e.g. 40 of a 5000-byte file seeks to 2000.
        long pos = progress * fileSize / 100;
        try {
            file.seek(pos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setSimulationTime(int simulationTime) {
        // Values below 10 become 100 and values above 200 become 200; 50 gives DELAY_TIME 500,
        // which halves the recorded gaps.
        if (simulationTime < 10) {
          simulationTime = 100;
        } else {
            if (simulationTime > 200) {
                simulationTime = 200;
            }
        }

        DELAY_TIME = simulationTime * 1000 / 100;
    }

    public interface OnProgressChangedListener {
        public void onProgressChanged(int progress);
    }


}
