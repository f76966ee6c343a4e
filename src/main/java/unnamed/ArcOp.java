/*
 * Draws a filled circular sector for the "arc" canvas command: the centre and radius are converted
 * to pixels, and the angles arrive in radians and are converted to degrees for Canvas.drawArc.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.meituan.mmp.lib.api.canvas.CanvasOp;
import com.meituan.mmp.lib.api.canvas.CanvasState;
import com.meituan.mmp.lib.utils.ScreenUtils;

import org.json.JSONArray;

public class ArcOp implements CanvasOp {
    @Override
    public final String getName() {
        return "arc";
    }

    @Override
    public final boolean apply(CanvasState canvasState, Canvas canvas, JSONArray params) {
        // Needs x, y, radius, start and end; with fewer entries the command is rejected without
        // drawing.
        if (params.length() < 5) {
            return false;
        }
        float x = ScreenUtils.getPxFromArray(params, 0),
                y = ScreenUtils.getPxFromArray(params, 1),
                radius = ScreenUtils.getPxFromArray(params, 2),
                start = (float) params.optDouble(3),
                end = (float) params.optDouble(4);
        // Radians to degrees, e.g. PI/2 becomes 90.
        start = (float) (start / Math.PI * 180.0);
        end = (float) (end / Math.PI * 180.0);
        RectF oval = new RectF();
        oval.set(x - radius, y - radius, x + radius, y + radius);
        // drawArc takes a sweep, not an end angle, hence end minus start; useCenter true closes
        // the shape through the centre.
        canvas.drawArc(oval, start, end - start, true, canvasState.fillPaint);
        return true;
    }
}
