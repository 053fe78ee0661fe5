/*
 * Fills a list view with news rows. Each getView call takes the NewsData at that position and
 * writes its title, a reformatted creation date and an image into a news_view row, which is either
 * recycled or newly inflated. Glide loads the image from MyConstants.NEWS_IMAGES_PATH with the
 * item's image name appended. The constructor keeps a reference to the list rather than a copy, so
 * the list's size and contents when rows are drawn decide what is shown.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.news.NewsData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewsAdapterAll extends BaseAdapter {
    private Activity activity;
    private  ArrayList<NewsData> data;
    private LayoutInflater inflater=null;
    /**
     * Reassigned from MyConstants on every getView call and null until the first row is drawn.
     */
    private String PATH= null;
    public NewsAdapterAll(Activity a, ArrayList<NewsData> d) {
        activity = a;
        data=d;
        // Fetched once from the activity and reused for every row that has to be inflated.
        inflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position rather than the NewsData, so a caller of getItem receives an
        // Integer.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is reused as it is, and every view in it is rewritten below, so nothing
        // from the item it showed before remains.
        if(convertView==null)
            vi = inflater.inflate(R.layout.news_view, null);
        final NewsData news = data.get(position);
        TextView title = (TextView)vi.findViewById(R.id.title); // title
        TextView date = (TextView) vi.findViewById(R.id.date);
        ProgressBar mProgressBar = (ProgressBar) vi.findViewById(R.id.progressBar);
        ImageView image=(ImageView)vi.findViewById(R.id.image);
        Log.e("mts","View "+news.getTitle());
        title.setText(news.getTitle());
        // Takes the first 11 characters of createdAt, so the value must be at least that long or
        // substring throws. The pattern reads only the leading yyyy-MM-dd and ignores the rest. If
        // parsing fails the helper returns null, and setText(null) leaves the field empty.
        date.setText(parseDateToddMMyyyy(news.getCreatedAt().substring(0,11)));
        RequestOptions options=new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The progress bar is hidden on every bind; the news_default placeholder stands in while
        // the image loads.
        mProgressBar.setVisibility(View.GONE);
        PATH=MyConstants.NEWS_IMAGES_PATH;
        // Memory caching is skipped, and news_default is shown both during loading and if the load
        // fails.
        Glide.with(activity).load(Uri.parse(PATH+news.getImg())).apply(options.skipMemoryCache(true).error(R.drawable.news_default).placeholder(R.drawable.news_default)).into(image);
        return vi;
    }
    /**
     * Both formatters use the default locale and are created anew on each call. Text of the form
     * yyyy-MM-dd comes back as dd-MMM-yyyy: day first, the month as its short name, then the
     * four-digit year. On ParseException it prints the stack trace and returns null.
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
