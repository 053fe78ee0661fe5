/*
 * Shows each course of the branch in a recycled course_row view and sends Delete taps to the
 * activity, which must implement BatchEditInterface. getView gets the inflater once, fills name,
 * duration and fee, then sets a new click listener bound to the item at that position.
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
import com.prinovan.physics_technique.ims.courseBranch.CourseDataBranch;
import com.prinovan.physics_technique.ims.interfaces.BatchEditInterface;

import java.util.ArrayList;

/**
 * Courses of the branch: name, duration and fee, with Delete reported to the host through
 * BatchEditInterface.delete (the host's only working action for courses).
 */
public class CourseAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Kept as given, not copied; after the host changes it, notifyDataSetChanged must follow for
     * getCount and getView to see the change.
     */
    private ArrayList<CourseDataBranch> data;
    /**
     * Set once from the activity in the constructor; only delete is ever called on it.
     */
    private BatchEditInterface batchEditInterface;

    /**
     * The activity must implement BatchEditInterface, or this cast throws ClassCastException.
     */
    public CourseAdapter(Activity activity, ArrayList<CourseDataBranch> data) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.course_row, parent, false);
        // Final so the listener below can capture it; each bind replaces the listener, so a
        // recycled row deletes the course it now shows, not an earlier one.
        final CourseDataBranch courseData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView duration = (TextView) convertView.findViewById(R.id.duration);
        TextView fee = (TextView) convertView.findViewById(R.id.fee);
        TextView delete = (TextView) convertView.findViewById(R.id.delete);
        name.setText(RowText.orNA(courseData.getName()));
        duration.setText(String.format("Duration: %s", RowText.orNA(courseData.getDuration())));
        fee.setText(String.format("Fee: %s", RowText.rupees(courseData.getFee())));
        // The host posts this id as the course to delete.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                batchEditInterface.delete(String.valueOf(courseData.getId()));
            }
        });
        return convertView;
    }
}
