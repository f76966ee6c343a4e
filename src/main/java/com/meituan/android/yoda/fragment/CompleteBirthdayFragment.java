/*
 * The date picker opens thirty years before today. A picked date is formatted, shown and kept in
 * birthday, and picking one enables the next button. clickNext then sends it through
 * verifyAndForward. Because only a pick enables the button, birthday is always set when it is
 * tapped.
 */
package com.meituan.android.yoda.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.widget.view.BaseButton;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The birthday method (89): the user picks the account holder's birthday, which is sent as
 * "birthday" (yyyy-MM-dd).
 */
public final class CompleteBirthdayFragment extends BaseFragment {

    private TextView birthdayView;
    private BaseButton nextButton;
    private String birthday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completebirthday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        birthdayView = (TextView) view.findViewById(R.id.yoda_birthday_text);
        birthdayView.setOnClickListener(v -> pickBirthday());
        nextButton = (BaseButton) view.findViewById(R.id.yoda_birthday_btn_next);
        setViewBid(nextButton, "b_2zo66yoa");
        // Stays disabled until a date is picked.
        setViewEnabled(nextButton, false);
        nextButton.setOnClickListener(v -> clickNext());
        // No before action; the entry shows only while the step has other options.
        setupChooseOtherType(view, R.id.yoda_birthday_choose_other_type, "b_eidl1in8", null);
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // Starts the picker on today's day and month, thirty years back.
        calendar.add(Calendar.YEAR, -30);
        new DatePickerDialog(getActivity(), (picker, year, month, day) -> onBirthdayPicked(year, month, day),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    void onBirthdayPicked(int year, int month, int day) {
        // The picker's month counts from 0, hence the +1, and zero padding gives fixed widths:
        // month 0 and day 5 become 01 and 05.
        birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        birthdayView.setText(birthday);
        setViewEnabled(nextButton, true);
    }

    void clickNext() {
        HashMap<String, String> params = new HashMap<>();
        // Set whenever this runs, since only onBirthdayPicked enables the button.
        params.put("birthday", birthday);
        verifyAndForward(params);
    }

    @Override
    int getBizType() {
        return 89;
    }

    @Override
    String getPageCid() {
        return "c_yoda_birthday";
    }
}
