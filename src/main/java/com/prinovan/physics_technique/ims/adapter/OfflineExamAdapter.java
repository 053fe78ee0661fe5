/*
 * Binds locally stored exams into RecyclerView rows. Rows alternate background shades and show the
 * name, question count and duration. Each row is labelled COMPLETED or START TEST depending on the
 * attempt count from DatabaseHelper. A tap on a row that is not completed starts the exam through
 * the StartExamInterface of the hosting activity. The sync icon sends the exam to that interface's
 * savetooffline instead.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.database.DatabaseHelper;
import com.prinovan.physics_technique.ims.database.Exam;
import com.prinovan.physics_technique.ims.interfaces.StartExamInterface;

import java.util.List;

public class OfflineExamAdapter extends RecyclerView.Adapter<OfflineExamAdapter.ViewHolder> {
    private List<Exam> examListList;
    Activity activity;
    StartExamInterface startExamInterface;
    DatabaseHelper db;
    public OfflineExamAdapter(Activity activity,List<Exam> examListList) {
        this.examListList = examListList;
        this.activity=activity;
        // The activity must implement StartExamInterface; otherwise this cast throws
        // ClassCastException when the adapter is built.
        startExamInterface=(StartExamInterface)activity;
        // One DatabaseHelper per adapter. onBindViewHolder queries it for every row it binds.
        db=new DatabaseHelper(activity);
    }
    @NonNull
    @Override
    public OfflineExamAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // parameters while RecyclerView does the attaching.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_list_view, parent, false);
        return new OfflineExamAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineExamAdapter.ViewHolder viewHolder, int i) {
        final Exam exam = examListList.get(i);
        Log.e("mts","Sixr "+examListList.get(i).getName());
        // Odd positions are white and even positions light grey; position 0 is grey, position 1
        // white.
        if (i % 2 == 1) {
            viewHolder.itemViewMain.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        else
        {
            viewHolder.itemViewMain.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }
// The attempt value is narrowed to int. Only exactly 1 gives COMPLETED; 0, 2 or any other value
// gives START TEST.
int attemt=(int)db.examAttempt(exam.getId());
        if (attemt==1)
        {
            viewHolder.exam_type.setText("COMPLETED");
        }
        else
        {
            viewHolder.exam_type.setText("START TEST");
        }

        // The icon is set on every bind, so a recycled row always shows the sync drawable.
        viewHolder.sycn.setImageDrawable(activity.getResources().getDrawable(R.drawable.sync));
        viewHolder.name.setText(exam.getName());
        // Date and time are hidden for every exam in this list.
        viewHolder.date.setVisibility(View.GONE);
        viewHolder.time.setVisibility(View.GONE);
        // Each count is formatted through %s, so a question count of 20 shows as "20 Questions"
        // and a duration of 30 as "30 minutes".
        viewHolder.question.setText(String.format("%s Questions", exam.getQuestions()));
        viewHolder.duration.setText(String.format("%s minutes", exam.getDuration()));
        // The listener is replaced on every bind, and it decides from the label text on screen
        // when it is tapped.
        viewHolder.itemViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // completed exams cannot be started again
                if (!viewHolder.exam_type.getText().toString().equalsIgnoreCase("COMPLETED"))
                {
                    // The test id comes from getExam_id, while the sync handler below uses getId.
                    String test_id=String.valueOf(exam.getExam_id());
                    String question=String.valueOf(exam.getQuestions());
                    startExamInterface.exam_start(test_id,exam.getDuration(),question,exam.getName(),exam.getImage(),"");
                }

            }
        });
        viewHolder.sycn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // test_id and off_id both come from getId, so the two carry the same value.
                String test_id=String.valueOf(exam.getId());
                String off_id=String.valueOf(exam.getId());
                String question=String.valueOf(exam.getQuestions());
                startExamInterface.savetooffline(test_id,off_id,question,exam.getName(),exam.getImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return examListList.size();
    }

    /**
     * Looks up each child view once when a row is inflated, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView question;
        public TextView duration;
        public TextView date;
        public TextView time;
        RelativeLayout itemViewMain;
        public TextView exam_type;
        ImageView sycn;
        RelativeLayout sycn_offline;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            date=itemView.findViewById(R.id.date);
            time=itemView.findViewById(R.id.time);
            duration = (TextView) itemView.findViewById(R.id.duration);
            question = (TextView) itemView.findViewById(R.id.questions);
            itemViewMain=itemView.findViewById(R.id.itemViewMain);
            exam_type=itemView.findViewById(R.id.exam_type);
            sycn=itemView.findViewById(R.id.sycn);
            sycn_offline=itemView.findViewById(R.id.save_tooffline);

        }
    }
}
