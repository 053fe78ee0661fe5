/*
 * Fills a list view with news rows. Each row shows the NewsData title, an "Added Date:" line built
 * from the creation date, and a Glide-loaded image taken from MyConstants.NEWS_IMAGES_PATH plus
 * the item's image name. Every row also gets the active_tint background. parseDateToddMMyyyy
 * rewrites a yyyy-MM-dd prefix as day, short month name and year, or returns null when the text
 * does not parse. The constructor keeps a reference to the list, so the list's current contents
 * are what gets drawn.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NewsBranchAdapter extends BaseAdapter {
    private Activity activity;
    private  ArrayList<NewsData> data;
    private LayoutInflater inflater=null;
    public NewsBranchAdapter(Activity a, ArrayList<NewsData> d) {
        activity = a;
        data=d;
        // Fetched once in the constructor and reused whenever a new row has to be inflated.
        inflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the NewsData at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Recycled rows are reused as they are; title, date, image and background are all
        // rewritten below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.news_view_branch, null);
        final NewsData newsData = data.get(position);
        LinearLayout linearLayout=(LinearLayout)vi.findViewById(R.id.linearLayout);
        TextView name=(TextView)vi.findViewById(R.id.name); // title
        TextView addedDate=(TextView)vi.findViewById(R.id.batch);
        ImageView image=(ImageView)vi.findViewById(R.id.news_image); // thumb image
        name.setText(newsData.getTitle());
        // createdAt must have at least 11 characters or substring throws. If the parse fails,
        // string concatenation of the null result shows "Added Date: null".
        addedDate.setText("Added Date: "+parseDateToddMMyyyy(newsData.getCreatedAt().substring(0,11)));
        RequestOptions options=new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        String PATH=MyConstants.NEWS_IMAGES_PATH;
        // Memory caching is skipped, and news_default serves as both the placeholder and the error
        // image.
        Glide.with(activity).load(Uri.parse(PATH+newsData.getImg())).apply(options.skipMemoryCache(true).error(R.drawable.news_default).placeholder(R.drawable.news_default)).into(image);
        // Context.getDrawable(int) exists from API 21, which the RequiresApi annotation on this
        // method declares.
        linearLayout.setBackground(activity.getDrawable(R.drawable.active_tint));
        return vi;
    }
    /**
     * Uses default-locale formatters built on each call and turns yyyy-MM-dd into dd-MMM-yyyy. It
     * prints the stack trace and returns null when the text cannot be parsed.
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
