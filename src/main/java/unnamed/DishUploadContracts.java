/*
 * Declares a dish upload flow. The presenter uploads the dish, uploads a chosen file by path and
 * dish type, and can cancel. The view, a BossView, reports success with the dish, failure with a
 * code string, and shows or hides a warning.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

public interface DishUploadContracts {
    interface DishUploadView extends BossView{

        void showUploadDishSuccess(DishSpuV2TO currentDish);

        void showUploadDishFail(String code);

        void showOrHideWarning(int visiblity);
    }

    interface DishUploadPresenter extends Presenter {

        /**
         * 上传到淘菜拍
         */
        void uploadDish();

        /**
         * 选择图片文件
         * @param path
         * @param dishType
         */
        void uploadDishFile(String path, int dishType);

        /**
         * 取消上传
         */
        void cancelUpload();
    }
}
