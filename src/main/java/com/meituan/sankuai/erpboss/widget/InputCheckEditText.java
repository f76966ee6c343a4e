/*
 * Adds two input filters after those already declared, one for price text and one that drops
 * emoji, and can add one TextWatcher that forwards all three edit callbacks. The price filter
 * stays off until a limit or lowest price is set. Once on, it builds the text the edit would leave
 * and keeps the edit only if acceptsPrice allows it.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Pattern;

import com.meituan.sankuai.erpboss.utils.CharacterUtils;

/**
 * A text field that checks what is typed: emoji are dropped, and with a price limit only a price
 * (at most two decimals, within the limits) can be typed. One callback hears of each edit.
 */
public class InputCheckEditText extends EditText {

    /**
     * Matches "", "12", "12.", ".5" and "12.34", but not "12.345" or "1.2.3".
     */
    private static final Pattern PRICE = Pattern.compile("\\d*(\\.\\d{0,2})?");
    private static final Pattern SIGNED_PRICE = Pattern.compile("-?\\d*(\\.\\d{0,2})?");

    /**
     * Hears of an edit before it is made, while it is made and once it is done.
     */
    public interface TextWatcherCallback {
        void startInput(CharSequence s, int start, int count, int after);

        void inputIng(CharSequence s, int start, int before, int count);

        void completeInput(Editable s);
    }

    /**
     * Kept so the next call can remove it.
     */
    private TextWatcher callbackWatcher;
    private boolean priceFilter;
    /**
     * No upper limit until setLimitPrice is called.
     */
    private float maxPrice = Float.MAX_VALUE;
    /**
     * At 0 or above the unsigned pattern is used, so no minus sign can be typed.
     */
    private float minPrice;

    public InputCheckEditText(Context context) {
        super(context);
        init();
    }

    public InputCheckEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputCheckEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InputCheckEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Replaces the callback set before; null just removes it.
     */
    public void setEditTextTextWatcherStatus(final TextWatcherCallback callback) {
        if (callbackWatcher != null) {
            removeTextChangedListener(callbackWatcher);
            callbackWatcher = null;
        }
        if (callback == null) {
            return;
        }
        callbackWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                callback.startInput(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callback.inputIng(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                callback.completeInput(s);
            }
        };
        addTextChangedListener(callbackWatcher);
    }

    /**
     * Only a price of at most max, with at most two decimals, can be typed from now on.
     */
    public void setLimitPrice(float max) {
        maxPrice = max;
        // Turns the price filter on; setPriceFilter(false) can later turn it off while keeping the
        // limits.
        priceFilter = true;
    }

    /**
     * The lowest price that can be typed (0 unless set); a negative one allows a minus sign.
     */
    protected void setLowestPrice(float min) {
        minPrice = min;
        priceFilter = true;
    }

    protected void setPriceFilter(boolean on) {
        priceFilter = on;
    }

    /**
     * Whether the text the field would hold after an edit is a price within the limits; an edit
     * towards one (empty, a lone minus sign or point, or a value under a lowest price above zero)
     * is let through.
     */
    boolean acceptsPrice(String text) {
        // The minus sign is allowed only when the lowest price is negative.
        if (!(minPrice < 0 ? SIGNED_PRICE : PRICE).matcher(text).matches()) {
            return false;
        }
        // Float.parseFloat throws on these texts, so they are let through before parsing.
        if (text.isEmpty() || text.equals("-") || text.equals(".") || text.equals("-.")) {
            return true;
        }
        float value = Float.parseFloat(text);
        // The lower bound never rises above 0. With a lowest price of 5, "3" passes so "35" can
        // still be typed; with -10, "-11" fails; with a limit of 99.99, "100" fails.
        return value <= maxPrice && value >= Math.min(minPrice, 0);
    }

    private void init() {
        // Filters already on the field, such as a length limit from XML, are kept and run first.
        InputFilter[] declared = getFilters();
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!priceFilter) {
                    return null;
                }
                // With dest "12.3", the cursor at the end and "4" typed, the would-be text is
                // "12.34".
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // null keeps the edit; returning the replaced part of dest keeps what was there,
                // which undoes the edit. Typing "5" into "12.34" returns "" at the insertion
                // point, so nothing is added.
                return acceptsPrice(result) ? null : dest.subSequence(dstart, dend);
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // kept stays null until the first character flagged by CharacterUtils.isEmoji, so
                // text without one is accepted as it is.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    if (CharacterUtils.isEmoji(source.charAt(i))) {
                        if (kept == null) {
                            // The characters before the first flagged one are kept.
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(source.charAt(i));
                    }
                }
                // If only the middle character of "xyz" is flagged, "xz" is returned in its place.
                return kept;
            }
        }});
        // Android runs the filters in array order, each on the output of the one before, so the
        // order is declared filters, then price, then emoji.
        setFilters(join(declared, getFilters()));
    }

    private static InputFilter[] join(InputFilter[] first, InputFilter[] second) {
        // copyOf pads the first array with nulls to the full length, and the second array then
        // fills that tail.
        InputFilter[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
