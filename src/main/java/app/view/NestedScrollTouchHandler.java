/*
 * Watches a view's touches and starts a horizontal nested scroll once a move from the down point
 * passes the touch slop and is wider than tall. A move sets the dragging flag; ACTION_UP,
 * ACTION_CANCEL or reset clears it. dispatchPendingScroll acts only while it is set.
 */
package app.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Turns horizontal drags on a view into nested scroll events once the touch slop is passed.
 */
public class NestedScrollTouchHandler {
    private final View view;
    private final float touchSlop;
    private boolean dragging;
    private float downX;
    private float downY;

    public NestedScrollTouchHandler(@NonNull ViewPager viewPager) {
        this(viewPager, computeTouchSlop(viewPager));
    }

    public NestedScrollTouchHandler(@NonNull View view) {
        this(view, computeTouchSlop(view));
    }

    /**
     * Slop in pixels, scaled for the density of the view's context.
     */
    private static int computeTouchSlop(@NonNull View view) {
        return ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public void dispatchPendingScroll(boolean isLongPressed) {
        if (dragging) {
            if (isLongPressed) {
                // Report one unconsumed horizontal pixel:
                ViewCompat.dispatchNestedScroll(view, 0, 0, 1, 0, null);
            }
        }
    }

    /**
     * Clears the flag without calling stopNestedScroll, unlike ACTION_UP and ACTION_CANCEL.
     */
    public void reset() {
        dragging = false;
    }

    public void onTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: with touchSlop 8 and a down at (100,100), a move to (110,104) gives dX
                // 10 and dY 4, so the drag starts. A move to (109,112) gives dY 12 > dX 9, so it
                // does not.
                float dX = Math.abs(ev.getX() - downX);
                float dY = Math.abs(ev.getY() - downY);
                // Start a horizontal nested scroll once the drag is mostly horizontal
                // and has passed the touch slop.
                if (!dragging && dX >= touchSlop && dX > dY) {
                    dragging = true;
                    ViewCompat.startNestedScroll(view, ViewCompat.SCROLL_AXIS_HORIZONTAL);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                ViewCompat.stopNestedScroll(view);
                break;
        }
    }

    @VisibleForTesting
    NestedScrollTouchHandler(@NonNull View view, float touchSlop) {
        this.view = view;
        // Each public constructor ends here, so nested scrolling is switched on for the view
        // before any event arrives.
        ViewCompat.setNestedScrollingEnabled(view, true);
        this.touchSlop = touchSlop;
    }
}
