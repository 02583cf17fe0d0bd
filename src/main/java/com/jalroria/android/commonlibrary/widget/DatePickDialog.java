/*
 * Shows a centred AlertDialog holding a DatePicker with confirm and cancel buttons, and hands the
 * chosen date to the OnSelectDateTime callback as text. Nothing appears until
 * realizeDatePickDialog is called, and each call inflates a new dialog and rebinds the view fields
 * and listeners to it.
 */
package com.jalroria.android.commonlibrary.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import com.jalroria.android.commonlibrary.R;

/**
 * filename    DatePickDialog
 * <p>
 * 年月日PickDialog
 */
public class DatePickDialog {

    private Context context = null;
    private DatePicker time_pick;
    private Button confirm_btn;
    private Button cancel_btn;
    private final OnSelectDateTime onSelectDateTime;
    /**
     * The dialog from the latest realizeDatePickDialog call; the button listeners close this one.
     */
    AlertDialog alertDialog = null;

    public DatePickDialog(Context context, OnSelectDateTime onSelectDateTime) {
        this.context = context;
        this.onSelectDateTime = onSelectDateTime;
    }

    public void realizeDatePickDialog() {
        // With a null context nothing is built or shown.
        if (context != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View dialogView = layoutInflater.inflate(R.layout.pick_time_dialog_view, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setCancelable(true);
            alert.setView(dialogView);
            alert.setCancelable(true);
            alertDialog = alert.create();
            alertDialog.show();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            // The views are looked up through the dialog after show(), once dialogView has been
            // installed as its content.
            time_pick = alertDialog.findViewById(R.id.time_pick);
            confirm_btn = alertDialog.findViewById(R.id.confirm_btn);
            cancel_btn = alertDialog.findViewById(R.id.cancel_btn);
            WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
            alertDialog.getWindow().setAttributes(attributes);
            click();
        }
    }

    /**
     * Confirm formats the picker's date, passes it on and closes the dialog; cancel only closes it
     * and does not notify the callback.
     */
    private void click() {
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer pickTime = new StringBuffer();
                // DatePicker months are 0-based, hence the +1: month index 0 and day 5 give
                // "-01-05". The full text is year-month-day followed by one trailing space.
                pickTime.append(String.format("%d-%02d-%02d", time_pick.getYear(), time_pick.getMonth() + 1,
                        time_pick.getDayOfMonth()));
                pickTime.append(" ");
                onSelectDateTime.onSelectDataPickTime(pickTime.toString());
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Receives the confirmed date as "year-MM-dd " text, including the trailing space.
     */
    public interface OnSelectDateTime {

        void onSelectDataPickTime(String dateTime);
    }
}
