/*
 * Feeds a list view with rows built from JobAlertData items, each showing a title, an HTML
 * description, a reformatted date and an image loaded from the network. getView inflates a row or
 * reuses a recycled one, fills its views, and picks an image base path from the type string given
 * at construction. It then loads that path plus the item's image name through Glide. A tap on the
 * row passes the item's id, name and type to the hosting activity, which acts as the
 * DetailPageInterface listener. The static date helper converts between two SimpleDateFormat
 * patterns.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.interfaces.DetailPageInterface;
import com.prinovan.physics_technique.ims.jobAlerts.JobAlertData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CurrentAffairAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<JobAlertData> list;
    /**
     * type selects the image base path, and PATH is set from it again in every getView call.
     */
    private String type = "", PATH;
    private DetailPageInterface detailPageInterface;

    public CurrentAffairAdapter(Activity activity, List<JobAlertData> list, String type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        // The cast throws ClassCastException unless the activity implements DetailPageInterface,
        // so the adapter only works inside such an activity.
        detailPageInterface = (DetailPageInterface) activity;

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow list order and not item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up on the first bind and kept for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is kept as it is; each view below is rewritten, so no data from
        // the earlier row stays visible.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.current_affair_view, null);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        ImageView img = (ImageView) convertView.findViewById(R.id.image);
        LinearLayout mainView = (LinearLayout) convertView.findViewById(R.id.mainView);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        title.setText(list.get(position).getName());
        description.setText(Html.fromHtml(list.get(position).getDescription()));
        // updatedAt wins over createdAt when present; only the first ten characters, the
        // yyyy-MM-dd part, are parsed and shown as day, short month name and year.
        if (list.get(position).getUpdatedAt() == null) {
            date.setText(String.format("Date: %s", formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy", list.get(position).getCreatedAt().substring(0, 10))));
        } else {
            date.setText(String.format("Date: %s", formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy", list.get(position).getUpdatedAt().substring(0, 10))));
        }
        activity.getResources().getDrawable(R.drawable.no_image_available);
        Log.e("mts", "IAMGED " + MyConstants.BLOG_IMAGE_PATH + list.get(position).getImage());
        RequestOptions requestOption = new RequestOptions();
        requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);

        // The type is matched without regard to case against four keys, each mapped to its own
        // image base path.
        if (type.equalsIgnoreCase("news")) {
            PATH = MyConstants.NEWS_IMAGES_PATH;
        } else if (type.equalsIgnoreCase("current_affairs")) {
            PATH = MyConstants.CURRENT_AFFAIRS_IMAGES_PATH;
        } else if (type.equalsIgnoreCase("blog")) {
            PATH = MyConstants.BLOG_IMAGE_PATH;
        } else if (type.equalsIgnoreCase("alerts")) {
            PATH = MyConstants.JOB_ALERTS_IMAGES_PATH;
        }
        // The progress bar is hidden at once, because Glide's placeholder shows the loading state
        // in the image view.
        progressBar.setVisibility(View.GONE);
        // skipMemoryCache(true) means a rebound row fetches from the disk cache or the network
        // again, and default_affair is drawn both while loading and on failure.
        Glide.with(activity)
                .load(Uri.parse(PATH + list.get(position).getImage()))
                .apply(requestOption.skipMemoryCache(true).error(R.drawable.default_affair).placeholder(R.drawable.default_affair))
                .into(img);
        // A new listener is set on each bind and captures this position, so a recycled row opens
        // the item it now shows.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPageInterface.detail(list.get(position).getId().toString(), list.get(position).getName(),type);
            }
        });
        return convertView;
    }

    /**
     * Parses inputDate with inputFormat and writes it with outputFormat, both in the device
     * locale; on ParseException it logs the error and returns an empty string.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        Date parsed = null;
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        } catch (ParseException e) {
            Log.e("mts", "ParseException - dateFormat");
        }

        return outputDate;
    }
}
