/*
 * Binds enquiry records to a ListView through today_enquiry_row, showing name, mobile, course and
 * date per row. The adapter holds the given list itself, reuses recycled rows and rewrites all
 * four fields on each bind. RowText supplies "NA" for gaps and reformats the date.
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
import com.prinovan.physics_technique.ims.enquiry.EnquiryData;

import java.util.ArrayList;

/**
 * Today's enquiries on the branch dashboard: name, mobile, course and date. Read-only rows.
 */
public class TodayEnquiryAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<EnquiryData> data;

    public TodayEnquiryAdapter(Activity activity, ArrayList<EnquiryData> data) {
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
        // Looked up once from the activity's system services and kept for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.today_enquiry_row, parent, false);
        // position is in 0 to getCount() - 1 when the ListView calls this with an up-to-date
        // count.
        EnquiryData enquiryData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView phone = (TextView) convertView.findViewById(R.id.phone);
        TextView course = (TextView) convertView.findViewById(R.id.course);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        name.setText(RowText.orNA(enquiryData.getName()));
        // The mobile number is shown as given, only trimmed; an empty or missing one reads
        // "Mobile: NA".
        phone.setText(String.format("Mobile: %s", RowText.orNA(enquiryData.getMobile())));
        course.setText(String.format("Course: %s", RowText.orNA(enquiryData.getCourseName())));
        date.setText(String.format("Date: %s", RowText.date(enquiryData.getDate())));
        return convertView;
    }
}
