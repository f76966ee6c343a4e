/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. Every event passes
 * through a GestureDetectorCompat that calls back into this class. The tap or long-press point is
 * then mapped to the child under it and to that child's ViewHolder. Hit-testing uses the
 * RecyclerView stored by the constructor, so this listener belongs on that same view.
 */
package com.meituan.sankuai.cep.component.recyclerviewkit;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 将RecyclerView上的单击/长按手势分发为item的点击/长按事件
 */
public class RecyclerItemClickListener extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetectorCompat gestureDetector;
    private final RecyclerView recyclerView;
    private OnItemClickListener2 listener;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener2 listener){
        gestureDetector = new GestureDetectorCompat(context, this);
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeds every event to the detector and lets children still receive it, unless the
        // detector reports the event as handled.
        if (gestureDetector.onTouchEvent(e)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    public void onRequestDisallowInterceptTouchEvent (boolean disallowIntercept) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap is reported when the finger lifts; the base return value is passed on unchanged.
        dispatchItemEvent(false, e);
        return super.onSingleTapUp(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        dispatchItemEvent(true, e);
        super.onLongPress(e);
    }

    private void dispatchItemEvent(boolean isLongClick, MotionEvent e) {
        // Coordinates are relative to the RecyclerView. A touch on padding or in a gap between
        // items finds no child and is ignored, as is any event while the listener is null.
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && listener != null) {
            RecyclerView.ViewHolder itemHolder = recyclerView.getChildViewHolder(childView);
            if(isLongClick){
                listener.onLongClick(itemHolder);
            } else {
                listener.onItemClick(itemHolder);
            }
        }
    }

    /**
     * RecyclerView Item Click/LongClick event listener.
     */
    public interface OnItemClickListener2 {
        /**
         * Item Click callback
         *
         * @param vh ViewHolder
         */
        void onItemClick(RecyclerView.ViewHolder vh);

        /**
         * Item LongClick callback
         *
         * @param vh ViewHolder
         */
        void onLongClick(RecyclerView.ViewHolder vh);
    }

}
