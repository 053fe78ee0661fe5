/*
 * Binds fee records to a ListView using fee_row, one row per entry of the list handed in at
 * construction, which the adapter holds as is rather than copying. getView reuses a recycled row
 * or inflates one, then writes all six fields. It labels each, passing text through RowText.orNA
 * and money through RowText.rupees.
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
import com.prinovan.physics_technique.ims.fee.FeeData;

import java.util.ArrayList;

/**
 * Fee records of the branch: student, course, batch, total payable, paid and balance. Read-only
 * rows.
 */
public class FeeAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<FeeData> data;

    public FeeAdapter(Activity activity, ArrayList<FeeData> data) {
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
        // Fetched on the first getView and cached for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.fee_row, parent, false);
        // position comes from the ListView and lies in 0 to getCount() - 1; a list shrunk without
        // notifyDataSetChanged would throw IndexOutOfBoundsException here.
        FeeData feeData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView course = (TextView) convertView.findViewById(R.id.course);
        TextView batch = (TextView) convertView.findViewById(R.id.batch);
        TextView total_payable = (TextView) convertView.findViewById(R.id.total_payable);
        TextView paid = (TextView) convertView.findViewById(R.id.paid);
        TextView balance = (TextView) convertView.findViewById(R.id.balance);
        name.setText(RowText.orNA(feeData.getStudentName()));
        course.setText(String.format("Course: %s", RowText.orNA(feeData.getCourseName())));
        batch.setText(String.format("Batch: %s", RowText.orNA(feeData.getBatch())));
        // A whole Double amount loses its ".0", so 1500.0 becomes "Total Payable: Rs. 1500", while
        // a null amount becomes "Total Payable: NA".
        total_payable.setText(String.format("Total Payable: %s", RowText.rupees(feeData.getTotalPayable())));
        paid.setText(String.format("Paid: %s", RowText.rupees(feeData.getPaid())));
        balance.setText(String.format("Balance: %s", RowText.rupees(feeData.getBalance())));
        return convertView;
    }
}
