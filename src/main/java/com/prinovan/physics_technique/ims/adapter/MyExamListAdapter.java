package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.interfaces.ViewResultInterface;
import com.prinovan.physics_technique.ims.myexams.MyExamData;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.others.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's exams in a RecyclerView, filterable by exam name, ignoring case. A pending exam
 * (status "0") shows RESUME TEST and an attempted one (status "1") VIEW RESULT; a tap hands the
 * exam to the host's ViewResultInterface, which decides what to open.
 */
public class MyExamListAdapter extends RecyclerView.Adapter<MyExamListAdapter.ViewHolder> implements Filterable {

    /**
     * The rows shown; replaced by each filter pass.
     */
    private List<MyExamData> examListList;
    /**
     * Every exam as first given; each query is matched against this.
     */
    private List<MyExamData> allExams;
    private Activity activity;
    private ViewResultInterface viewResultInterface;

    /**
     * The activity must implement ViewResultInterface, or this cast throws ClassCastException.
     */
    public MyExamListAdapter(Activity activity, List<MyExamData> examList) {
        this.activity = activity;
        this.examListList = examList;
        this.allExams = examList;
        viewResultInterface = (ViewResultInterface) activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemViewMain;
        RoundRectCornerImageView imaegvIEW;
        TextView name, date, questions, duration, exam_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemViewMain = itemView.findViewById(R.id.itemViewMain);
            imaegvIEW = (RoundRectCornerImageView) itemView.findViewById(R.id.imaegvIEW);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            questions = (TextView) itemView.findViewById(R.id.questions);
            duration = (TextView) itemView.findViewById(R.id.duration);
            exam_type = (TextView) itemView.findViewById(R.id.exam_type);
        }
    }

    @NonNull
    @Override
    public MyExamListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_exam_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyExamListAdapter.ViewHolder viewHolder, int position) {
        final MyExamData exam = examListList.get(position);
        // Alternate row shades, as in the exam list.
        if (position % 2 == 1) {
            viewHolder.itemViewMain.setBackgroundColor(activity.getResources().getColor(R.color.adapter_row_bg));
        } else {
            viewHolder.itemViewMain.setBackgroundColor(activity.getResources().getColor(R.color.adapter_row_alt_bg));
        }
        viewHolder.name.setText(RowText.orNA(exam.getExamName()));
        viewHolder.date.setText(String.format("Date: %s", RowText.date(exam.getCreatedAt())));
        viewHolder.questions.setText(String.format("%s Questions", RowText.orNA(exam.getExamQuestions())));
        viewHolder.duration.setText(String.format("%s minutes", RowText.orNA(exam.getExamDuration())));
        if ("1".equals(exam.getStatus())) {
            viewHolder.exam_type.setText("VIEW RESULT");
        } else if ("0".equals(exam.getStatus())) {
            viewHolder.exam_type.setText("RESUME TEST");
        } else {
            viewHolder.exam_type.setText("");
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.exam_cover)
                .error(R.drawable.exam_cover)
                .fallback(R.drawable.exam_cover);
        Glide.with(activity)
                .load(RowText.url(MyConstants.EXAM_IMAGES, exam.getExamImage()))
                .apply(options)
                .into(viewHolder.imaegvIEW);
        // MyExams reads the ten arguments in this order: exam id, language id, created date, name,
        // duration, question count, status, image, remaining test time, exam test id. A missing
        // status is passed as "" (neither pending nor attempted), so the host's
        // status.equalsIgnoreCase(...) cannot throw.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewResultInterface.exam(exam.getExamId(), exam.getLanguageId(), exam.getCreatedAt(), exam.getExamName(),
                        exam.getExamDuration(), exam.getExamQuestions(), exam.getStatus() == null ? "" : exam.getStatus(),
                        exam.getExamImage(), exam.getDurationTest(), exam.getExamTestId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return examListList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread: it only reads allExams and builds a new list.
                String query = charSequence == null ? "" : charSequence.toString().trim().toLowerCase();
                List<MyExamData> found = new ArrayList<>();
                for (MyExamData exam : allExams) {
                    if (query.isEmpty() || (exam.getExamName() != null && exam.getExamName().toLowerCase().contains(query))) {
                        found.add(exam);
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
                examListList = (List<MyExamData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
