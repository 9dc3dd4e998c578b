/*
 * Stand-in for MonthYearPicker, which no registry here serves: a dialog where a month and a year
 * are chosen, starting from the given ones; OK hands them to the listener.
 */
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Shows a dialog with a month wheel (short month names, values 0 to 11) and a year wheel limited
 * to 1900 to 2100, both starting from the values getInstance stores in the arguments; OK passes
 * year, then month, to the listener if one is set.
 */
public class MonthYearPickerDialogFragment extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    private OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int monthOfYear, int year, String title) {
        Bundle arguments = new Bundle();
        arguments.putInt("month", monthOfYear);
        arguments.putInt("year", year);
        arguments.putString("title", title);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        NumberPicker month = new NumberPicker(requireContext());
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        month.setValue(arguments.getInt("month"));
        NumberPicker year = new NumberPicker(requireContext());
        year.setMinValue(1900);
        year.setMaxValue(2100);
        year.setValue(arguments.getInt("year"));
        LinearLayout pickers = new LinearLayout(requireContext());
        pickers.addView(month);
        pickers.addView(year);
        return new AlertDialog.Builder(requireContext())
                .setTitle(arguments.getString("title"))
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDateSet(year.getValue(), month.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
