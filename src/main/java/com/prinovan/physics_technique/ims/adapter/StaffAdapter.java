/*
 * Binds staff records to a ListView through staff_row and turns a tap on a row's delete view into
 * a delete request to the host activity. The constructor keeps the given list as its data and
 * casts the activity to BatchEditInterface once, so the host must implement it. Each getView
 * reuses or inflates a row, fills seven labelled fields through RowText, and binds a fresh click
 * listener to the record now shown.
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
import com.prinovan.physics_technique.ims.interfaces.BatchEditInterface;
import com.prinovan.physics_technique.ims.staff.StaffData;

import java.util.ArrayList;

/**
 * Staff of the branch: name, designation, phone, email, address, salary and joining date, with
 * Delete reported to the host through BatchEditInterface.delete (the host's only working action
 * for staff).
 */
public class StaffAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<StaffData> data;
    private BatchEditInterface batchEditInterface;

    /**
     * The activity must implement BatchEditInterface, or this cast throws ClassCastException.
     */
    public StaffAdapter(Activity activity, ArrayList<StaffData> data) {
        this.activity = activity;
        this.data = data;
        batchEditInterface = (BatchEditInterface) activity;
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
        // Ids equal positions; the delete call uses the record's own id instead.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.staff_row, parent, false);
        // Declared final so the click listener below can capture this exact record.
        final StaffData staffData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView designation = (TextView) convertView.findViewById(R.id.designation);
        TextView phone = (TextView) convertView.findViewById(R.id.phone);
        TextView email = (TextView) convertView.findViewById(R.id.email);
        TextView address = (TextView) convertView.findViewById(R.id.address);
        TextView salary = (TextView) convertView.findViewById(R.id.salary);
        TextView joining_date = (TextView) convertView.findViewById(R.id.joining_date);
        TextView delete = (TextView) convertView.findViewById(R.id.delete);
        name.setText(RowText.orNA(staffData.getName()));
        designation.setText(RowText.orNA(staffData.getDesignation()));
        phone.setText(String.format("Phone: %s", RowText.orNA(staffData.getPhone())));
        email.setText(String.format("Email: %s", RowText.orNA(staffData.getEmail())));
        address.setText(String.format("Address: %s", RowText.orNA(staffData.getAddress())));
        // Salary uses RowText.rupees, so a whole Double such as 18000.0 shows as "Salary: Rs.
        // 18000".
        salary.setText(String.format("Salary: %s", RowText.rupees(staffData.getSalary())));
        joining_date.setText(String.format("Joining Date: %s", RowText.date(staffData.getJoiningDate())));
        // The host posts this id as the staff member to delete.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter itself removes nothing from data; the row stays until the list
                // changes and the adapter is notified.
                batchEditInterface.delete(String.valueOf(staffData.getId()));
            }
        });
        return convertView;
    }
}
