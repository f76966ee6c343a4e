/*
 * Click listener for one card in ConfirmListFragment: it captures a CardHolder, the CardView and a
 * list at creation, then forwards each click to the holder's onCardClick together with the clicked
 * view.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;
import android.view.View;

import java.util.ArrayList;

final class ConfirmListFragmentCardClickListener implements View.OnClickListener {
    private final ConfirmListFragment.CardHolder holder;
    private final CardView card;
    /**
     * Raw ArrayList, stored as given without copying, so later changes to that list are visible
     * when a click arrives.
     */
    private final ArrayList list;

    private ConfirmListFragmentCardClickListener(ConfirmListFragment.CardHolder cardHolder, CardView cardView, ArrayList arrayList) {
        this.holder = cardHolder;
        this.card = cardView;
        this.list = arrayList;
    }

    public static View.OnClickListener create(ConfirmListFragment.CardHolder cardHolder, CardView cardView, ArrayList arrayList) {
        return new ConfirmListFragmentCardClickListener(cardHolder, cardView, arrayList);
    }

    @Override
    public void onClick(View view) {
        // The argument order here is card, list, view, which differs from the holder, card, list
        // order of the factory.
        this.holder.onCardClick(this.card, this.list, view);
    }
}
