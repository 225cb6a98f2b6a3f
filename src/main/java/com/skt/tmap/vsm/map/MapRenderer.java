/*
 * Drives the native map renderer from the GL surface callbacks. didSurfaceCreated and
 * willSurfaceDestroyed pair native GL setup and release, onSurfaceChanged resets render values and
 * the screen size, and onDrawFrame applies a queued transform and renders a scene. Other threads
 * hand in transforms through enqueueTransform, which merges them into a synchronized queue and
 * requests a render. The draw side takes one entry per frame and requests another frame while
 * entries remain. An OnRendererStateListener, a no-op by default, hears about readiness, each
 * frame, the first drawn frame and bad-surface swap errors.
 */
package com.skt.tmap.vsm.map;

import android.opengl.GLSurfaceView;

import com.skt.tmap.vsm.internal.MapTransformData;
import com.skt.tmap.vsm.util.VSMLog;

import java.util.Deque;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

final class MapRenderer implements MapSurface.Renderer {

    public interface OnRendererStateListener {

        /**
         * This method is called when a bad surface error occurs on buffer swap.
         */
        void onBadSurface();

        /**
         * This method is called when the first frame of drawing call is finished.
         */
        void onFirstDrawingCallFinished();

        /**
         * This method is called at the time ready to render.
         * @param width The size of rendering surface width.
         * @param height The size of rendering surface height.
         */
        void onReady(int width, int height);

        /**
         * This method is called before scene is rendered.
         */
        void onWillRenderFrame();
    }

    /**
     * Default listener, so the callbacks can be invoked without null checks until setStateListener
     * is called.
     */
    private final static OnRendererStateListener NO_OP_LISTENER = new OnRendererStateListener() {
        @Override
        public void onBadSurface() {}

        @Override
        public void onFirstDrawingCallFinished() {}

        @Override
        public void onReady(int width, int height) {}

        @Override
        public void onWillRenderFrame() {}
    };

    private final MapSurface surface;

    private long mNativePtr;
    /**
     * Tracks whether native GL is initialized. It guards drawing, resizing and swap-error
     * reporting, and lets create and destroy each run their native call once per surface.
     */
    private boolean surfaceCreated;
    private OnRendererStateListener stateListener = NO_OP_LISTENER;

    /**
     * Pending transforms, filled by enqueueTransform and drained by onDrawFrame; every access is
     * synchronized on the queue itself.
     */
    private final Deque<MapTransformData> transformQueue = new LinkedList<>();
    private boolean firstFrameDrawn = false;

    MapRenderer(MapEngine mapEngine, MapSurface surface) {
        this.surface = surface;

        nativeInitialize(mapEngine);
    }

    /**
     * Entries with needTransform true carry gesture transforms, and entries with it false carry
     * values for nativeInitRenderValues. A new entry is appended when the queue is empty or its
     * flag differs from the tail's. A true entry overwrites a true tail, and a false entry after a
     * false tail is dropped. For example, [T] plus T stays one entry holding the newer values, [T]
     * plus F becomes [T, F], and a second F is discarded.
     */
    void enqueueTransform(MapTransformData transform) {
        synchronized (transformQueue) {
            MapTransformData tailTransform = transformQueue.peekLast();
            if (tailTransform == null) {
                transformQueue.offer(new MapTransformData(transform));
            } else if (transform.needTransform != tailTransform.needTransform) {
                transformQueue.offer(new MapTransformData(transform));
            } else if (tailTransform.needTransform) {
                tailTransform.set(transform);
            }
        }
        // A render is requested even when the entry was merged into the tail or dropped.
        requestRender();
    }

