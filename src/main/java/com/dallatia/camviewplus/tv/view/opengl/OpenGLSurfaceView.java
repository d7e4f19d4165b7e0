/*
 * Shows one video stream through a GL texture view and turns touches into either grid events
 * posted on the EventBus or pointer events sent through SurfaceRenderer to native code.
 * dispatchTouchEvent passes each touch to the GestureDetector first, whose callbacks run back into
 * this class, and then handles the raw action itself; both paths share the touch position, the
 * zoom scale and the multiTouch flag. showMode picks the path: in mode 0 a single-finger gesture
 * mostly becomes grid events, while in other cases drags, pinches and double taps reach the
 * renderer.
 */
package com.dallatia.camviewplus.tv.view.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dallatia.camviewplus.uisdk.RSGridView.RSGridEvent;
import com.dallatia.camviewplus.uisdk.surface.RSGLTextureView;

import org.greenrobot.eventbus.EventBus;

public class OpenGLSurfaceView extends RSGLTextureView implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private SurfaceRenderer renderer;
    public GestureDetector gestureDetector;
    private double lastEventTime = 0;
    /**
     * scale tracks the overall pinch zoom and stays between 1 and 8; touchX and touchY hold the
     * last single-finger position and are sent with every pointer event, pinches included.
     */
    private float scale = 1, downX, downY, offsetX = 0, offsetY = 0, touchX, touchY, pointerX = 0, pointerY = 0;
    /**
     * Pointer event types sent to the renderer here: 2 down, 0 drag, 1 pinch, 3 up, 4 double tap.
     */
    private int actionType;
    /**
     * Distance between the first two pointers at the previous pinch step; each move divides the
     * new distance by it.
     */
    private float lastSpan;
    int showMode = 0;
    private boolean multiTouch = false;//used to track whether a multi touch event has happened.

    public OpenGLSurfaceView(Context context) {
        super(context);
        this.setEGLContextClientVersion(2);
        renderer = new SurfaceRenderer();
        this.setRenderer(renderer);
        this.setRenderMode(1);
        gestureDetector = new GestureDetector(getContext(), this);
        // It starts with handle 0, so the renderer neither draws nor forwards pointer events until
        // a real handle is set.
        setVideoHandle(0);
    }

    /**
     * This constructor creates no renderer or gesture detector, so setVideoHandle does nothing and
     * touches skip gesture detection and the renderer.
     */
    public OpenGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setVideoHandle(long handle) {
        if (null != renderer) {
            renderer.videoHandle = handle;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if ((showMode == 1 || showMode == 5) && !multiTouch) {
            return false;
        }
        // Modes 0 and 7 hand a single-finger double tap to the grid as event 5 instead of the
        // renderer.
        if (showMode == 0 || showMode == 7) {
            if (!multiTouch) {
                EventBus.getDefault().post(new RSGridEvent(5, null, e));
                return false;
            }
        }
        // A double tap that gets this far ends multi-touch handling and resets the zoom tracker to
        // 1, since scale never drops below 1.
        multiTouch = false;
        actionType = 4;
        downX = e.getX();
        downY = e.getY();
        touchX = downX;
        touchY = downY;
        if (scale > 1.0f) {
            scale = 1;
        }
        sendMouseEvent(touchX, touchY, 0.0f, actionType);
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true keeps the GestureDetector reporting scroll, tap and long press for this
        // gesture.
        actionType = 2;
        downX = e.getX();
        downY = e.getY();
        touchX = downX;
        touchY = downY;
        sendMouseEvent(touchX, touchY, 0.0f, actionType);
        pointerX = e.getX(0);
        pointerY = e.getY(0);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // In mode 0 with one finger, only the scroll distance is posted to the grid; otherwise the
        // current drag point is sent to the renderer as type 0.
        if (showMode == 0 && !multiTouch) {
            EventBus.getDefault().post(new RSGridEvent(distanceX));
        } else {
            touchX = e2.getX();
            touchY = e2.getY();
            actionType = 0;
            sendMouseEvent(touchX, touchY, 0, actionType);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (showMode == 0 && !multiTouch) {
            EventBus.getDefault().post(new RSGridEvent(6, null, e));
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getActionMasked();
        // A detached view still reports the event as consumed but does nothing with it.
        if (getParent() != null) {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }

            int ev = event.getAction();
            switch (ev & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    if ((showMode == 0) && !multiTouch) {
                        EventBus.getDefault().post(new RSGridEvent(1, this, event));
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger starts multi-touch mode and records the starting pinch
                    // distance.
                    multiTouch = true;
                    lastSpan = calculateSpacing(event);
                    break;

                case MotionEvent.ACTION_MOVE: {
                    if ((showMode == 0) && !multiTouch) {
                        EventBus.getDefault().post(new RSGridEvent(3, null, event));
                    }
                    // Example: scale 2, lastSpan 100 and span 150 give a factor of 1.5 and scale
                    // 3. At scale 6 the same factor would give 9, so the factor becomes 8/6 and
                    // scale becomes 8; the renderer gets the relative factor, not the total.
                    if (event.getPointerCount() >= 2) {
                        actionType = 1;
                        float span = calculateSpacing(event);
                        float scaleTemp = span / lastSpan;
                        lastSpan = span;
                        // keep the overall zoom between 1x and 8x
                        float newScale = scale * scaleTemp;
                        if (newScale < 1) {
                            scaleTemp = 1 / scale;
                            scale = 1;
                        } else if (newScale > 8) {
                            scaleTemp = 8 / scale;
                            scale = 8;
                        } else {
                            scale = newScale;
                        }
                        sendMouseEvent(touchX, touchY, (scaleTemp), actionType);
                    }
                }
                break;

                case MotionEvent.ACTION_UP: {
                    if ((showMode == 0) && !multiTouch) {
                        EventBus.getDefault().post(new RSGridEvent(2, this, event));
                    }
                    lastEventTime = System.currentTimeMillis();
                    actionType = 3;
                    sendMouseEvent(touchX, touchY, 0, actionType);
                    // While zoomed in, multiTouch stays set, so later one-finger drags reach the
                    // renderer instead of producing grid events.
                    if (scale <= 1) {
                        multiTouch = false;
                    }
                }
                break;

                default:
            }
        }
        return true;
    }

    public SurfaceRenderer getRender() {

        return renderer;
    }

    /**
     * Events are dropped when there is no renderer, as with the XML constructor.
     */
    private void sendMouseEvent(float left, float top, float value, int type) {
        if (null != renderer) {
            renderer.sendMouseEvent(left, top, value, type);
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1; callers invoke it only when at least two
     * pointers are down.
     */
    private static float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }
}
