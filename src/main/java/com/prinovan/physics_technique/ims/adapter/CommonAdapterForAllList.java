package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.jobAlerts.JobAlertData;
import com.prinovan.physics_technique.ims.interfaces.DetailPageInterface;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.others.RoundRectCornerImageView;

import java.util.List;

/**
 * One list for blogs, news, current affairs and job alerts: image, title, date and the start of
 * the text. The type given to the constructor picks the image folder and is passed back with a
 * tapped row to the host's DetailPageInterface.
 */
public class CommonAdapterForAllList extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<JobAlertData> list;
    private String type;
    private DetailPageInterface detailPageInterface;

    /**
     * The activity must implement DetailPageInterface, or this cast throws ClassCastException.
     * type is "blog", "news", "current_affairs" or "alerts".
     */
    public CommonAdapterForAllList(Activity activity, List<JobAlertData> list, String type) {
        this.activity = activity;
        this.list = list;
        this.type = type == null ? "" : type;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.common_all_list_row, parent, false);
        final JobAlertData item = list.get(position);
        LinearLayout mainView = (LinearLayout) convertView.findViewById(R.id.mainView);
        RoundRectCornerImageView image = (RoundRectCornerImageView) convertView.findViewById(R.id.image);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        title.setText(RowText.orNA(item.getName()));
        // The last update's date when there is one, else the creation date.
        String shownDate = item.getUpdatedAt() != null ? item.getUpdatedAt() : item.getCreatedAt();
        date.setText(String.format("Date: %s", RowText.date(shownDate)));
        // The text is HTML; only its start fits in the row.
        if (item.getDescription() != null) {
            description.setText(Html.fromHtml(item.getDescription()));
        } else {
            description.setText("");
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_affair)
                .error(R.drawable.default_affair)
                .fallback(R.drawable.default_affair);
        Glide.with(activity)
                .load(RowText.url(imageFolder(), item.getImage()))
                .apply(options)
                .into(image);
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailPageInterface.detail(String.valueOf(item.getId()), item.getName(), type);
            }
        });
        return convertView;
    }

    /**
     * The upload folder of this list's images.
     */
    private String imageFolder() {
        if (type.equalsIgnoreCase("news")) {
            return MyConstants.MTS_NEWS_IMAGES_PATH;
        } else if (type.equalsIgnoreCase("current_affairs")) {
            return MyConstants.CURRENT_AFFAIRS_IMAGES_PATH;
        } else if (type.equalsIgnoreCase("alerts")) {
            return MyConstants.JOB_ALERTS_IMAGES_PATH;
        }
        return MyConstants.BLOG_IMAGE_PATH;
    }
}
