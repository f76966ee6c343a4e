/*
 * Sets the line join for "setLineJoin" on both the stroke and the fill paint, so later strokes and
 * fills share the same corner style.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.meituan.mmp.lib.api.canvas.CanvasOp;
import com.meituan.mmp.lib.api.canvas.CanvasState;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class SetLineJoinOp implements CanvasOp {
    @Override
    public final String getName() {
        return "setLineJoin";
    }

    @Override
    public final boolean apply(CanvasState canvasState, Canvas canvas, JSONArray params) {
        // An empty array is rejected. An unrecognised join name, compared ignoring case, leaves
        // both paints unchanged but still returns true.
        if (params.length() <= 0) {
            return false;
        }
        final String join = params.optString(0);
        if ("miter".equalsIgnoreCase(join)) {
            // 默认
            canvasState.strokePaint.setStrokeJoin(Paint.Join.MITER);
            canvasState.fillPaint.setStrokeJoin(Paint.Join.MITER);
        } else if ("round".equalsIgnoreCase(join)) {
            // 圆角效果
            canvasState.strokePaint.setStrokeJoin(Paint.Join.ROUND);
            canvasState.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        } else if ("bevel".equalsIgnoreCase(join)) {
            // 斜角效果
            canvasState.strokePaint.setStrokeJoin(Paint.Join.BEVEL);
            canvasState.fillPaint.setStrokeJoin(Paint.Join.BEVEL);
        }
        return true;
    }
}
