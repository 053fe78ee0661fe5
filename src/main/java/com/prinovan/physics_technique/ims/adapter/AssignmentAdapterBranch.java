/*
 * Binds a list of branch assignments to rows, one row per entry, and does not react to taps. It
 * keeps the caller's list as given, so later changes to that list appear once the adapter is
 * refreshed. Each bind sets every text view in the row, so a recycled row never shows an older
 * entry's text.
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
import com.prinovan.physics_technique.ims.assignmentBranch.AssignmentDataBranch;

import java.util.ArrayList;

/**
 * Assignments of the branch: title, batch, file name and date. The screen downloads a row's file
 * from its own item click, so the row has no clickable views (the download icon only marks it).
 */
public class AssignmentAdapterBranch extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, which getCount, getItem and getView read each time they are
     * called.
     */
    private ArrayList<AssignmentDataBranch> data;

    public AssignmentAdapterBranch(Activity activity, ArrayList<AssignmentDataBranch> data) {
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
        // The position doubles as the id, so ids follow list order and are not stable when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Created once, on the first bind, and reused for every row after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.assignment_branch_row, parent, false);
        // A recycled row still holds the last entry it showed, so each text view below is
        // overwritten on every bind.
        AssignmentDataBranch assignmentData = data.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView batch = (TextView) convertView.findViewById(R.id.batch);
        TextView file_name = (TextView) convertView.findViewById(R.id.file_name);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        title.setText(RowText.orNA(assignmentData.getTitle()));
        // Batch and date carry a label prefix, while title and file name are shown as they are.
        batch.setText(String.format("Batch: %s", RowText.orNA(assignmentData.getBatch())));
        file_name.setText(RowText.orNA(assignmentData.getFile()));
        date.setText(String.format("Date: %s", RowText.date(assignmentData.getCreatedAt())));
        return convertView;
    }
}