    /**
     * @param stateListener Change the map renderer state listener.
     */
    void setStateListener(OnRendererStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void didSurfaceCreated() {
        // Guarded so repeated create callbacks initialize native GL only once until the surface is
        // destroyed.
        if (!surfaceCreated) {
            VSMLog.i("MapRenderer", "didSurfaceCreated()");
            nativeInitGL();
            surfaceCreated = true;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            nativeFinalize();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        // Returns false without touching native rendering until GL is initialized.
        if (!surfaceCreated) {
            VSMLog.w("MapRenderer", "onDrawFrame: EGL Surface is not created yet.");
            return false;
        }
        boolean more = false;
        MapTransformData poll = null;
        // Only one transform is taken per frame; more records whether others remain, so another
        // frame can be requested after rendering.
        synchronized (transformQueue) {
            poll = transformQueue.poll();
            more = !transformQueue.isEmpty();
        }
        if (poll != null) {
            if (poll.needTransform) {
                // Scale, rotation about 0, 0, translation with the Y value negated, and tilt are
                // applied in that order from one entry.
                nativeScaleRender(poll.scale, poll.scaleCenterX, poll.scaleCenterY);
                nativeRotateRender(poll.rotate, 0, 0);
                nativeTranslateRender(poll.translateX, -poll.translateY, poll.startX, poll.startY);
                nativeTiltRender(poll.tiltPercent);
            } else {
                nativeInitRenderValues(poll.fAmount, poll.fDegree, poll.flingScale);
            }
        }
        stateListener.onWillRenderFrame();
        boolean drawn = nativeRenderScene();
        // onFirstDrawingCallFinished fires once for the renderer's lifetime, on the first frame
        // where nativeRenderScene reports that it drew.
        if (drawn && !firstFrameDrawn) {
            firstFrameDrawn = true;
            stateListener.onFirstDrawingCallFinished();
        }
        if (more) { // 큐에 렌더링 요청이 더 있을 경우, 다시 랜더링 요청.
            requestRender();
        }
        return drawn;
    }

    @Override
    public void onEglSwapBufferError(int error) {
        VSMLog.e("MapRenderer", "onEglSwapBufferError(): error=" + error);
        // Only EGL_BAD_SURFACE is passed on, and only while GL is initialized; other swap errors
        // are only logged.
        if (error == EGL10.EGL_BAD_SURFACE) {
            if (surfaceCreated) {
                stateListener.onBadSurface();
            }
        }
    }

    /**
     * Native GL setup happens in didSurfaceCreated instead, so this callback does nothing.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (!surfaceCreated) {
            VSMLog.w("MapRenderer", "onSurfaceChanged: EGL Surface is not created yet.");
            return;
        }
        // Pending transforms are discarded on a size change, and render values are reset to 0, 0
        // and scale 1 before the new size is set and the listener is told the surface is ready.
        synchronized (transformQueue) {
            transformQueue.clear();
        }
        nativeInitRenderValues(0.0f, 0.0f, 1.0f);
        nativeSetScreenSize(width, height);
        stateListener.onReady(width, height);
    }

    /**
     * 렌더러 갱신 요청
     */
    public void requestRender() {
        surface.requestRender();
    }

    @Override
    public void willSurfaceDestroyed() {
        // Releases native GL only if it was initialized, and clears the flag so a later
        // didSurfaceCreated initializes it again.
        if (surfaceCreated) {
            VSMLog.i("MapRenderer", "willSurfaceDestroyed()");
            nativeReleaseGL();
            surfaceCreated = false;
        }
    }

    private native void nativeFinalize();

    private native boolean nativeInitGL();

    private native boolean nativeRenderScene();

    private native boolean nativeScaleRender(float scale, float posX, float posY);

    private native boolean nativeRotateRender(float angle, float px, float py);

    private native boolean nativeTranslateRender(float transX, float transY,
                                                 float localDeviceX, float localDeviceY);

    private native boolean nativeTiltRender(float percent);

    private native boolean nativeReleaseGL();

    private native boolean nativeSetScreenSize(int width, int height);

    private native boolean nativeInitRenderValues(float fAmount, float fDegree, float flingScale);

    private native void nativeInitialize(MapEngine mapEngine);

    // 단계적으로 조건을 낮춰 가며 EGLConfig 를 고르는 ConfigChooser (생성만 되고 어디에도 설치되지 않는다)
    static {
        new GLSurfaceView.EGLConfigChooser() {

            // Asks for at most one matching config; a call that succeeds but matches zero configs
            // counts as a failure, so the next request is tried.
            private boolean tryConfigChoose(EGL10 egl, EGLDisplay display, int[] configAttribs,
                                            EGLConfig[] configs) {
                int[] num_config = new int[1];
                return egl.eglChooseConfig(display, configAttribs, configs, 1, num_config)
                        && num_config[0] != 0;
            }

            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                EGLConfig[] configs = new EGLConfig[1];

                // Try to find a normal multisample configuration first.
                final int[] s_configAttribs =
                        {
                                EGL10.EGL_DEPTH_SIZE, 16,
                                EGL10.EGL_STENCIL_SIZE, 8,
                                EGL10.EGL_SAMPLE_BUFFERS, 1,
                                EGL10.EGL_SAMPLES, 4,
                                EGL10.EGL_RENDERABLE_TYPE, 4,
                                EGL10.EGL_NONE
                        };

                if (tryConfigChoose(egl, display, s_configAttribs, configs)) {
                    return configs[0];
                }

                // Fallback to 2x multisampling, keeping the depth and stencil.
                final int[] s_configAA =
                        {
                                EGL10.EGL_DEPTH_SIZE, 16,
                                EGL10.EGL_STENCIL_SIZE, 8,
                                EGL10.EGL_SAMPLE_BUFFERS, 1,
                                EGL10.EGL_SAMPLES, 2,
                                EGL10.EGL_RENDERABLE_TYPE, 4,
                                EGL10.EGL_NONE
                        };

                if (tryConfigChoose(egl, display, s_configAA, configs)) {
                    return configs[0];
                }

                // Try without multisampling, but keep the depth and stencil.
                final int[] s_configBestNoAA =
                        {
                                EGL10.EGL_DEPTH_SIZE, 16,
                                EGL10.EGL_STENCIL_SIZE, 8,
                                EGL10.EGL_RENDERABLE_TYPE, 4,
                                EGL10.EGL_NONE
                        };

                if (tryConfigChoose(egl, display, s_configBestNoAA, configs)) {
                    return configs[0];
                }

                return null;
            }
        };
    }
}
