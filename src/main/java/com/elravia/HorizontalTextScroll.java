package com.elravia;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line text that scrolls endlessly from the right edge to the left while it is selected.
 * The speed is in seconds per pass, as for the left-to-right text of CustomView.
 */
public class HorizontalTextScroll extends TextView {

    private Scroller mScroller;
    private int mSpeed = 10;

    public HorizontalTextScroll(Context aContext) {
        super(aContext);
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
        mScroller = new Scroller(aContext, new LinearInterpolator());
        setScroller(mScroller);
    }

    public void setSpeed(int aSpeed) {
        mSpeed = aSpeed;
    }

    @Override
    public void setSelected(boolean aSelected) {
        super.setSelected(aSelected);
        if (aSelected) {
            startScroll();
        }
    }

    /**
     * A pass starts with the text just beyond the right edge and ends when its end has left the
     * left edge. Before layout the width is 0 and nothing starts; CustomView selects the view
     * again once it is laid out.
     */
    private void startScroll() {
        int viewWidth = getWidth();
        if (viewWidth == 0) {
            return;
        }
        int textWidth = (int) getPaint().measureText(getText().toString());
        mScroller.startScroll(-viewWidth, 0, viewWidth + textWidth, 0, Math.max(mSpeed, 1) * 1000);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.isFinished() && isSelected()) {
            startScroll();
        }
    }
}
