package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.assignment.StudentAssignmentData;
import com.prinovan.physics_technique.ims.interfaces.DownloadInterface;

import java.util.ArrayList;

/**
 * Assignments of the student's batch: title, file name and date. The download icon hands the
 * file name to the host through DownloadInterface.
 */
public class AssignmentAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<StudentAssignmentData> data;
    private DownloadInterface downloadInterface;

    /**
     * The activity must implement DownloadInterface, or this cast throws ClassCastException.
     */
    public AssignmentAdapter(Activity activity, ArrayList<StudentAssignmentData> data) {
        this.activity = activity;
        this.data = data;
        downloadInterface = (DownloadInterface) activity;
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
            convertView = inflater.inflate(R.layout.assignment_row, parent, false);
        final StudentAssignmentData assignmentData = data.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView file_name = (TextView) convertView.findViewById(R.id.file_name);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        ImageView download = (ImageView) convertView.findViewById(R.id.download);
        title.setText(RowText.orNA(assignmentData.getTitle()));
        file_name.setText(RowText.orNA(assignmentData.getFile()));
        date.setText(String.format("Date: %s", RowText.date(assignmentData.getCreatedAt())));
        // Without a file there is nothing to download, so the icon is hidden; it is shown again on
        // every bind that has one.
        if (RowText.orNA(assignmentData.getFile()).equals("NA")) {
            download.setVisibility(View.GONE);
        } else {
            download.setVisibility(View.VISIBLE);
        }
        // The host builds the URL from the file name (upload folder + name).
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadInterface.download(assignmentData.getFile());
            }
        });
        return convertView;
    }
}
