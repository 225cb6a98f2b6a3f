// Stand-in for the VSM map engine's camera animator (vendor code, not rebuilt): linear evaluators.
package com.skt.tmap.vsm.camera;

public class CameraAnimator {
    public static class Evaluator {
        public float evaluate(float fraction) {
            return fraction;
        }
    }

    private final Evaluator evaluator = new Evaluator();

    public Evaluator getTargetEvaluator() {
        return evaluator;
    }

    public Evaluator getZoomEvaluator() {
        return evaluator;
    }

    public Evaluator getTiltEvaluator() {
        return evaluator;
    }

    public Evaluator getBearingEvaluator() {
        return evaluator;
    }

    public static class Builder {
        public CameraAnimator build() {
            return new CameraAnimator();
        }
    }
}
