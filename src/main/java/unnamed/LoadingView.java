package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * 加载视图
 */
public interface LoadingView {

    /**
     * 创建视图
     */
    View createView(LayoutInflater inflater);

    /**
     * 获取ImageView
     */
    ImageView getImageView();

    /**
     * 获取动画
     */
    AnimationDrawable getAnimation();
}
