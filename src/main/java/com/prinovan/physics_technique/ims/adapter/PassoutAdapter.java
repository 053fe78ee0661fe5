/*
 * Fills a list view with student rows. Each row shows the full name, the course, the login id and
 * the joining date. A missing join date shows as "NA". Any other join date passes through
 * parseDateToddMMyyyy, which rewrites a leading yyyy-MM-dd as day, short month name and year, or
 * returns null if it cannot parse.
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
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.studentBranch.StudentDataBranch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PassoutAdapter extends BaseAdapter {
    private Activity activity;
    private  ArrayList<StudentDataBranch> data;
    private LayoutInflater inflater=null;
    public PassoutAdapter(Activity a, ArrayList<StudentDataBranch> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the StudentDataBranch.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Recycled rows are reused, and all four text fields are rewritten on every bind.
        if(convertView==null)
            vi = inflater.inflate(R.layout.student_view, null);
        final StudentDataBranch student = data.get(position);
        TextView name = (TextView)vi.findViewById(R.id.name);
        TextView course=(TextView)vi.findViewById(R.id.course);
        TextView loginid=(TextView)vi.findViewById(R.id.loginid);
        TextView joining_date=(TextView)vi.findViewById(R.id.joining_date);
        // First and last name are joined by one space. If either is null, String.format writes
        // "null" in its place.
        name.setText(String.format("%s %s", student.getFirstName(), student.getLastName()));
        course.setText(student.getCourse());
        loginid.setText(String.format("Login ID:%s", student.getLoginId()));
        // The whole join date string is parsed, not a substring. Any text after the date is
        // ignored, and a parse failure leaves the field empty because setText receives null.
        if (student.getJoinDate()!=null) {
            joining_date.setText(parseDateToddMMyyyy(student.getJoinDate()));
        }
        else {joining_date.setText("NA"); }
        return vi;
    }
    /**
     * Parses yyyy-MM-dd and formats dd-MMM-yyyy with default-locale formatters created per call.
     * On ParseException it prints the trace and returns null.
     */
    public  String parseDateToddMMyyyy(String time)
    {
        final String inputFormat = "yyyy-MM-dd";
        final String outputFormat = "dd-MMM-yyyy";
        SimpleDateFormat inputFormater = new SimpleDateFormat(inputFormat);
        SimpleDateFormat outputFormater = new SimpleDateFormat(outputFormat);
        Date date = null;
        String outputText = null;
        try
        {
            date = inputFormater.parse(time);
            outputText = outputFormater.format(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return outputText;
    }
}
