package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.batchBranch.BatchDataBranch;
import com.prinovan.physics_technique.ims.interfaces.BatchEditInterface;

import java.util.ArrayList;

/**
 * Batches of the branch: name and Enabled/Disabled, with Edit and Delete reported to the host
 * through BatchEditInterface.
 */
public class BatchAdapterBranch extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<BatchDataBranch> data;
    private BatchEditInterface batchEditInterface;

    /**
     * The activity must implement BatchEditInterface, or this cast throws ClassCastException.
     */
    public BatchAdapterBranch(Activity activity, ArrayList<BatchDataBranch> data) {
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
            convertView = inflater.inflate(R.layout.batch_branch_row, parent, false);
        final BatchDataBranch batchData = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        TextView edit = (TextView) convertView.findViewById(R.id.edit);
        TextView delete = (TextView) convertView.findViewById(R.id.delete);
        name.setText(RowText.orNA(batchData.getName()));
        // status 0 is enabled; any other value, or none, is disabled (as BatchAddScreen reads it).
        if (batchData.getStatus() != null && batchData.getStatus() == 0) {
            status.setText("Status: Enabled");
            status.setTextColor(activity.getResources().getColor(R.color.adapter_positive));
        } else {
            status.setText("Status: Disabled");
            status.setTextColor(activity.getResources().getColor(R.color.adapter_negative));
        }
        // BatchManagement reads edit's three arguments as (name, status, id), whatever the
        // interface calls them, and hands them on as the "name", "status" and "id" extras.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                batchEditInterface.edit(batchData.getName(), String.valueOf(batchData.getStatus()), String.valueOf(batchData.getId()));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                batchEditInterface.delete(String.valueOf(batchData.getId()));
            }
        });
        return convertView;
    }
}
