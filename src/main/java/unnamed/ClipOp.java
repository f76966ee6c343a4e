/*
 * Handles "clip" by parsing the params into a Path with PathParser and narrowing the canvas clip
 * to it; it always reports success, just as ClipPathOp does under its own name.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

import com.meituan.mmp.lib.api.canvas.CanvasOp;
import com.meituan.mmp.lib.api.canvas.CanvasState;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class ClipOp implements CanvasOp {
    @Override
    public final String getName() {
        return "clip";
    }

    @Override
    public final boolean apply(CanvasState canvasState, Canvas canvas, JSONArray params) {
        Path path = PathParser.INSTANCE.parse(params);
        canvas.clipPath(path);
        return true;
    }
}
