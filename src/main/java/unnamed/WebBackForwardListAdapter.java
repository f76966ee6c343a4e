/*
 * Takes a snapshot of a platform WebBackForwardList as MTWebBackForwardList. The constructor
 * copies the current index and wraps each history item once, so later changes to the platform list
 * are not seen here; all lookups read the copied list and return null instead of throwing when out
 * of range.
 */
package unnamed;

import android.webkit.WebBackForwardList;

import com.meituan.mtwebkit.MTWebBackForwardList;
import com.meituan.mtwebkit.MTWebHistoryItem;

import java.util.ArrayList;
import java.util.List;

class WebBackForwardListAdapter extends MTWebBackForwardList {

    private final int mCurrentIndex;
    private final List<WebHistoryItemAdapter> mHistroryItemList;

    public WebBackForwardListAdapter(WebBackForwardList webBackForwardList) {
        mCurrentIndex = webBackForwardList.getCurrentIndex();
        mHistroryItemList = new ArrayList<>(webBackForwardList.getSize());
        for (int i = 0; i < webBackForwardList.getSize(); i++) {
            mHistroryItemList.add(new WebHistoryItemAdapter(webBackForwardList.getItemAtIndex(i)));
        }
    }

    @Override
    public MTWebHistoryItem getCurrentItem() {
        // Checked first so an empty history yields null; getItemAtIndex would also return null for
        // any out-of-range current index.
        if (getSize() == 0) {
            return null;
        }
        return getItemAtIndex(getCurrentIndex());
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public MTWebHistoryItem getItemAtIndex(int index) {
        if (index >= 0 && index < getSize()) {
            return  mHistroryItemList.get(index);
        }
        return null;
    }

    @Override
    public int getSize() {
        return mHistroryItemList.size();
    }

    @Override
    protected MTWebBackForwardList clone() {
        // cloning is not supported
        return null;
    }

}
