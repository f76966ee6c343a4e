/*
 * Adapts a Runnable to the dialog button listener, so a dialog button can run any code. Its
 * onClick2 callback runs the wrapped Runnable.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;

final class RunnableActionAdapter implements NormalDialog.ButtonClickListener {
    private final Runnable runnable;

    private RunnableActionAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * No null check is made here, so a null runnable only fails when the button is clicked.
     */
    static NormalDialog.ButtonClickListener create(Runnable runnable) {
        return new RunnableActionAdapter(runnable);
    }

    @Override
    public void onClick2() {
        runnable.run();
    }
}
