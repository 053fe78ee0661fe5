/*
 * Shows EnquiryData records in a list, one row each with name, mobile number, joining date, course
 * name, followup date and note. getView reuses or inflates the enquiry_view layout and fills its
 * text views. Missing course or followup data falls back to "NA", and dates pass through
 * parseDateToddMMyyyy. Every row gets the same active_tint background.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.enquiry.EnquiryData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EnquiryAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList<EnquiryData> data;

    public EnquiryAdapter(Activity activity, ArrayList<EnquiryData> data) {
        this.activity = activity;
        this.data = data;
        // The inflater is fetched once here, so getView can inflate rows without a service lookup.
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position index itself, not the EnquiryData at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The API annotations cover Activity.getDrawable(int), which exists only from API level 21.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) vi = inflater.inflate(R.layout.enquiry_view, null);
        EnquiryData enquiryData = data.get(position);
        LinearLayout linearLayout = (LinearLayout) vi.findViewById(R.id.linearLayout);
        TextView name = (TextView) vi.findViewById(R.id.name);
        TextView phone = (TextView) vi.findViewById(R.id.phone);
        TextView joiningDate = (TextView) vi.findViewById(R.id.joining_date);
        // The layout ids job, salary and balance are reused here for course name, followup date
        // and note.
        TextView courseName = (TextView) vi.findViewById(R.id.job);
        TextView followupDate = (TextView) vi.findViewById(R.id.salary);
        TextView note = (TextView) vi.findViewById(R.id.balance);
        name.setText(enquiryData.getName());
        phone.setText(enquiryData.getMobile());
        joiningDate.setText(String.format("Joining Date: %s", parseDateToddMMyyyy(enquiryData.getDate())));
        // A null course name is shown as "NA".
        if (enquiryData.getCourseName() != null) {
            courseName.setText(enquiryData.getCourseName());
        } else {
            courseName.setText("NA");
        }
        if (enquiryData.getFollowup() != null) {
            followupDate.setText(String.format("Followup Date: %s", parseDateToddMMyyyy(enquiryData.getFollowup().getFollowupDate())));
            if (enquiryData.getFollowup().getRemark() != null) {
                // A remark stored as the literal text "null", in any case, is treated like a
                // missing remark, so both show "Note: NA".
                if (enquiryData.getFollowup().getRemark().equalsIgnoreCase("null")) {
                    note.setText("Note: NA");
                } else {
                    note.setText("Note: " + enquiryData.getFollowup().getRemark());
                }
            } else {
                note.setText("Note: NA");
            }
        } else {
            // Without a followup record, both the followup date and the note fall back to NA.
            followupDate.setText("Followup Date: NA");
            note.setText("Note: NA");
        }
        linearLayout.setBackground(activity.getDrawable(R.drawable.active_tint));
        return vi;
    }

    /**
     * Reads a yyyy-MM-dd string and rewrites it as dd-MMM-yyyy with default-locale formats; on
     * ParseException it prints the stack trace and returns null, which String.format in getView
     * renders as the text "null".
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
