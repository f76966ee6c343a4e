/*
 * Draws horizontal divider lines across a RecyclerView's padded width: one below every attached
 * child and one above the first attached child, painted after the children so the lines sit over
 * them. getItemOffsets reserves strokeWidth pixels above and below each item so the lines have
 * room, and both methods read the width fixed in the constructor.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration
{

    private Paint paint;
    private float strokeWidth;

    /**
     * The width is kept in a field as well as on the Paint because the drawing and offset code
     * also use it as a pixel distance.
     */
    public DividerItemDecoration2(int color, float strokeWidth)
    {
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setAntiAlias(true);
        this.strokeWidth = strokeWidth;
        this.paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerview, RecyclerView.State s)
    {
        super.onDrawOver(canvas, recyclerview, s);
        int paddingLeft = recyclerview.getPaddingLeft();
        int width = recyclerview.getWidth() - recyclerview.getPaddingRight();
        int childCount = recyclerview.getChildCount();

        // Only attached children are visited, so dividers follow the rows currently laid out, not
        // every adapter item.
        for (int i = 0; i < childCount; i++)
        {
            View v = recyclerview.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
            // Only the first attached child gets a line above it, placed just outside its top
            // margin; every other row relies on the line below the row before it.
            if (i == 0)
            {
                canvas.drawLine(paddingLeft, v.getTop() - params.topMargin - strokeWidth, width, v.getTop() - params.topMargin, paint);
            }

            float top = v.getBottom() + params.bottomMargin;
            canvas.drawLine(paddingLeft, top, width, top + strokeWidth, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Adding 0.5 before the int cast rounds to nearest for positive widths: 1.5 gives 2, and
        // 1.4 gives 1.
        outRect.set(0, (int) (strokeWidth + 0.5), 0, (int) (strokeWidth + 0.5));
    }
}
