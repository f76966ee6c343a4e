/*
 * Builds an InputFilter array for a TextView. It starts from the view's current filters and
 * appends more in the order the add methods are called. The builder never applies the result
 * itself, so the array takes effect only once the caller hands it back to a view.
 */
package com.meituan.sankuai.erpboss.utils;

import android.text.InputFilter;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.widget.CharBlockInputFilter;
import com.meituan.sankuai.erpboss.widget.DecimalInputFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTextFilterBuilder{

    private List<InputFilter> filters = new ArrayList<>();

    public EditTextFilterBuilder(TextView textView){

        // A null filter array leaves the builder's list empty. The view's filters are copied into
        // a separate ArrayList, so adding to the builder never changes the view's own array.
        InputFilter [] filterArray = textView.getFilters();
        List<InputFilter> filterList = null;
        if(filterArray!=null){
            filterList = Arrays.asList(filterArray);
        }
        if(filterList != null) {
            filters.addAll(filterList);
        }
    }

    public EditTextFilterBuilder addMaxLengthFilter(int maxLength){
        filters.add(new InputFilter.LengthFilter(maxLength));
        return this;
    }

    public EditTextFilterBuilder addRangeFilter(int integerDigits,int decimalDigits){
        filters.add(new DecimalInputFilter(integerDigits,decimalDigits));
        return this;
    }

    public EditTextFilterBuilder addEmojiFilter(){
        filters.add(new CharBlockInputFilter());
        return this;
    }

    public InputFilter[] build(){
        // Each call returns a fresh array holding the copied filters followed by the added ones.
        return filters.toArray(new InputFilter[]{});
    }
}
