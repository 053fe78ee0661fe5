/*
 * Binds course records to a ListView through student_course_row, two lines per row: course name
 * and joining date. The given list is kept by reference as the data. getView reuses a recycled row
 * when offered one and writes both fields on every call.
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
import com.prinovan.physics_technique.ims.course.StudentCourseData;

import java.util.ArrayList;

/**
 * The student's courses: course name and joining date. A tap is the screen's own item click, so
 * the row has no clickable views.
 */
public class StudentCourseAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<StudentCourseData> data;

    public StudentCourseAdapter(Activity activity, ArrayList<StudentCourseData> data) {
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
        // Fetched lazily from the activity the first time a row is built and cached afterwards.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.student_course_row, parent, false);
        StudentCourseData courseData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView joining_date = (TextView) convertView.findViewById(R.id.joining_date);
        name.setText(RowText.orNA(courseData.getCourseNames()));
        // RowText.date turns a leading yyyy-MM-dd value into dd-MMM-yyyy with the default locale's
        // month name. Other text passes through, and a missing date shows "Joining Date: NA".
        joining_date.setText(String.format("Joining Date: %s", RowText.date(courseData.getJoining_date())));
        return convertView;
    }
}
