/*
 * Bottom-sheet style dialog offering four avatar actions: camera, photo album, delete and cancel.
 * The constructor inflates the layout, wires every action view to the single onClick, and reveals
 * the delete row and its divider only when asked. onCreate then pins the window to the bottom edge
 * at full width. Each click is routed by view identity to the matching ActionListener callback,
 * which receives the dialog itself so the caller decides whether to dismiss.
 */
package com.meituan.erp.staffsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.erp.staffsdk.R;

public class AvatarActionDialog extends Dialog implements View.OnClickListener {

    /**
     * Callbacks for the four rows. None of them is invoked by back press or by a touch outside, so
     * onCancel fires only for the cancel row.
     */
    public interface ActionListener {
        void onCamera(DialogInterface dialog);

        void onPhotoAlbum(DialogInterface dialog);

        void onDelete(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    private View cameraView;
    private View photoAlbumView;
    private View cancelView;
    private View deleteView;
    private ActionListener listener;

    public AvatarActionDialog(@NonNull Context context, boolean showDelete) {
        super(context, R.style.StaffBottomDialogStyle);
        setContentView(R.layout.staff_avatar_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        cameraView = findViewById(R.id.staff_from_camera_tv);
        cameraView.setOnClickListener(this);
        photoAlbumView = findViewById(R.id.staff_from_photo_album_tv);
        photoAlbumView.setOnClickListener(this);
        cancelView = findViewById(R.id.staff_cancel_tv);
        cancelView.setOnClickListener(this);
        deleteView = findViewById(R.id.staff_delete_tv);
        deleteView.setOnClickListener(this);
        // When showDelete is false, the delete row and divider keep whatever visibility the layout
        // gives them.
        if (showDelete) {
            deleteView.setVisibility(View.VISIBLE);
            findViewById(R.id.staff_divider_delete).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the constructor has set the content, so these window attributes override the
        // theme: full width, height of the content, placed at the bottom edge.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.gravity = Gravity.BOTTOM;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Returns this for chaining; a null listener makes every click do nothing.
     */
    public AvatarActionDialog setActionListener(ActionListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks do not dismiss the dialog; the listener must call dismiss on the passed dialog if
        // it should close.
        if (v == cameraView) {
            if (listener != null) {
                listener.onCamera(this);
            }
        } else if (v == cancelView) {
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (v == photoAlbumView) {
            if (listener != null) {
                listener.onPhotoAlbum(this);
            }
        } else if (v == deleteView) {
            if (listener != null) {
                listener.onDelete(this);
            }
        }
    }
}
