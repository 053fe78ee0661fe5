/*
 * Binds staff salary records to a ListView through salary_row, using the list passed to the
 * constructor as its live data. Each getView reuses or inflates a row and writes name, salary,
 * paid, balance and date. The salary line carries no label, while paid, balance and date do.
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
import com.prinovan.physics_technique.ims.staff.StaffSalaryData;

import java.util.ArrayList;

/**
 * Salary records of the branch's staff: name, salary, paid, balance and date. Read-only rows.
 */
public class SalaryAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<StaffSalaryData> data;

    public SalaryAdapter(Activity activity, ArrayList<StaffSalaryData> data) {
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
        // Looked up once, then cached in the field for all later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row arrives with the previous record's text, which the five setText calls
        // below replace in full.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.salary_row, parent, false);
        StaffSalaryData salaryData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView salary = (TextView) convertView.findViewById(R.id.salary);
        TextView paid = (TextView) convertView.findViewById(R.id.paid);
        TextView balance = (TextView) convertView.findViewById(R.id.balance);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        name.setText(RowText.orNA(salaryData.getName()));
        salary.setText(RowText.rupees(salaryData.getSalary()));
        paid.setText(String.format("Paid: %s", RowText.rupees(salaryData.getPaid())));
        balance.setText(String.format("Balance: %s", RowText.rupees(salaryData.getBalance())));
        // RowText.date reads the leading yyyy-MM-dd part, with or without a time, and writes
        // dd-MMM-yyyy. Text in another shape is shown unchanged, and a missing date gives "Date:
        // NA".
        date.setText(String.format("Date: %s", RowText.date(salaryData.getDate())));
        return convertView;
    }
}
