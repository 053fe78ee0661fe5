/*
 * Lists the answer options for one question as tappable rows. Each row has a 1-based number,
 * HTML-rendered answer text and an optional image loaded through Glide. A tap selects the row, or
 * clears the selection if the row was already selected, and reports the choice to the
 * AnswerInterface of the hosting activity. The highlighted row is held in mSelectedPosition. A
 * nonzero answer id passed to the constructor highlights the matching row on the first draw, until
 * the first tap sets that id back to 0. notifyDataSetChanged then redraws every row, and getView
 * styles each row from these fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.interfaces.AnswerInterface;
import com.prinovan.physics_technique.ims.questions.Answer;

import java.util.List;

public class RadioButtonAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Answer> allQuestionAnswers;
    /**
     * Handed unchanged to every answerInterface.answer call.
     */
    private String review="0";

    /**
     * The position of the highlighted row, or -1 when none is highlighted. Taps set it, and so
     * does a match with the preselected id while rows are drawn.
     */
    private int mSelectedPosition = -1;
    /**
     * The preselected answer id from the constructor; 0 means none. Every tap sets it back to 0.
     */
    private int selected=0;
    private AnswerInterface answerInterface;

    public RadioButtonAdapter(Activity activity, List<Answer> allQuestionAnswers, int selected, String review) {
        this.allQuestionAnswers = allQuestionAnswers;
        this.activity=activity;
        this.selected=selected;
        this.review=review;
        // The activity must implement AnswerInterface, or this cast throws ClassCastException.
        answerInterface=(AnswerInterface) activity;
    }

    @Override
    public int getCount() {
        return allQuestionAnswers.size();
    }

    @Override
    public Object getItem(int position) {
        return allQuestionAnswers.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled rows are reused. Text, image visibility, listener and highlight styling are all
        // set again below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.radio_button_view, null);

        TextView option = (TextView) convertView.findViewById(R.id.option);
        TextView answer = (TextView) convertView.findViewById(R.id.answer);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.review_tiock);
        ImageView answer_img = (ImageView) convertView.findViewById(R.id.answer_image);
        RelativeLayout mainView = (RelativeLayout) convertView.findViewById(R.id.mainView);
        // The label is 1-based, so position 0 shows "1" and position 3 shows "4".
        option.setText(String.valueOf(position + 1));

        // The answer text is treated as HTML, so its markup renders as styled text instead of raw
        // tags.
        answer.setText(Html.fromHtml(allQuestionAnswers.get(position).getMultipleAnswer()));
        Log.e("mts","Image "+allQuestionAnswers.get(position).getMultipleAnswer()+" "+allQuestionAnswers.get(position).getAnswerImage());
        // The image is shown only when the answer image name is neither null nor empty; it loads
        // from MyConstants.ANSWER_IMAGES plus that name. Both other cases hide the view, so a
        // recycled row cannot keep a previous image visible.
        if (allQuestionAnswers.get(position).getAnswerImage() != null) {
            Log.e("mts","Image "+allQuestionAnswers.get(position).getMultipleAnswer()+" "+allQuestionAnswers.get(position).getAnswerImage());
            if (!allQuestionAnswers.get(position).getAnswerImage().equalsIgnoreCase("")) {
                Glide.with(activity).load(Uri.parse(MyConstants.ANSWER_IMAGES + allQuestionAnswers.get(position).getAnswerImage())).into(answer_img);
                answer_img.setVisibility(View.VISIBLE);
            } else {
                answer_img.setVisibility(View.GONE);
            }
        } else {
            Log.e("mts","Image NO IMAGE"+allQuestionAnswers.get(position).getMultipleAnswer()+" "+allQuestionAnswers.get(position).getAnswerImage());
            answer_img.setVisibility(View.GONE);

        }
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("mts","selecteddsssssdd"+position);
                // tapping the selected option again clears the answer
                if (mSelectedPosition == position) {
                    mSelectedPosition = -1;
                    // A null answer id reports that nothing is chosen, with the right answer and
                    // the review flag still passed. The redraw then removes the highlight from
                    // every row.
                    answerInterface.answer(null, allQuestionAnswers.get(position).getRightAnswer(), review);
                    selected=0;
                    notifyDataSetChanged();

                } else {
                    // Reports the answer id as a string. Like clearing, it resets selected to 0 so
                    // the earlier answer no longer re-highlights its row. notifyDataSetChanged
                    // redraws every row so the highlight moves to this one.
                    mSelectedPosition = position;
                    answerInterface.answer(String.valueOf(allQuestionAnswers.get(position).getAnswerId()), allQuestionAnswers.get(position).getRightAnswer(), review);
                    selected=0;
                    notifyDataSetChanged();
                }

            }
        });
        // Runs only while a preselected id is set. Each row's answer id is parsed as an int here,
        // so an id that is not numeric throws NumberFormatException.
        if (selected != 0) {
            Log.e("mts","answer _id "+allQuestionAnswers.get(position).getAnswerId());
            Log.e("mts","selected "+selected);
            int selwecte_id=Integer.parseInt(allQuestionAnswers.get(position).getAnswerId());
            Log.e("mts","selwecte_id "+selwecte_id);
            // A row whose id matches the preselected answer takes the highlight, set just below
            // while this row is drawn; no redraw is asked for from here.
            if (selected==selwecte_id) {
                mSelectedPosition = position;
                Log.e("mts","mSelectedPosition "+mSelectedPosition);
            }

        }  if (mSelectedPosition == position) {
            // Highlighted row: white text, the filled circle behind the number, and the button
            // colour as background.
            answer.setTextColor(activity.getResources().getColor(R.color.White));
            option.setTextColor(activity.getResources().getColor(R.color.White));
            option.setBackground(activity.getResources().getDrawable(R.drawable.circle_selected));
            mainView.setBackgroundColor(activity.getResources().getColor(R.color.button));
        }
        else
        {
            // All other rows get the plain styling, which clears a highlight left on a recycled
            // row or on a row that was just deselected.
            answer.setTextColor(activity.getResources().getColor(R.color.darkestgrey1));
            option.setTextColor(activity.getResources().getColor(R.color.darkestgrey1));
            option.setBackground(activity.getResources().getDrawable(R.drawable.circle_view));
            mainView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }


        return convertView;
    }
}
