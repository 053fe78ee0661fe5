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
import com.prinovan.physics_technique.ims.interfaces.BlogCommentInterface;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.others.RoundRectCornerImageView;

import java.util.ArrayList;

/**
 * Comments of one blog: author's picture and name, date and text. Reply opens that comment's
 * replies through the host's BlogCommentInterface.
 */
public class BlogCommentAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<BlogCommentData> data;
    /**
     * The signed-in user's id; that user's own comments are marked "(You)".
     */
    private String userId;
    private BlogCommentInterface blogCommentInterface;

    /**
     * The activity must implement BlogCommentInterface, or this cast throws ClassCastException.
     */
    public BlogCommentAdapter(ArrayList<BlogCommentData> data, Activity activity, String userId) {
        this.data = data;
        this.activity = activity;
        this.userId = userId;
        blogCommentInterface = (BlogCommentInterface) activity;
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
            convertView = inflater.inflate(R.layout.blog_comment_row, parent, false);
        final BlogCommentData commentData = data.get(position);
        RoundRectCornerImageView profile_image = (RoundRectCornerImageView) convertView.findViewById(R.id.profile_image);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView comment = (TextView) convertView.findViewById(R.id.comment);
        TextView reply = (TextView) convertView.findViewById(R.id.reply);
        String userName = RowText.orNA(commentData.getName());
        if (userId != null && !userId.isEmpty() && userId.equals(String.valueOf(commentData.getUserId()))) {
            userName = userName + " (You)";
        }
        name.setText(userName);
        date.setText(RowText.date(commentData.getCreatedAt()));
        comment.setText(RowText.orNA(commentData.getComment()));
        String pictureUrl = RowText.url(MyConstants.Profile_Image, commentData.getImage());
        // What Reply passes on must not be null, because BlogComments parses it with Uri.parse; a
        // comment without a picture passes the folder URL, which loads the placeholder there.
        final String imageUrl = pictureUrl != null ? pictureUrl : MyConstants.Profile_Image;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.person)
                .error(R.drawable.person)
                .fallback(R.drawable.person);
        Glide.with(activity)
                .load(pictureUrl)
                .apply(options)
                .into(profile_image);
        // BlogDetailScreen reads commentreply's four arguments as (comment id, picture URL,
        // comment text, author name), whatever the interface calls them, and passes them on to
        // BlogComments as the "comment_id", "image", "comment" and "name" extras.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blogCommentInterface.commentreply(String.valueOf(commentData.getId()), imageUrl, commentData.getComment(), commentData.getName());
            }
        });
        return convertView;
    }
}
