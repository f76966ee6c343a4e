/*
 * Form row that shows either a text or a remote avatar image, built on the shared titled widget
 * base. The constructor reads an optional text attribute into the text view and finds the image
 * view. setAvatarUrl then switches between the two, loading the image with Picasso when a URL is
 * present.
 */
package com.meituan.erp.staffsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.erp.staffsdk.R;
import com.squareup.picasso.Picasso;

public class StaffAvatar extends StaffBaseWidget {

    private ImageView imageView;
    private TextView textView;

    private String avatarUrl;

    public StaffAvatar(@NonNull Context context) {
        this(context, null);
    }

    public StaffAvatar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The base constructor has already inflated the layout from getInflateLayout, so the views can
     * be found here.
     */
    public StaffAvatar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StaffAvatar);
        CharSequence text = typedArray.getText(R.styleable.StaffAvatar_staff_avatar_text);
        typedArray.recycle();
        textView = findViewById(R.id.staff_text_tv);
        // append adds after any text the layout already holds rather than replacing it.
        if (!TextUtils.isEmpty(text)) {
            textView.append(text);
        }
        imageView = findViewById(R.id.staff_image_iv);
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.staff_widget_text_image_and_arrow;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setContentText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The URL is stored before the views are touched, so getAvatarUrl returns it even when no
     * image view exists. Example: "" shows the text and hides the image, while a non-empty URL
     * does the opposite.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        if (imageView != null) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                Picasso.with(getContext()).load(this.avatarUrl).into(imageView);
                textView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
            }
        } else {
            textView.setVisibility(VISIBLE);
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
