/*
 * Wraps a Runnable as a dialog button listener whose onClick2 callback runs it, letting callers
 * pass plain code to a dialog button.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;

final class RunnableTaskAdapter implements NormalDialog.ButtonClickListener {
    private final Runnable runnable;

    private RunnableTaskAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * The constructor is private, so this is the only way to create one, and a null runnable is
     * accepted as is.
     */
    static NormalDialog.ButtonClickListener create(Runnable runnable) {
        return new RunnableTaskAdapter(runnable);
    }

    @Override
    public void onClick2() {
        runnable.run();
    }
}
