/*
 * Binds the fee records of a student viewed from the branch side to a ListView via
 * fee_student_branch_row, holding the given list by reference. getView inflates a row only when no
 * recycled one is offered. It then looks up the four TextViews and fills each on every call,
 * passing strings through RowText.orNA and the three amounts through RowText.rupees.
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
import com.prinovan.physics_technique.ims.studentBranch.StudentProfileFeeBranch;

import java.util.ArrayList;

/**
 * Fee records of a student's profile: batch, total payable, paid and balance. Read-only rows.
 */
public class FeeStudentAdapterBranch extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<StudentProfileFeeBranch> data;

    public FeeStudentAdapterBranch(Activity activity, ArrayList<StudentProfileFeeBranch> data) {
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
        // The LayoutInflater system service is fetched lazily from the activity and then reused.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false lets the row take its layout parameters from the
        // list without being added to it; the ListView adds it itself.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.fee_student_branch_row, parent, false);
        StudentProfileFeeBranch feeData = data.get(position);
        TextView batch = (TextView) convertView.findViewById(R.id.batch);
        TextView total_payable = (TextView) convertView.findViewById(R.id.total_payable);
        TextView paid = (TextView) convertView.findViewById(R.id.paid);
        TextView balance = (TextView) convertView.findViewById(R.id.balance);
        batch.setText(String.format("Batch: %s", RowText.orNA(feeData.getBatch())));
        total_payable.setText(String.format("Total Payable: %s", RowText.rupees(feeData.getTotalPayable())));
        paid.setText(String.format("Paid: %s", RowText.rupees(feeData.getPaid())));
        // A null balance shows "Balance: NA" rather than "Balance: Rs. null".
        balance.setText(String.format("Balance: %s", RowText.rupees(feeData.getBalance())));
        return convertView;
    }
}
