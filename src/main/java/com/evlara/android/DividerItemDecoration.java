package com.evlara.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's listDivider after each child of a RecyclerView. The layout manager must be a
 * LinearLayoutManager, or the cast fails.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private Drawable divider;

    public DividerItemDecoration(Context ctx)
    {
        // Reads android:listDivider from the context theme. The TypedArray is recycled as soon as
        // the drawable is taken.
        TypedArray attrs = ctx.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
        divider = attrs.getDrawable(0);
        attrs.recycle();
    }

    public void drawVertical(Canvas c, RecyclerView parent)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and spans the parent's
            // padded width.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent)
    {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just right of the child's right margin, in the gap getItemOffsets
            // reserves, and it is as wide as the drawable's intrinsic width.
            int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Reserves room for the divider below each item in vertical lists, or to its right in
        // horizontal ones, so the drawn divider never overlaps an item.
        LinearLayoutManager ll = (LinearLayoutManager) parent.getLayoutManager();

        if (ll.getOrientation() == RecyclerView.VERTICAL)
        {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
        else
        {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDraw(c, parent, state);

        // Drawn in onDraw, so dividers sit beneath the item views.
        LinearLayoutManager ll = (LinearLayoutManager) parent.getLayoutManager();

        if (ll.getOrientation() == RecyclerView.VERTICAL)
        {
            drawVertical(c, parent);
        }
        else
        {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDrawOver(c, parent, state);
    }

    public void setDivider(Drawable divider)
    {
        this.divider = divider;
    }
}
