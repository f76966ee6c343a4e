/*
 * Handles "clipPath": PathParser turns the params into a Path, the canvas clip is narrowed to that
 * path, and success is returned whatever the params hold.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

import com.meituan.mmp.lib.api.canvas.CanvasOp;
import com.meituan.mmp.lib.api.canvas.CanvasState;

import org.json.JSONArray;

public class ClipPathOp implements CanvasOp {
    @Override
    public final String getName() {
        return "clipPath";
    }

    @Override
    public final boolean apply(CanvasState canvasState, Canvas canvas, JSONArray params) {
        Path path = PathParser.INSTANCE.parse(params);
        canvas.clipPath(path);
        return true;
    }
}
