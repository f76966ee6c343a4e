/*
 * A lazily created process-wide singleton that holds the picker configuration, caches the Rx1 and
 * Rx2 API objects, shows the source-choice dialog and keeps a tag-to-task registry. setConfig must
 * run before getConfig, which throws otherwise, and only the first configuration is kept.
 * BaseImageTask.complete removes its entry from the registry, so getTask returns a completed
 * task's entry no longer.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.R;

import java.util.Hashtable;

public class ImagePickerImpl implements ImagePickerFacade {

    private final String logTag = ImagePickerImpl.class.getSimpleName();

    private PickerEnvironment environment;

    private ImagePickerApi imageSelector;

    private Rx2ImagePicker cropApi;


    private TaskManager taskManager = new TaskManager();

    private static ImagePickerFacade instance;

    private ImagePickerImpl() {
    }

    /**
     * Creation runs under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ImagePickerFacade getInstance() {
        if (instance == null) {
            instance = new ImagePickerImpl();
        }
        return instance;
    }


    /**
     * The API object is built with this instance and cached, so repeated calls return the same
     * object.
     */
    @Override
    public synchronized ImagePickerApi getRx1Api() {
        if (imageSelector == null) {
            imageSelector = new ImagePickerRx1Impl(this);
        }
        return imageSelector;
    }

    @Override
    public Rx2ImagePicker getRx2Api() {
        if (cropApi == null) {
            cropApi = new Rx2ImagePickerImpl(this);
        }
        return cropApi;
    }

    @Override
    public PickerEnvironment getConfig() {
        synchronized (this) {
            if (environment == null) {
                throw new RuntimeException("必须配置了环境变量后才可使用");
            } else {
                return environment;
            }
        }
    }

    @Override
    public void setConfig(PickerEnvironment environment) {
        synchronized (this) {
            Log.i(logTag, "setImagePickerEnvironment");
            // Once an environment is set, later calls are ignored, so a new context or new params
            // can't replace the first ones through this method.
            if (this.environment == null) {
                this.environment = environment;
            }
        }
    }

    /**
     * Shows a full-width dialog anchored at the bottom and reports the choice as a progress code:
     * camera 2, gallery 1, custom 4. Cancel only dismisses without a callback. The custom button
     * appears only when titleCustom is non-empty.
     */
    @Override
    public void selectImage(final Context ctx, String titleCustom, final ProgressCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite a view set earlier.
        dialog.show();
        //定义dialog的窗口
        final Window window = dialog.getWindow();
        //定义dialog的视图
        LinearLayout view = (LinearLayout) View.inflate(ctx, R.layout.image_picker_layout, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_open_camera) {
                    callback.onProgress(2);
                } else if (id == R.id.btn_choose_img) {
                    callback.onProgress(1);
                } else if (id == R.id.btn_choose_custom) {
                    callback.onProgress(4);
                }
                DialogUtils.dismiss(dialog);
            }
        };
        view.findViewById(R.id.btn_open_camera).setOnClickListener(listener);
        view.findViewById(R.id.btn_choose_img).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        final TextView tvCustom = (TextView) view.findViewById(R.id.tv_choose_custom);
        final View btnCustom = view.findViewById(R.id.btn_choose_custom);
        if(!TextUtils.isEmpty(titleCustom)){
            tvCustom.setText(titleCustom);
            btnCustom.setVisibility(View.VISIBLE);
            btnCustom.setOnClickListener(listener);
        }else {
            btnCustom.setVisibility(View.GONE);
        }
        window.setContentView(view);
        //设置dialog出入动画
        window.setWindowAnimations(R.style.imgPickDialogAnim);
        //获取到window跟布局的参数，修改它可以改变dialog的显示位置
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置x坐标
        wl.x = 0;
        //设置dialog的宽度为当前手机屏幕的宽度
        wl.width = ctx.getResources().getDisplayMetrics().widthPixels;
        //设置显示的位置
        wl.gravity = Gravity.BOTTOM;
        // Pushes the edited layout params to the window so that the width and gravity take effect.
        dialog.onWindowAttributesChanged(wl);
    }

    @Override
    public void selectImage(final Context ctx, final ProgressCallback callback) {
        // A null title hides the custom option.
        selectImage(ctx, null, callback);
    }

    @Override
    public Task getTask(String tag) {
        return taskManager.getTask(tag);
    }

    public void addTask(String tag, Task task) {
        taskManager.addTask(tag, task);
    }

    @Override
    public void removeTask(String tag) {
        taskManager.removeTask(tag);
    }

    private class TaskManager {
        /**
         * Hashtable already locks each call; the extra lock keeps each change together with its
         * logged size.
         */
        private volatile Hashtable<String, Task> tasks = new Hashtable<>();

        private Task getTask(String tag) {
            synchronized (tasks) {
                // A null or empty tag returns null instead of reaching Hashtable.get, which throws
                // on a null key.
                return TextUtils.isEmpty(tag) ? null : tasks.get(tag);
            }
        }

        private void addTask(String tag, Task task) {
            synchronized (tasks) {
                // A task added under an existing tag replaces the earlier one; Hashtable rejects a
                // null tag or task with an exception.
                tasks.put(tag, task);
                Log.i(logTag, "addTask -> tag : " + tag + ", imageTask : " + task.getClass().getSimpleName() + ", mExecuteTask.size() : " + tasks.size());
            }
        }

        private void removeTask(String tag) {
            synchronized (tasks) {
                tasks.remove(tag);
                Log.i(logTag, "removeTask -> tag : " + tag + ", mExecuteTask.size() : " + tasks.size());
            }
        }
    }
}
