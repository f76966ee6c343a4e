/*
 * Handles "setLineWidth" by converting the first param to pixels and using it as the stroke width
 * of both paints.
 */
package unnamed;

import android.graphics.Canvas;

import com.meituan.mmp.lib.api.canvas.CanvasOp;
import com.meituan.mmp.lib.api.canvas.CanvasState;
import com.meituan.mmp.lib.utils.ScreenUtils;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class SetLineWidthOp implements CanvasOp {
    @Override
    public final String getName() {
        return "setLineWidth";
    }

    @Override
    public final boolean apply(CanvasState canvasState, Canvas canvas, JSONArray params) {
        if (params.length() <= 0) {
            return false;
        }
        final float width = ScreenUtils.getPxFromArray(params, 0);
        canvasState.strokePaint.setStrokeWidth(width);
        // The fill paint gets the width too; Paint uses it only when drawing in a stroke style.
        canvasState.fillPaint.setStrokeWidth(width);
        return true;
    }
}
