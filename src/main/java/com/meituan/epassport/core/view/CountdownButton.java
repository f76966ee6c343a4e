/*
 * A Button that shows a countdown while a TickerHandler runs. startTicker starts the handler. Its
 * onBefore callback saves the idle label, disables the button and shows the formatted seconds;
 * onNext rewrites that text on each tick; onComplete notifies the listener and restores the saved
 * label and theme color. Re-enabling is separate and happens through setButtonEnabled once the
 * handler reports it has stopped. Text colors switch between unabledColor and the theme color only
 * when needThemeColor is set.
 */
package com.meituan.epassport.core.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.extra.TickerHandler;
import com.meituan.epassport.theme.BizThemeManager;

import java.util.Locale;

@SuppressLint("AppCompatCustomView")
public class CountdownButton  extends Button{
    /**
     * Read from XML attributes; when false, neither setUnabledColor nor setThemeColor changes the
     * text color.
     */
    boolean needThemeColor;
    int unabledColor;
    /**
     * A format string with one %d for the remaining seconds; the callbacks fill in a default when
     * it is empty.
     */
    String unabledText;
    /**
     * The label restored on completion, captured the first time a countdown starts.
     */
    private String enableText;
    private TickerHandler tickerHandler;
    private CountdownButton.OnCompletionListener completionListener;

    /**
     * There are no attributes here, so needThemeColor stays false, unabledColor stays 0, and
     * unabledText stays null until a countdown supplies the default format.
     */
    public CountdownButton(Context context) {
        super(context);
        init();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParam(context, attrs);
        init();
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
        init();
    }

    @TargetApi(21)
    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initParam(context, attrs);
        init();
    }

    private void initParam(Context context, AttributeSet attrs) {
        if(attrs == null) {
            return;
        }
        // Reads the custom attributes, with unabled_color falling back to the color_grey resource;
        // recycle must come after all the reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownButton);
        unabledText = a.getString(R.styleable.CountdownButton_unabled_text);
        needThemeColor = a.getBoolean(R.styleable.CountdownButton_needThemeColor, false);
        unabledColor = a.getColor(R.styleable.CountdownButton_unabled_color,
                getResources().getColor(R.color.color_grey));
        a.recycle();
    }

    protected void init() {
        tickerHandler = new TickerHandler(
                new TickerHandler.TickerHandlerListener() {
                    @Override
                    public void onBefore(long maxCount) {
                        // The label is captured only once, so later runs keep the first label; by
                        // then the button text shows the countdown and would be the wrong thing to
                        // save.
                        if(TextUtils.isEmpty(enableText)){
                            // An empty button text falls back to the biz_retrieve_code string.
                            enableText = TextUtils.isEmpty(getText()) ? getResources().getString(R.string.biz_retrieve_code)
                                                                        : getText().toString();
                        }
                        setEnabled(false);
                        unabledText = TextUtils.isEmpty(unabledText) ? "%ds后重试" : unabledText;
                        setUnabledColor();
                        // For example, with the default format and a maxCount of 60, the button
                        // shows "60s后重试".
                        setText(String.format(Locale.getDefault(), unabledText, maxCount));
                    }

                    @Override
                    public void onComplete() {
                        if(completionListener != null){
                            completionListener.onComplete();
                        }
                        // The button stays disabled here, and setButtonEnabled is what makes it
                        // clickable again.
                        setText(enableText);
                        setThemeColor();
                    }

                    @Override
                    public void onNext(long remainTime) {
                        unabledText = TextUtils.isEmpty(unabledText) ? "%ds后重试" : unabledText;
                        setUnabledColor();
                        setText(String.format(Locale.getDefault(), unabledText, remainTime));
                    }
                });
        // Applies the theme color once at construction; in the attribute constructors, initParam
        // has already read needThemeColor by this point.
        setThemeColor();
    }

    public void setButtonEnabled(){ // 倒计时结束时候，需要强制恢复按钮可点状态
        // Acts only once the handler has stopped, so calling it mid-countdown leaves the button
        // disabled.
        if(tickerHandler.isStopped() && !isEnabled()){
            setEnabled(true);
        }
    }

    private void setThemeColor() {
        // A value of -1 keeps the current text color; any other value is used as a color resource
        // id.
        if(needThemeColor && BizThemeManager.THEME.getThemeColor() != -1) {
            setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        }
    }

    private void setUnabledColor() {
        if(needThemeColor){
            setTextColor(unabledColor);
        }
    }

    public void startTicker(){
        tickerHandler.startTicker();
    }

    public void setCompletionListener(CountdownButton.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public interface OnCompletionListener {
        void onComplete();
    }
}
