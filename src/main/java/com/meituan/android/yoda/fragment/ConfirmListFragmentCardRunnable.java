/*
 * Deferred card update for ConfirmListFragment: it captures a CardHolder, a list and a CardView,
 * and when run calls the static CardHolder.updateCardState with them.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;

import java.util.ArrayList;

final class ConfirmListFragmentCardRunnable implements Runnable {
    private final ConfirmListFragment.CardHolder holder;
    private final ArrayList list;
    private final CardView card;

    private ConfirmListFragmentCardRunnable(ConfirmListFragment.CardHolder cardHolder, ArrayList arrayList, CardView cardView) {
        this.holder = cardHolder;
        this.list = arrayList;
        this.card = cardView;
    }

    /**
     * The parameters come in holder, list, card order, and run passes them on in that same order,
     * unlike the click listener, which takes card before list.
     */
    public static Runnable create(ConfirmListFragment.CardHolder cardHolder, ArrayList arrayList, CardView cardView) {
        return new ConfirmListFragmentCardRunnable(cardHolder, arrayList, cardView);
    }

    @Override
    public void run() {
        ConfirmListFragment.CardHolder.updateCardState(this.holder, this.list, this.card);
    }
}
