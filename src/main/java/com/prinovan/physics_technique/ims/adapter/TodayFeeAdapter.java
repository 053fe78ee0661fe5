/*
 * Backs a ListView with one today_fee_row per FeeTodayData, reading the caller's list in place
 * rather than copying it. getItemId is the row position. getView fills the name, amount, course
 * and date through RowText, and wraps course and date in "Course: " and "Date: " labels.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.feetoday.FeeTodayData;

import java.util.ArrayList;

/**
 * Today's fee payments on the branch dashboard: student, course, amount and date. Read-only rows.
 */
public class TodayFeeAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Must be non-null: getCount and getView index straight into it, so a position past its end
     * throws.
     */
    private ArrayList<FeeTodayData> data;

    public TodayFeeAdapter(Activity activity, ArrayList<FeeTodayData> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Obtained lazily from the activity on the first getView call, then kept for all rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is refilled in full below, so no text from the previous fee remains on
        // it.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.today_fee_row, parent, false);
        FeeTodayData feeTodayData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        TextView course = (TextView) convertView.findViewById(R.id.course);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        name.setText(RowText.orNA(feeTodayData.getStudentName()));
        amount.setText(RowText.rupees(feeTodayData.getAmount()));
        course.setText(String.format("Course: %s", RowText.orNA(feeTodayData.getCourseName())));
        date.setText(String.format("Date: %s", RowText.date(feeTodayData.getDate())));
        return convertView;
    }
}
