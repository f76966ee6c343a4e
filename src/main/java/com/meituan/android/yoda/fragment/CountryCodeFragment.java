/*
 * Shows a scrollable list of countries with their dialing codes, grouped under letter headers, and
 * hands the picked entry back to the hosting activity. Once the view exists, the list is requested
 * from TypeListCache. A non-empty result is flattened by CountryIndex into one country list plus a
 * map from each group's first position to its letter, and that single index is shared by the
 * header decoration, the side letter bar and the adapter. A tap is delayed briefly, then the name
 * and code are pushed to each registered CountryCodeView messenger and the router goes back. The
 * action bar title is swapped while the fragment is started and restored on stop.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryGroup;
import com.meituan.android.yoda.widget.view.SlideBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.CountryCodeView;
import unnamed.FragmentRouter;
import unnamed.MessengerRegistry;
import unnamed.ResultCallback;
import unnamed.TypeListCache;
import unnamed.ViewUtils2;
import unnamed.YodaUtils;

public class CountryCodeFragment extends BaseFragment {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private IndexDecoration decoration;
    private SlideBarView slideBarView;
    private CountryCodeAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_countrycode, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before requestCountries, because the load callback uses recyclerView,
        // decoration and slideBarView.
        initViews(view);
        requestCountries();
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.yoda_countrycode_recyclerView);
        decoration = new IndexDecoration();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        slideBarView = (SlideBarView) rootView.findViewById(R.id.yoda_countrycode_slideBarView);
    }

    private void requestCountries() {
        // The list comes back through a callback; onCountriesLoaded moves the display work onto
        // the UI through runOnUi.
        TypeListCache.getInstance().loadTypes(this::onCountriesLoaded);
    }

    private void onCountriesLoaded(List<CountryGroup> response) {
        // A null or empty list leaves the screen untouched, so no adapter is created and the list
        // stays blank.
        if (response != null && response.size() > 0) {
            runOnUi(() -> showCountryList(response));
        }
    }

    private void showCountryList(List<CountryGroup> response) {
        showIndexedCountries(CountryIndex.fromBeans(response));
    }

    private void showIndexedCountries(CountryIndex index) {
        if (index == null) {
            return;
        }

        // The adapter is created only on the first non-empty load and reused by later loads.
        ensureAdapter();

        // The decoration gets the index before adapter.setIndex calls notifyDataSetChanged, so the
        // relayout already measures header offsets against the new index.
        decoration.setIndex(index);

        List<String> sectionTitles = new ArrayList<>();
        // ArrayMap orders entries by key hash, which for an Integer key is its value, so the
        // letters come out in list order; for example, {0:A, 3:B} gives [A, B].
        sectionTitles.addAll(index.sectionTitles.values());
        slideBarView.setData(sectionTitles);
        // The listener captures this index, and each later load replaces it with one bound to the
        // newer index.
        slideBarView.setOnLetterSelectedListener(section -> scrollToSection(index, section));

        adapter.setIndex(index);
    }

    private void scrollToSection(CountryIndex index, String section) {
        // This is a linear search in which the first group with a matching letter wins; a letter
        // with no group scrolls nowhere.
        for (Map.Entry<Integer, String> entry : index.sectionTitles.entrySet()) {
            if (section.equals(entry.getValue())) {
                layoutManager.scrollToPositionWithOffset(entry.getKey(), 0);
                break;
            }
        }
    }

    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new CountryCodeAdapter(this::onCountryCodeSelected);
            recyclerView.setAdapter(adapter);
        }
    }

    private void onCountryCodeSelected(String[] result) {
        // The result is dispatched before navigating back, while getActivity still returns the
        // host.
        dispatchCountryCode(result);
        FragmentRouter.getInstance().back(getActivity());
    }

    private void dispatchCountryCode(String[] result) {
        // A host that is not a MessengerRegistry gets no result, but the fragment still navigates
        // back.
        if (getActivity() instanceof MessengerRegistry) {
            for (CountryCodeView messenger : ((MessengerRegistry) getActivity()).getMessengers()) {
                messenger.setCountryCode(result);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The selection title is set on start and replaced on stop by the configured title from
        // AppConfig.
        showSelectTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewUtils2.notifyViewShown(recyclerView);
    }

    @Override
    public void onStop() {
        super.onStop();
        showDefaultTitle();
    }

    private void showSelectTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("选择手机号归属地");
            }
        }
    }

    private void showDefaultTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(AppConfig.getInstance().getTitle());
            }
        }
    }

    @Override
    protected int getConfirmType() {
        return 0;
    }

    @Override
    void release() {
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleChanged) {
        if (isVisibleChanged) {
            ViewUtils2.notifyViewShown(recyclerView);
        } else {
            // When hidden, the list is reset to the first country, so the next showing starts at
            // the top.
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    int getBizType() {
        return 2147483643;
    }

    @Override
    String getPageCid() {
        return null;
    }

    /**
     * Reserves space above each row, either a header band for a group's first country or a half-dp
     * line for the others, and paints into that space in onDraw. Both methods look up the row's
     * adapter position in sectionTitles.
     */
    private class IndexDecoration extends RecyclerView.ItemDecoration {
        private CountryIndex index;

        private Rect textBounds = new Rect();
        private float dividerHeight = YodaUtils.dp2px(0.5f);
        private float headerHeight = YodaUtils.dp2px(27f);
        private float textPadding = YodaUtils.dp2px(12f);

        private Paint dividerPaint;
        private TextPaint textPaint;

        IndexDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor(""));
            dividerPaint.setAntiAlias(true);
            textPaint = new TextPaint();
            textPaint.setColor(Color.parseColor(""));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(YodaUtils.sp2px(12f));
        }

        public void setIndex(CountryIndex index) {
            this.index = index;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (index != null) {
                CharSequence text = index.sectionTitles.get(parent.getChildAdapterPosition(view));
                if (TextUtils.isEmpty(text)) {
                    // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 0.5
                    // dp at density 1.5 is 0.75 px, which becomes 1, not 0.
                    outRect.set(0, (int) (dividerHeight + 0.5), 0, 0);
                } else {
                    outRect.set(0, (int) (headerHeight + 0.5), 0, 0);
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);

            if (index != null) {
                for (int i = 0, count = parent.getChildCount(); i < count; ++i) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    float left, right, top;
                    left = parent.getLeft();
                    right = parent.getRight();
                    // Subtracting the top margin puts the drawing directly against the offset band
                    // that getItemOffsets reserved above the row.
                    top = child.getTop() - params.topMargin;

                    // Items that start a group get a lettered header, the rest a thin divider
                    String text = index.sectionTitles.get(parent.getChildAdapterPosition(child));
                    if (TextUtils.isEmpty(text)) {
                        canvas.drawRect(left, top - dividerHeight, right, top, dividerPaint);
                    } else {
                        canvas.drawRect(left, top - headerHeight, right, top, dividerPaint);
                        // The baseline centres the text in the band; for example, with a 54 px
                        // header and 24 px text, the baseline sits 15 px above the row top,
                        // leaving 15 px above the glyphs as well.
                        canvas.drawText(text, left + textPadding, top - (headerHeight - ViewUtils2.getTextHeight(textPaint, text, textBounds)) / 2, textPaint);
                    }
                }
            }
        }
    }

    /**
     * Caches the row's root and its two text views so binding does not search the layout again.
     */
    private static class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;
        TextView codeView;

        CountryCodeViewHolder(View view) {
            super(view);
            rootView = view;
            nameView = (TextView) view.findViewById(R.id.yoda_phonebelong_zhName);
            codeView = (TextView) view.findViewById(R.id.yoda_phonebelong_belongNum);
        }
    }

    static class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeViewHolder> {
        /**
         * This flag is cleared by a tap and restored only after the delayed callback runs, so taps
         * in between are dropped.
         */
        private boolean canClick = true;
        private CountryIndex index = null;
        private ResultCallback<String[]> callback;

        CountryCodeAdapter(ResultCallback<String[]> callback) {
            this.callback = callback;
        }

        public void setIndex(CountryIndex index) {
            this.index = index;
            // A new index replaces the whole data set, so every row is rebound rather than diffed.
            notifyDataSetChanged();
        }

        @Override
        public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            CountryCodeViewHolder holder = new CountryCodeViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.yoda_item_countrycode, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(CountryCodeViewHolder holder, int position) {
            if (index != null) {
                // The position indexes the flat country list; headers are not items of their own
                // and exist only as decoration.
                final CountryGroup.Country country = index.countries.get(position);
                holder.nameView.setText(country.getName());
                holder.codeView.setText(country.getCode());
                // The listener is reset on every bind because recycled holders would otherwise
                // keep a previous country.
                holder.rootView.setOnClickListener(v -> scheduleItemClick(country, v));
            }
        }

        @Override
        public int getItemCount() {
            return index == null ? 0 : index.countries.size();
        }

        void scheduleItemClick(CountryGroup.Country country, View v) {
            // Ignore further clicks until the delayed one has been delivered
            if (canClick) {
                canClick = false;
                Runnable task = () -> onDelayedClick(country);
                // A Handler created here posts to the current thread's looper, which for a click
                // listener is the main thread, so the flag is read and reset on that one thread
                // after 200 ms.
                new Handler().postDelayed(task, 200);
            }
        }

        private void onDelayedClick(CountryGroup.Country country) {
            if (callback != null) {
                callback.onResult(new String[]{country.getName(), country.getCode()});
            }
            // The flag is re-armed after the callback, so a double tap yields exactly one result.
            canClick = true;
        }
    }

    static class CountryIndex {
        List<CountryGroup.Country> countries;
        // Position of each group's first country mapped to the group's letter
        ArrayMap<Integer, String> sectionTitles;

        private CountryIndex() {
            countries = new ArrayList<>();
            sectionTitles = new ArrayMap<>();
        }

        /**
         * For groups A with 2 countries and B with 3, countries holds 5 entries and sectionTitles
         * is {0:A, 2:B}. A group with no countries shares its key with the next group, so the
         * later letter overwrites it.
         */
        static CountryIndex fromBeans(List<CountryGroup> data) {
            CountryIndex index = new CountryIndex();
            for (CountryGroup datum : data) {
                index.sectionTitles.put(index.countries.size(), datum.getLetter());
                index.countries.addAll(datum.getCountries());
            }
            return index;
        }

    }
}
