/*
 * Pads every grid item evenly on all four sides, with a spacing in pixels fixed once from dp when
 * the decoration is built.
 */
package com.mivorio.dev678369.app866956;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Gives the same space, in dp, on every side of each item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridSpacingDecoration(Context context, int dp) {
        // Scales dp by the display density and truncates, so at density 1.5, 3 dp gives 4.5 px,
        // stored as 4.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
