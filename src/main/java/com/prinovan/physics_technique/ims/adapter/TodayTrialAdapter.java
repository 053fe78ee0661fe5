/*
 * Backs a ListView with one today_trial_row per StudentDataBranch, reading the caller's list in
 * place. getItemId is the row position. getView builds the shown name from the first and last
 * name, and sends the course, login ID and joining date through RowText.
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
import com.prinovan.physics_technique.ims.studentBranch.StudentDataBranch;

import java.util.ArrayList;

/**
 * Today's trial students on the branch dashboard: full name, course, login ID and joining date.
 */
public class TodayTrialAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<StudentDataBranch> data;

    public TodayTrialAdapter(Activity activity, ArrayList<StudentDataBranch> data) {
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
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are recycled: a passed-in convertView already has this layout, and every text view
        // is overwritten below, so nothing of the previous student stays.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.today_trial_row, parent, false);
        StudentDataBranch student = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView course = (TextView) convertView.findViewById(R.id.course);
        TextView loginid = (TextView) convertView.findViewById(R.id.loginid);
        TextView joining_date = (TextView) convertView.findViewById(R.id.joining_date);
        // A missing last name is left out rather than shown as "null".
        String fullName = RowText.orNA(student.getFirstName());
        // The test compares with the literal "NA", so it depends on orNA using that text for a
        // missing value. The last name appended below is the raw value, not passed through orNA.
        if (!RowText.orNA(student.getLastName()).equals("NA")) {
            fullName = fullName + " " + student.getLastName();
        }
        name.setText(fullName);
        course.setText(RowText.orNA(student.getCourse()));
        loginid.setText(String.format("Login ID: %s", RowText.orNA(student.getLoginId())));
        // Unlike the fee and expense rows, the joining date gets no "Date: " label.
        joining_date.setText(RowText.date(student.getJoinDate()));
        return convertView;
    }
}
