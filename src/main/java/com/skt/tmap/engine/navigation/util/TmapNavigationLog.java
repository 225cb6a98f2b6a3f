/*
 * Static logging gate around android.util.Log, driven by class-wide boolean flags. The d, i, e and
 * log methods need the log flag and add a calling-thread prefix and a "TmapNavigation_" tag. The
 * dust methods also need the dust flag and write at error level, while the FPS and loop variants
 * each need their own flag plus the log flag. init resets the flags, and the two setters change
 * the dust and log flags afterwards.
 */
package com.skt.tmap.engine.navigation.util;

import android.content.Context;
import android.util.Log;

public class TmapNavigationLog {
    //Dust Log
    private static boolean mTmapNavigationDustEnable = false;
    private static boolean mTmapNavigationDustLoopEnable = false;
    private static boolean mTmapNavigationDustFPSEnable = false;

    //Log.d, info, err 등 출력용
    private static boolean mTmapNavigationLogEnable = false;

    //Log Sight
    private static String LogSightKey= "LogSight";
    private static int LogSightDefValue=0;
    private static int mLogSight = LogSightDefValue;

    public static void init(Context context)
    {
        mLogSight = LogSightDefValue;

        mTmapNavigationDustFPSEnable = false;

        mTmapNavigationDustLoopEnable= false;

        mTmapNavigationDustEnable = false;

        // The log field starts false, so d, i, e and log stay silent until init or
        // setEnabled(true) runs.
        mTmapNavigationLogEnable=true;
    }

    public static void  setDustEnabled(boolean enable)
    {
        mTmapNavigationDustEnable = enable;
    }

    public static void setEnabled(boolean enable)
    {
        mTmapNavigationLogEnable = enable;
    }

    public static boolean isDustPrinted()
    {
        return mTmapNavigationDustEnable;
    }

    public static boolean isLogPrinted()
    {
        return mTmapNavigationLogEnable;
    }

    public static void d(String className, String logStr) {
        if(mTmapNavigationLogEnable) {
            // Thread.toString() includes the thread's name, priority and group, which lets lines
            // from different threads be told apart.
            String threadInfo = "Th:" + Thread.currentThread();
            logStr = threadInfo + " - " + logStr;

            // The tag is "TmapNavigation_" plus className, so an empty className gives the same
            // tag that log() uses.
            Log.d("TmapNavigation_" + className, logStr);
        }
    }

    public static void i(String className, String logStr) {
        if(mTmapNavigationLogEnable) {
            String threadInfo = "Th:" + Thread.currentThread();
            logStr = threadInfo + " - " + logStr;

            Log.i("TmapNavigation_" + className, logStr);
        }
    }

    public static void e(String className, String logStr) {
        if(mTmapNavigationLogEnable) {
            String threadInfo = "Th:" + Thread.currentThread();
            logStr = threadInfo + " - " + logStr;

            Log.e("TmapNavigation_" + className, logStr);
        }
    }

    public static void log(String logStr) {
        if(mTmapNavigationLogEnable) {
            String threadInfo = "Th:" + Thread.currentThread();
            logStr = threadInfo + " - " + logStr;

            Log.d("TmapNavigation_", logStr);
        }
    }

    // Logs the caller frames, skipping the frames of this logging helper itself
    private static void dInfo(int num)
    {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        // Starting at index 4 passes over the stack-walk frames, dInfo and the public dust
        // overload. For example, dust(2) logs the next two frames with labels "0" and "1", and the
        // length check stops early on a short stack.
        for (int i = 4; i < 4 + num && i < stackTraceElements.length; ++i) {
            // Each frame is printed through dust(String, String), so output appears only while
            // both the dust and log flags are on.
            dust(""+(i-4), stackTraceElements[i].getFileName() + " " + stackTraceElements[i].getMethodName() + " Line:" + stackTraceElements[i].getLineNumber());
        }
    }

    public static void dust(int num)
    {
        if(mTmapNavigationDustEnable && mTmapNavigationLogEnable)
            dInfo(num);
    }

    public static void dust()
    {
        // This overload checks only the dust flag, but dInfo's output still needs the log flag as
        // well, through dust(String, String).
        if(mTmapNavigationDustEnable)
            dInfo(1);
    }

    public static void dust(String str)
    {
        if(mTmapNavigationDustEnable && mTmapNavigationLogEnable)
            Log.e("TmapNavigation", " :Dust: " + str);
    }

    public static void dust(String tag, String str)
    {
        if(mTmapNavigationDustEnable && mTmapNavigationLogEnable)
            Log.e("TmapNavigation", tag + " :Dust: " + str);
    }

    public static void dustFPS(String str)
    {
        if(mTmapNavigationDustFPSEnable && mTmapNavigationLogEnable)
            Log.e("TmapNavigation_FPS", str);
    }

    public static void dustLoop(String str)
    {
        if(mTmapNavigationDustLoopEnable && mTmapNavigationLogEnable)
            Log.e("TmapNavigation_Loop", str);
    }

}
