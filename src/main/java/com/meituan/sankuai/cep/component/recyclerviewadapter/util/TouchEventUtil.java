/*
 * Maps a MotionEvent action code to a readable name for log output, so a log line shows which
 * touch event happened.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter.util;

import android.view.MotionEvent;

/**
 * <pre>
 *      TouchEventUtil 用于log打印时，将TouchEvent的ACTION_X 直接转化为名字。
 *      不然只看log看不出到底是哪个事件也是醉了。
 * </pre>
 */
public class TouchEventUtil {
    /**
     * Takes the raw action value, so codes carrying pointer-index bits and other actions such as
     * ACTION_POINTER_DOWN (5) fall to the default branch.
     */
    public static String getTouchAction(int action) {
        String actoinString;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actoinString = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                actoinString = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                actoinString = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                actoinString = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actoinString = "ACTION_OUTSIDE";
                break;
            default:
                // An unmatched code keeps its number, e.g. 5 yields "Unknow:id=5".
                actoinString = "Unknow:id=" + action;
                break;
        }
        return actoinString;
    }
 }
