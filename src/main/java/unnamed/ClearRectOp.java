/*
 * Clears a rectangle for "clearRect", choosing the method by canvas type. A ClearableCanvas clears
 * directly; otherwise the background paint is drawn when one is set. On a software canvas the
 * clear paint is the last resort.
 */
package unnamed;

import android.graphics.Canvas;

import com.meituan.mmp.lib.api.canvas.CanvasOp;
import com.meituan.mmp.lib.api.canvas.CanvasState;
import com.meituan.mmp.lib.api.canvas.ClearableCanvas;
import com.meituan.mmp.lib.utils.ScreenUtils;

import org.json.JSONArray;

public class ClearRectOp implements CanvasOp {
    @Override
    public String getName() {
        return "clearRect";
    }

    @Override
    public boolean apply(CanvasState canvasState, Canvas canvas, JSONArray params) {
        // Needs x, y, width and height; fewer entries reject the command.
        if (params.length() < 4) {
            return false;
        }
        final float x = ScreenUtils.getPxFromArray(params, 0),
                y = ScreenUtils.getPxFromArray(params, 1),
                width = ScreenUtils.getPxFromArray(params, 2),
                height = ScreenUtils.getPxFromArray(params, 3);

        // hardware accelerated canvas
        if (canvas.isHardwareAccelerated()) {
            // Using custom canvas
            if (canvas instanceof ClearableCanvas) {
                ((ClearableCanvas) canvas).clearRect(x, y, x + width, y + height);
                return true;
            }
            // Using background paint
            if (canvasState.backgroundPaint != null) {
                canvas.drawRect(x, y, x + width, y + height, canvasState.backgroundPaint);
                return true;
            }
            // A hardware canvas that is neither a ClearableCanvas nor backed by a background paint
            // is left untouched and reports failure; the clear paint is used only on software
            // canvases below.
            return false;
        }

        // Using background paint, software canvas
        if (canvasState.backgroundPaint != null) {
            canvas.drawRect(x, y, x + width, y + height, canvasState.backgroundPaint);
            return true;
        }

        // Using clear paint, software canvas
        canvas.drawRect(x, y, x + width, y + height, canvasState.clearPaint);
        return true;



    }
}
