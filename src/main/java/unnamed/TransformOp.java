/*
 * Multiplies the canvas matrix by a 2D affine transform given as six values. The four linear terms
 * are used as given, and only the two translation terms are converted to pixels.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.meituan.mmp.lib.api.canvas.CanvasOp;
import com.meituan.mmp.lib.api.canvas.CanvasState;
import com.meituan.mmp.lib.utils.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class TransformOp implements CanvasOp {
    @Override
    public final String getName() {
        return "transform";
    }

    @Override
    public final boolean apply(CanvasState canvasState, Canvas canvas, JSONArray params) {
        if (params.length() < 6) {
            return false;
        }
        try {
            final float scaleX = (float) params.getDouble(0);
            final float skewX = (float) params.getDouble(1);
            final float skewY = (float) params.getDouble(2);
            final float scaleY = (float) params.getDouble(3);
            final float translateX = ScreenUtils.getPxFromArray(params, 4);
            final float translateY = ScreenUtils.getPxFromArray(params, 5);
            final Matrix matrix = new Matrix();
            matrix.reset();
            // Matrix.setValues is row-major, so param 2 lands in the x row and param 1 in the y
            // row: x' = p0·x + p2·y + e and y' = p1·x + p3·y + f. [1, 0, 0, 1, 10, 20] is a pure
            // translation by 10 and 20, converted to pixels.
            matrix.setValues(new float[]{scaleX, skewY, translateX, skewX, scaleY, translateY, 0f, 0f, 1f});
            canvas.concat(matrix);
            return true;
        } catch (JSONException ignored) {
            return false;
        }
    }
}
