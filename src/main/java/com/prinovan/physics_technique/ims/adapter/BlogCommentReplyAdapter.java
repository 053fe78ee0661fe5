/*
 * Shows the replies to one comment as rows on recycled views: getView gets the inflater once,
 * inflates blog_comment_reply_row only when no view is offered, then rewrites name, date and text
 * and starts a Glide load of the author's picture, so nothing from a row's earlier reply stays.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentData;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.others.RoundRectCornerImageView;

import java.util.ArrayList;

/**
 * Replies to one blog comment: author's picture and name, date and text. Read-only rows.
 */
public class BlogCommentReplyAdapter extends BaseAdapter {
    /**
     * Source of the inflater and the lifecycle Glide ties each picture load to.
     */
    private Activity activity;
    /**
     * Fetched on the first getView and reused after that.
     */
    private LayoutInflater inflater;
    private ArrayList<BlogCommentData> data;
    /**
     * The signed-in user's id; that user's own replies are marked "(You)".
     */
    private String userId;

    public BlogCommentReplyAdapter(ArrayList<BlogCommentData> data, Activity activity, String userId) {
        this.data = data;
        this.activity = activity;
        this.userId = userId;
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
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.blog_comment_reply_row, parent, false);
        BlogCommentData replyData = data.get(position);
        RoundRectCornerImageView profile_image = (RoundRectCornerImageView) convertView.findViewById(R.id.profile_image);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView comment = (TextView) convertView.findViewById(R.id.comment);
        String userName = RowText.orNA(replyData.getName());
        // Compared as text: a reply user id of 42 becomes "42" through String.valueOf and matches
        // a userId of "42"; a null or empty userId marks no one.
        if (userId != null && !userId.isEmpty() && userId.equals(String.valueOf(replyData.getUserId()))) {
            userName = userName + " (You)";
        }
        name.setText(userName);
        date.setText(RowText.date(replyData.getCreatedAt()));
        comment.setText(RowText.orNA(replyData.getComment()));
        // placeholder shows while loading, error after a failed load, and fallback when load is
        // given a null URL.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.person)
                .error(R.drawable.person)
                .fallback(R.drawable.person);
        // into() on a recycled view cancels that view's earlier request, so a late picture of the
        // previous reply can't land in this row.
        Glide.with(activity)
                .load(RowText.url(MyConstants.Profile_Image, replyData.getImage()))
                .apply(options)
                .into(profile_image);
        return convertView;
    }
}
