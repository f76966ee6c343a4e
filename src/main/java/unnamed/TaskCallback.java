/*
 * Holds resource ids for theme colors and the camera icon, set up through Builder. Builder starts
 * from fixed defaults and has setters only for theme, background and border color, so cameraIcon
 * and textColor always keep their defaults. Only theme color and camera icon have getters.
 */
package unnamed;

import com.meituan.sankuai.cep.component.nativephotokit.R;

public class TaskCallback {
    private int themeColor;
    private int backgroundColor;
    private int borderColor;
    private int cameraIcon;
    private int textColor;

    public TaskCallback(Builder builder){
        this.themeColor = builder.themeColor;
        this.backgroundColor = builder.backgroundColor;
        this.borderColor = builder.borderColor;
        this.cameraIcon = builder.cameraIcon;
        this.textColor = builder.textColor;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getCameraIcon() {
        return cameraIcon;
    }

    public static class Builder{
        private int themeColor = R.color.np_bg_theme;
        private int backgroundColor = R.color.np_white;
        /**
         * Has no default, so it stays 0 unless setBorderColor is called.
         */
        private int borderColor;
        private int cameraIcon = R.drawable.nativephoto_bg_green_camera;;
        private int textColor = R.color.color_white;

        public Builder(){}

        /**
         * Each setter returns the builder so calls can be chained.
         */
        public Builder setThemeColor(int themeColor){
            this.themeColor = themeColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor){
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBorderColor(int borderColor){
            this.borderColor = borderColor;
            return this;
        }

        public TaskCallback build(){
            return new TaskCallback(this);
        }
    }
}
