/*
 * Touch hit-testing for nested scrolling views: it walks down the view tree along the touch point
 * to decide whether some view under the finger can still scroll. Each hitTest method checks the
 * target, finds the child under the point through isPointInChild, which converts coordinates with
 * offsetPointToChild and checks bounds with isPointInView, and recurses with a shifted copy of the
 * event. canScrollUp and canScrollDown use canScrollVertically on API 14 and above and manual
 * checks below it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Scroll View 触摸辅助类
 */
@SuppressLint("ObsoleteSdkInt")
public final class ScrollTouchHelper {

    /**
     * 向上检查触摸事件是否命中
     *
     * @param target View 目标
     * @param event   MotionEvent 事件
     * @return 是否命中
     */
    public static boolean hitTestUp(final View target, final MotionEvent event) {
        // 是否能向上滚动
        if (canScrollUp(target) && (target.getVisibility() == View.VISIBLE)) {
            // Returns false as soon as any visible view on the touched path can scroll up; it
            // returns true only if none can, including at a leaf or when event is null.
            return false;
        }

        // 是否有子视图
        if (!(target instanceof ViewGroup) || (event == null)) {
            return true;
        }

        final ViewGroup group = (ViewGroup) target;

        // 子视图数量
        final int count = group.getChildCount();

        // 从子视图队列末尾开始测试
        final PointF point = new PointF();
        // Children are tried from last to first, so the child drawn on top is tested first, and
        // only the first hit is followed.
        for (int i = count; i > 0; i--) {
            View child = group.getChildAt(i - 1);

            // 触摸位置在子视图中
            if (isPointInChild(group, child, event.getX(), event.getY(),
                    point)) {
                // Copying the event keeps the caller's event at its own coordinates during
                // recursion.
                MotionEvent ev = MotionEvent.obtain(event);
                // Adds the parent-to-child offset. With parent scrollY 0, child top 100 and touch
                // y 150, the offset is -100 and the child sees y 50.
                ev.offsetLocation(point.x, point.y);

                // 递归子元素
                return hitTestUp(child, ev);
            }
        }

        return true;
    }

    /**
     * 向下检查触摸事件是否命中
     *
     * @param target View 目标
     * @param event   MotionEvent 事件
     * @return 是否命中
     */
    public static boolean hitTestDown(final View target, final MotionEvent event) {
        // 是否能命中顶部
        if (!canScrollDown(target) && canScrollUp(target) && (target.getVisibility() == View.VISIBLE)) {
            // True only for a visible view that cannot scroll down but can scroll up, i.e.
            // scrolled to its end and not at its start.
            return true;
        }

        // 是否有子视图
        if (!(target instanceof ViewGroup) || (event == null)) {
            return false;
        }

        final ViewGroup group = (ViewGroup) target;

        // 子视图数量
        final int count = group.getChildCount();

        // 从子视图队列首元素开始测试
        final PointF point = new PointF();
        // Children are tried from first to last here, the opposite order to hitTestUp.
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);

            // 触摸位置在子视图中
            if (isPointInChild(group, child, event.getX(), event.getY(), point)) {
                MotionEvent ev = MotionEvent.obtain(event);
                ev.offsetLocation(point.x, point.y);

                // 递归子元素
                return hitTestDown(child, ev);
            }
        }

        return false;
    }

    /**
     * 检查触摸事件是否递归向下命中
     *
     * @param target View 目标
     * @param event   MotionEvent 事件
     * @return 是否命中
     */
    public static boolean hitTestRecursive(final View target, final MotionEvent event) {
        // 是否能向下滚动
        if (canScrollDown(target) && (target.getVisibility() == View.VISIBLE)) {
            // True if any visible view on the touched path can still scroll down.
            return true;
        }

        // 是否有子视图
        if (!(target instanceof ViewGroup) || (event == null)) {
            return false;
        }

        final ViewGroup group = (ViewGroup) target;

        // 子视图数量
        final int count = group.getChildCount();

        // 从子视图队列首元素开始测试
        final PointF point = new PointF();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);

            // 触摸位置在子视图中
            if (isPointInChild(group, child, event.getX(), event.getY(), point)) {
                MotionEvent ev = MotionEvent.obtain(event);
                ev.offsetLocation(point.x, point.y);

                // 递归子元素
                return hitTestRecursive(child, ev);
            }
        }

        return false;
    }

    /**
     * 是否能够向上滚动
     *
     * @param view View 目标
     * @return 是否能滚动
     */
    public static boolean canScrollUp(View view) {
        // Manual checks for API levels without canScrollVertically.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                // A list can scroll up if its first visible item is not position 0 or its first
                // child sits above the top padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether there is content above.
            return view.canScrollVertically(-1);
        }
    }

    /**
     * 是否能够向下滚动
     *
     * @param view View 目标
     * @return 是否能滚动
     */
    public static boolean canScrollDown(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final int childCount = absListView.getChildCount();
                return childCount > 0
                        && (absListView.getLastVisiblePosition() < childCount - 1 || absListView
                        .getChildAt(childCount - 1).getBottom() > absListView
                        .getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        } else {
            return view.canScrollVertically(1);
        }
    }

    /**
     * 判断指定的点是否在子视图中
     *
     * @param parent ViewGroup 父控件
     * @param child  View 子控件
     * @param x      float x 坐标
     * @param y      float y 坐标
     * @param ret    PointF 已点击位置作为偏移量的坐标
     * @return 是否在子视图中
     */
    public static boolean isPointInChild(ViewGroup parent, View child, float x, float y,
                                          PointF ret) {
        // INVISIBLE and GONE children never count as hit.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }

        final float[] point = new float[]{x, y};

        // 将点位置转化为子元素的局部坐标
        offsetPointToChild(parent, child, point);

        // 判断给定点中在子元素中
        if (isPointInView(child, point[0], point[1], 0)) {
            if (ret != null) {
                // ret holds child-local minus parent coordinates, the offset the hitTest methods
                // apply with offsetLocation.
                ret.set(point[0] - x, point[1] - y);
            }

            return true;
        }

        return false;
    }

    /**
     * 指定位置是否位于指定视图中
     *
     * @param view View 视图
     * @param x    float 横坐标
     * @param y    float 纵坐标
     * @return 是否在视图内
     */
    public static boolean isPointInView(View view, float x, float y, float slop) {
        // slop widens the box on every side, and every caller in this class passes 0; the maximum
        // is exclusive, so x equal to the width misses.
        final float minX = -slop;
        final float minY = minX;

        final float maxX = view.getWidth() + slop;
        final float maxY = view.getHeight() + slop;

        return (x >= minX) && (y >= minY) && (x < maxX) && (y < maxY);
    }

    /**
     * 将点位置转换为子元素视图位置
     *
     * @param parent ViewGroup 父元素
     * @param child  View 子元素
     * @param point  float[]
     */
    public static void offsetPointToChild(ViewGroup parent, View child, float[] point) {
        // The parent's scroll is added because children are positioned in scrolled content space.
        // With scrollY 300, child top 400 and touch y 150, the result is 150 + 300 - 400 = 50.
        int scrollX = parent.getScrollX();
        int scrollY = parent.getScrollY();

        point[0] += (scrollX - child.getLeft());
        point[1] += (scrollY - child.getTop());
    }
}
