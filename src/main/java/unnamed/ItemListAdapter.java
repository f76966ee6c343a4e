/*
 * ListView-style adapter over a list of items in which subclasses build each row view. Every
 * getView call creates a new view from createItemView and ignores convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;

import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mItems;

    public ItemListAdapter(Context aContext, List<T> aItems) {
        mContext = aContext;
        mItems = aItems;
        mInflater = LayoutInflater.from(aContext);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public T getItem(int position) {
        // Positions at or past getCount give null instead of an exception.
        if (position < getCount()) {
            return mItems.get(position);
        }
        return null;
    }

    public abstract View createItemView(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position);
    }

    @Override
    public int getCount() {
        // A list that BitmapUtil.isListEmpty reports as empty counts as zero rows.
        return BitmapUtil.isListEmpty(mItems) ? 0 : mItems.size();
    }
}
