package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.studentAttendance.AllAttendanceData;

import java.util.ArrayList;

/**
 * Attendance records: student name, date, and Present (status 1) in green or Absent in red. Read-
 * only rows.
 */
public class AttendanceAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<AllAttendanceData> data;

    public AttendanceAdapter(Activity activity, ArrayList<AllAttendanceData> data) {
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
        if (convertView == null)
            convertView = inflater.inflate(R.layout.attendance_row, parent, false);
        AllAttendanceData attendanceData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        name.setText(RowText.orNA(attendanceData.getName()));
        date.setText(String.format("Date: %s", RowText.date(attendanceData.getDate())));
        // Only status 1 is present; 0 and a missing status both read as absent. Text and colour
        // are set on every bind, so a recycled row never keeps the other state.
        if (attendanceData.getStatus() != null && attendanceData.getStatus() == 1) {
            status.setText("Present");
            status.setTextColor(activity.getResources().getColor(R.color.adapter_positive));
        } else {
            status.setText("Absent");
            status.setTextColor(activity.getResources().getColor(R.color.adapter_negative));
        }
        return convertView;
    }
}
