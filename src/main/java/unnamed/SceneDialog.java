/*
 * Builds and shows an AlertDialog in one static call. The option names go into the list in the
 * group's own order, so a tapped position indexes straight back into group.items.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Shows an option group as a titled list; a tap hands the chosen option to the listener and
 * closes the list.
 */
public final class SceneDialog {

    public interface OnListItemClickListener {
        void onListItemClick(OptionItemBean item);
    }

    private SceneDialog() {
    }

    public static AlertDialog show(Context context, OptionGroupBean group, OnListItemClickListener listener) {
        CharSequence[] names = new CharSequence[group.items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = group.items.get(i).name;
        }
        return new AlertDialog.Builder(context)
                .setTitle(group.title)
                .setItems(names, (dialog, which) -> {
                    if (listener != null) {
                        // which is the tapped row's index, and names mirrors items one to one, so
                        // it picks the same option. With a null listener the tap only closes the
                        // list.
                        listener.onListItemClick(group.items.get(which));
                    }
                })
                .show();
    }
}
