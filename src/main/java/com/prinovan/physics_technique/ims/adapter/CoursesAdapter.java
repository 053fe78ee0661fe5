package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.mts.CourseDataMTS;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.others.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of exam courses (image and name), filterable by course name, ignoring case. The screen
 * handles a tap itself and reads the tapped course from the list it gave this adapter, so a
 * filter pass that finds courses writes them into that same list: position i on screen is then
 * item i of the screen's list too.
 */
public class CoursesAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The screen's own list, shown while a filter finds something.
     */
    private List<CourseDataMTS> data;
    /**
     * Every course as first given; each query is matched against this, never against the rows
     * shown.
     */
    private List<CourseDataMTS> allCourses;
    /**
     * The rows on screen: data, or an empty list when a query matches nothing. In that case data
     * keeps its last rows, so the screen (which filters only while its list is not empty) can
     * still widen the search again.
     */
    private List<CourseDataMTS> shown;

    public CoursesAdapter(Activity activity, List<CourseDataMTS> data) {
        this.activity = activity;
        this.data = data;
        this.allCourses = new ArrayList<>(data);
        this.shown = data;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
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
            convertView = inflater.inflate(R.layout.courses_row, parent, false);
        CourseDataMTS course = shown.get(position);
        RoundRectCornerImageView image = (RoundRectCornerImageView) convertView.findViewById(R.id.image);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(RowText.orNA(course.getName()));
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.exam_cover)
                .error(R.drawable.exam_cover)
                .fallback(R.drawable.exam_cover);
        Glide.with(activity)
                .load(RowText.url(MyConstants.COURSE_IMAGE_PATH, course.getImage()))
                .apply(options)
                .into(image);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread: it only reads allCourses and builds a new list.
                String query = charSequence == null ? "" : charSequence.toString().trim().toLowerCase();
                List<CourseDataMTS> found = new ArrayList<>();
                for (CourseDataMTS course : allCourses) {
                    if (query.isEmpty() || (course.getName() != null && course.getName().toLowerCase().contains(query))) {
                        found.add(course);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, so the screen's list changes only here.
                List<CourseDataMTS> found = (List<CourseDataMTS>) filterResults.values;
                if (found.isEmpty()) {
                    shown = new ArrayList<>();
                } else {
                    data.clear();
                    data.addAll(found);
                    shown = data;
                }
                notifyDataSetChanged();
            }
        };
    }
}
