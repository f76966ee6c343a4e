/*
 * Receives an uploaded image's ImageBean, or null when uploading failed.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;

public interface ImageBeanCallback {

    void onImageUploaded(ImageBean imageBean);
}
