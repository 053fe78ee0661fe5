/*
 * Fills a list view with purchasable packages. Each row shows the name, a price with a currency
 * sign in front, and the duration in days. Its buy button passes the package id, amount and name
 * as strings to the PackageInterface of the hosting activity. The layout inflater is fetched
 * lazily on the first getView call.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.getPackage.GetPackageDta;
import com.prinovan.physics_technique.ims.interfaces.PackageInterface;

import java.util.List;

public class PackageAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<GetPackageDta> courseData;
    private String image;
    private PackageInterface packageInterface;
    public PackageAdapter(Activity activity, List<GetPackageDta> courseData, String image) {
        this.activity = activity;
        this.courseData = courseData;
        this.image=image;
        // The activity must implement PackageInterface, or this cast throws ClassCastException.
        packageInterface=(PackageInterface)activity;
    }
    @Override
    public int getCount() {
        return courseData.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the position-returning adapters, this one returns the GetPackageDta itself.
        return courseData.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // Created on the first getView call and then kept for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.package_virw_list, null);

        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        TextView price = (TextView) convertView.findViewById(R.id.price);
        TextView duration = (TextView) convertView.findViewById(R.id.duration);
        ImageView imageView = convertView.findViewById(R.id.imageView);

        Button regsiter = convertView.findViewById(R.id.buy);


        textView.setText(courseData.get(i).getName());
        // Puts the escaped currency sign directly before the amount. getAmount must not be null,
        // or toString throws.
        price.setText("\u20A8"+courseData.get(i).getAmount().toString());
        // A value of 30 from getDays shows as "Duration : 30 Days".
        duration.setText("Duration : "+courseData.get(i).getDays()+" Days");
        // A new listener replaces the old one on each bind. It looks up courseData at index i when
        // the button is clicked, so it reports whatever item sits at that index then. getPackageId
        // and getAmount must be non-null.
        regsiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                packageInterface.check(courseData.get(i).getPackageId().toString(),courseData.get(i).getAmount().toString(),courseData.get(i).getName());
            }
        });



        return convertView;
    }
}
