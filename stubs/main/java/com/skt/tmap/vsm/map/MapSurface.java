// Stand-in for the VSM map engine's GL surface (vendor code, not rebuilt; there is no OpenGL here).
// It plays the render thread on the main looper: once resumed and given a size it tells the
// renderer the surface was created and changed (which reports the map loaded), runs queued events,
// draws a frame on each render request (every 1000/fps ms in continuous mode) and tells the
// renderer the surface is going when paused.
package com.skt.tmap.vsm.map;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapSurface {
    public interface Renderer {
        void didSurfaceCreated();

        boolean onDrawFrame(GL10 gl);

        void onEglSwapBufferError(int error);

        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void willSurfaceDestroyed();
    }

    /** No EGL display exists here, so the chooser picks nothing. */
    public static final GLSurfaceView.EGLConfigChooser EGL_CONFIG_CHOOSER = (egl, display) -> null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Renderer renderer;
    private int renderMode;
    private int fps = 30;
    private int width;
    private int height;
    private boolean resumed;
    private boolean surfaceReady;
    private boolean renderPending;
    private long frameTime;
    private ArrayList<Float> profile;
    private final Runnable drawFrame = this::drawFrame;

    public MapSurface(Context context, Surface surface) {
    }

    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        if (mode == 1) {
            requestRender();
        }
    }

    public void setFps(int fps) {
        this.fps = Math.max(1, fps);
    }

    public float getEstimatedFps() {
        return fps;
    }

    public void startProfile() {
        startProfile(0);
    }

    public void startProfile(int sampleCount) {
        profile = new ArrayList<>();
    }

    public ArrayList<Float> stopProfile() {
        ArrayList<Float> samples = profile == null ? new ArrayList<>() : profile;
        profile = null;
        return samples;
    }

    public long getFrameTime() {
        return frameTime;
    }

    public void queueEvent(Runnable event) {
        handler.post(event);
    }

    public synchronized void requestRender() {
        if (surfaceReady && !renderPending) {
            renderPending = true;
            handler.postDelayed(drawFrame, renderMode == 1 ? 1000 / fps : 0);
        }
    }

    /** The view that shows the surface reports its size here. */
    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (resumed) {
            handler.post(this::createSurface);
        }
    }

    public void onResume() {
        resumed = true;
        if (width > 0 && height > 0) {
            handler.post(this::createSurface);
        }
    }

    public void onPause() {
        resumed = false;
        synchronized (this) {
            surfaceReady = false;
            renderPending = false;
        }
        handler.removeCallbacks(drawFrame);
        if (renderer != null) {
            renderer.willSurfaceDestroyed();
        }
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    private void createSurface() {
        if (!resumed || renderer == null || width <= 0 || height <= 0) {
            return;
        }
        renderer.didSurfaceCreated();
        renderer.onSurfaceChanged(null, width, height);
        synchronized (this) {
            surfaceReady = true;
        }
        requestRender();
    }

    private void drawFrame() {
        synchronized (this) {
            renderPending = false;
            if (!surfaceReady) {
                return;
            }
        }
        long start = SystemClock.uptimeMillis();
        renderer.onDrawFrame(null);
        frameTime = SystemClock.uptimeMillis() - start;
        if (profile != null) {
            profile.add((float) frameTime);
        }
        if (renderMode == 1) {
            requestRender();
        }
    }
}
