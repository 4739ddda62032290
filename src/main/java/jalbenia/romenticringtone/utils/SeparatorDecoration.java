/*
 * A RecyclerView decoration. getItemOffsets reserves height pixels below every child, and onDraw
 * fills that gap with a rectangle in the single Paint's colour.
 */
package jalbenia.romenticringtone.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of one colour under each row.
 */
public class SeparatorDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    /**
     * heightDp is in dp and becomes at least one pixel.
     */
    public SeparatorDecoration(int color, float heightDp) {
        paint.setColor(color);
        // Uses the system display density. For example, 0.5 dp at density 3 gives 1.5, which
        // rounds to 2 px; 0.2 dp at density 1 rounds to 0 and is raised to 1.
        height = Math.max(1, Math.round(heightDp * Resources.getSystem().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
