/*
 * Splits its height into equal rows, one per letter, draws each letter centred in its row, and
 * maps a touch's vertical position to the row under it. Down and move events both report a letter,
 * so dragging along the bar reports each letter passed; an up event is consumed without a report.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.YodaUtils;

/**
 * The index bar beside the country list: its letters stand one under the other, and touching one
 * tells the listener which.
 */
public class SlideBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> letters = new ArrayList<>();

    private OnLetterSelectedListener listener;

    public SlideBarView(Context context) {
        this(context, null);
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(YodaUtils.sp2px(11));
    }

    public void setData(List<String> letters) {
        // A null list becomes an empty one so onDraw and onTouchEvent can rely on letters being
        // non-null; a given list is kept by reference, not copied.
        this.letters = letters == null ? new ArrayList<String>() : letters;
        invalidate();
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            // Adding a third of the text size to the row centre lowers the baseline so the glyph
            // sits near the middle of its row. Example: height 260 with 26 letters gives 10 px
            // rows, so letter 3 is drawn at 35 plus that offset.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters or no measured height, touches are not consumed, which also keeps the
        // division below away from zero.
        if (letters.isEmpty() || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: y 125 on a 260 px bar with 26 letters gives index 12; a drag above the top
            // or below the bottom is clamped to the first or last letter.
            int index = (int) (event.getY() / getHeight() * letters.size());
            index = Math.max(0, Math.min(letters.size() - 1, index));
            if (listener != null) {
                listener.onLetterSelected(letters.get(index));
            }
            return true;
        }
        return action == MotionEvent.ACTION_UP;
    }

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }
}
