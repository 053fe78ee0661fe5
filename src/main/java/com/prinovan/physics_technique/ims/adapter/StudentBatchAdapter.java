/*
 * Binds a list of batch records to a ListView through student_batch_row, showing one batch name
 * per row and nothing else. The adapter keeps the given list as its data and reuses recycled rows,
 * setting the name on every bind.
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
import com.prinovan.physics_technique.ims.student.StudentBatchData;

import java.util.ArrayList;

/**
 * The student's batches of one course, by name. A tap is the screen's own item click (where it has
 * one), so the row has no clickable views.
 */
public class StudentBatchAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<StudentBatchData> data;

    public StudentBatchAdapter(Activity activity, ArrayList<StudentBatchData> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // An empty list gives an empty view; the list must not be null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, which is all an item click needs to find the record via getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.student_batch_row, parent, false);
        // Only the batch name is read; a null, empty or "null" name shows as "NA".
        TextView batch = (TextView) convertView.findViewById(R.id.batch);
        batch.setText(RowText.orNA(data.get(position).getBatchName()));
        return convertView;
    }
}
