/*
 * Binds a list of expense records to a ListView, one expenses_row per record. The adapter keeps
 * the very list object it is given, so the count, items and rows follow whatever that list holds
 * at bind time. Each getView reuses a recycled row when one is offered, then fills all four fields
 * through RowText, so missing values read "NA" and amounts read "Rs. …".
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
import com.prinovan.physics_technique.ims.expenses.ExpenseData;

import java.util.ArrayList;

/**
 * All expenses of the branch: title, amount, description and date. Read-only rows.
 */
public class ExpensesAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<ExpenseData> data;

    public ExpensesAdapter(Activity activity, ArrayList<ExpenseData> data) {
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
        // The inflater is looked up once, on the first row, and kept for every later call.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a null convertView inflates a new row. A recycled one is reused, and all four
        // fields below are set again so no stale text remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.expenses_row, parent, false);
        ExpenseData expenseData = data.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        title.setText(RowText.orNA(expenseData.getTitle()));
        amount.setText(RowText.rupees(expenseData.getAmount()));
        description.setText(RowText.orNA(expenseData.getDescription()));
        date.setText(String.format("Date: %s", RowText.date(expenseData.getDate())));
        return convertView;
    }
}
