/*
 * Converts the spacing from dp to pixels once and pads every item by half of it on all four sides.
 */
package com.bellatec.uut230418;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
 * Keeps the grid's items the given number of density-independent pixels apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    // Half the spacing on each side of an item makes the spacing between two items
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Example: 4 dp at density 1.5 gives 6 px, so 3 px per side; Math.round rounds halves up,
        // so 5 px gives 3 per side.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items on the grid's border also get only the half, so the outer margin is half the gap
        // between items.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
