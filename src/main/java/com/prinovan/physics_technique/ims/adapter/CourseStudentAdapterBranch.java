/*
 * Shows the courses of a student's profile from StudentProfileCourseBranch items, one recycled
 * course_student_branch_row each, with the same five labelled fields as CourseStudentAdapter but
 * its own layout and item type. getView fetches the inflater once, inflates only without a
 * recycled view and sets every field anew on each bind, so no text survives from a row's earlier
 * course.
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
import com.prinovan.physics_technique.ims.studentBranch.StudentProfileCourseBranch;

import java.util.ArrayList;

/**
 * Courses of a student's profile: course name, batch, joining date, course fee and discount. Read-
 * only rows.
 */
public class CourseStudentAdapterBranch extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held as passed in; the caller owns it and must call notifyDataSetChanged after changing it.
     */
    private ArrayList<StudentProfileCourseBranch> data;

    public CourseStudentAdapterBranch(Activity activity, ArrayList<StudentProfileCourseBranch> data) {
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
        // Ids are positions, so they are not stable if items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.course_student_branch_row, parent, false);
        StudentProfileCourseBranch courseData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView batch = (TextView) convertView.findViewById(R.id.batch);
        TextView joining_date = (TextView) convertView.findViewById(R.id.joining_date);
        TextView course_fee = (TextView) convertView.findViewById(R.id.course_fee);
        TextView discount = (TextView) convertView.findViewById(R.id.discount);
        name.setText(RowText.orNA(courseData.getName()));
        batch.setText(String.format("Batch: %s", RowText.orNA(courseData.getBatch())));
        joining_date.setText(String.format("Joining Date: %s", RowText.date(courseData.getJoiningDate())));
        // Course fee and discount each go through RowText.rupees, so both amounts are shown in the
        // same form.
        course_fee.setText(String.format("Course Fee: %s", RowText.rupees(courseData.getCourseFee())));
        discount.setText(String.format("Discount: %s", RowText.rupees(courseData.getDiscount())));
        return convertView;
    }
}
