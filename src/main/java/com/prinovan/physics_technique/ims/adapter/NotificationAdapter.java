/*
 * Fills a list view with notification rows. Each row shows the push title, the description and a
 * date line. The first ten characters of createdAt pass through formateDateFromstring, which
 * reparses text from one pattern into another. Unlike the news helpers, that method returns an
 * empty string when parsing fails.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.notification_server.NotificationData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends BaseAdapter {

    private Activity activity;
    private List<NotificationData> list;
    private LayoutInflater inflater=null;

    public NotificationAdapter(Activity activity, List<NotificationData> list)
    {
        this.activity=activity;
        this.list=list;
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Calls size() on the list, so a null list throws here, at construction.
        Log.e("mts","items "+list.size());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the NotificationData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View vi=convertView;
        // Recycled rows keep their views, and all three text fields are overwritten below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.notification_view, null);
        TextView date = vi.findViewById(R.id.date);
        TextView title=vi.findViewById(R.id.title); // title
        TextView description=vi.findViewById(R.id.description);
        title.setText(list.get(i).getPushTitle());
        description.setText(list.get(i).getPushDescription());
        Log.e("mts","Dtae "+list.get(i).getCreatedAt().substring(0,10)+"DD");
        // createdAt must have at least 10 characters. Those ten characters, read as yyyy-MM-dd,
        // are rewritten as "dd, MMM yyyy" in the default locale and then prefixed with "Date: ". A
        // failed parse leaves just "Date: ".
        date.setText(String.format("Date: %s", formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy", list.get(i).getCreatedAt().substring(0, 10))));
        return vi;
    }

    /**
     * Formats with the device's default locale for both input and output. It logs and returns ""
     * instead of throwing when inputDate does not match inputFormat.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate)
    {
        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try
        {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        }
        catch (ParseException e) {
            Log.e("mts", "ParseException - dateFormat");
        }
        return outputDate;
    }

}
