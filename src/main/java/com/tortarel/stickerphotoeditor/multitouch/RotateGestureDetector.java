/*
 * Each event with two or more fingers down records the angle of the line from finger 0 to finger
 * 1. A move after such an event stores the difference and calls the listener, which reads it
 * through getRotationDegreesDelta. Fewer than two fingers, or a finger lifting, clears the active
 * state, so the next event only sets a new baseline.
 */
package com.tortarel.stickerphotoeditor.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how far, in degrees, the line between the first two fingers turned since the last
 * event, counter-clockwise on screen being positive.
 */
public class RotateGestureDetector {

    private final SimpleOnRotateGestureListener mListener;
    private boolean mActive;
    private float mAngle, mDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP) {
            mActive = false;
            return true;
        }
        // Subtracting y1 from y0 flips screen y, which grows downward. Fingers at (100,300) and
        // (300,300) give 0; moved to (100,300) and (100,500) they give atan2(-200, 0) = -90, so
        // the delta is -90. Because atan2 spans -180..180, a turn across ±180 gives a delta near
        // ±360.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
        // mActive makes sure a baseline was taken from an earlier event before any delta is
        // computed.
        if (mActive && action == MotionEvent.ACTION_MOVE) {
            mDelta = angle - mAngle;
            mListener.onRotate(this);
        }
        mAngle = angle;
        mActive = true;
        return true;
    }

    public float getRotationDegreesDelta() {
        return mDelta;
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
