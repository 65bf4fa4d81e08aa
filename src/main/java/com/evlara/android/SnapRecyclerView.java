package com.evlara.android;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SnapRecyclerView extends RecyclerView
{
    public SnapRecyclerView(Context context) {
        super(context);
    }

    /**
     * Replaces the normal fling with a smooth scroll that centers either the first or the last
     * visible item. The full screen width is used as the viewport.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        LinearLayoutManager lm = (LinearLayoutManager)getLayoutManager();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        View last = lm.findViewByPosition(lm.findLastVisibleItemPosition());
        View first = lm.findViewByPosition(lm.findFirstVisibleItemPosition());

        if (last != null && first != null)
        {
            int lastLeft = last.getLeft();
            int firstRight = first.getRight();
            // Left edge at which last would be centered: a 1080 screen and a 600 item give 240.
            int lastCentered = (screenWidth - last.getWidth()) / 2;
            // Right edge at which first would be centered: with the same numbers, 240 + 600 = 840.
            int firstCentered = (screenWidth - first.getWidth()) / 2 + first.getWidth();

            int lastInView = lastLeft - lastCentered;
            int firstInView = firstCentered - firstRight; // 0 when first is centered

            // Below 1000 px/s the snap depends on position. When an item edge has crossed
            // mid-screen, positive velocity centers last. Otherwise the choice is inverted.
            if (Math.abs(velocityX) < 1000)
            {
                if (lastLeft > screenWidth / 2)
                {
                    if (velocityX > 0)
                    {
                        // last will be centered
                        smoothScrollBy(lastInView, 0);
                    }
                    else
                    {
                        // first will be centered
                        smoothScrollBy(-firstInView, 0);
                    }
                }
                else if (firstRight < screenWidth / 2)
                {
                    if (velocityX > 0)
                    {
                        // last will be centered
                        smoothScrollBy(lastInView, 0);
                    }
                    else
                    {
                        // first will be centered
                        smoothScrollBy(-firstInView, 0);
                    }
                }
                else
                {
                    // swipe slowly
                    // first will be centered
                    if (velocityX > 0)
                    {
                        smoothScrollBy(-firstInView, 0);
                    }
                    else
                    {
                        smoothScrollBy(lastInView, 0);
                    }
                }
            }
            else
            {
                if (velocityX > 0)
                {
                    // last will be centered
                    smoothScrollBy(lastInView, 0);
                }
                else
                {
                    // first will be centered
                    smoothScrollBy(-firstInView, 0);
                }
            }
            // True means the fling was handled, although the default fling never runs.
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // scroll state changes are ignored
    }
}
