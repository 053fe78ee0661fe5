/*
 * Builds one view_result_row per entry of questions, numbering from 1 and filling the description,
 * question image and question text. For row i it takes answers[i] as the options and answered[i]
 * as the chosen id, and it copes with either list being shorter or holding null. Each option is
 * inflated fresh into the options container. Its colour comes from isRight and whether its id
 * matches the chosen one, and the same two checks pick the row's Correct, Incorrect or Not
 * attempted status. Images go through loadImage, which shows or hides the view.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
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
import com.prinovan.physics_technique.ims.questions.Answer;
import com.prinovan.physics_technique.ims.questions.SaveArrayQuestions;

import java.util.ArrayList;

/**
 * Review of an attempted exam, one row per question: the paragraph or description, image and
 * question, then every option with the right answer in green and a wrong chosen answer in red,
 * and whether the question was answered correctly. The three lists are parallel: item i of each
 * belongs to question i.
 */
public class ViewResultAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<SaveArrayQuestions> questions;
    /**
     * The options of each question.
     */
    private ArrayList<ArrayList<Answer>> answers;
    /**
     * The answer id the user chose for each question, or null when it was not answered.
     */
    private ArrayList<String> answered;

    /**
     * The lists are kept, not copied. Only questions sets the row count, so answers and answered
     * may be shorter; their missing entries read as no options and no answer.
     */
    public ViewResultAdapter(Activity activity, ArrayList<SaveArrayQuestions> questions, ArrayList<ArrayList<Answer>> answers, ArrayList<String> answered) {
        this.activity = activity;
        this.questions = questions;
        this.answers = answers;
        this.answered = answered;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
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
            convertView = inflater.inflate(R.layout.view_result_row, parent, false);
        SaveArrayQuestions question = questions.get(position);
        TextView question_number = (TextView) convertView.findViewById(R.id.question_number);
        TextView result_status = (TextView) convertView.findViewById(R.id.result_status);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        ImageView question_image = (ImageView) convertView.findViewById(R.id.question_image);
        TextView questionText = (TextView) convertView.findViewById(R.id.question);
        LinearLayout options = (LinearLayout) convertView.findViewById(R.id.options);

        // Numbering is 1-based: position 0 shows "Q. 1".
        question_number.setText(String.format("Q. %s", position + 1));
        questionText.setText(html(question.getQuestion()));
        // Type "2" is a paragraph question: the description and image are the paragraph's.
        boolean paragraph = "2".equals(question.getType());
        // Hidden when the description is missing or shows as the "NA" placeholder, so a recycled
        // row never keeps the previous question's text.
        if (RowText.orNA(question.getDescription()).equals("NA")) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(html(question.getDescription()));
        }
        // The image folder depends on the type: paragraph images for type "2", question images
        // otherwise. A null url makes loadImage hide the view.
        String imageUrl = RowText.url(paragraph ? MyConstants.PARAGRAPH_IMAGES : MyConstants.QUESTION_IMAGES, question.getQuestion_image());
        loadImage(imageUrl, question_image);

        // Guard for parallel lists of unequal length: with 5 questions but 3 option lists, rows 4
        // and 5 get an empty list and show no options.
        ArrayList<Answer> options_list = position < answers.size() && answers.get(position) != null
                ? answers.get(position) : new ArrayList<Answer>();
        String chosen = position < answered.size() ? answered.get(position) : null;

        // A recycled row still holds the previous question's options.
        options.removeAllViews();
        // Set only when the chosen option is also a right one. The loop keeps going after that
        // because every option still has to be drawn.
        boolean answeredRight = false;
        for (int i = 0; i < options_list.size(); i++) {
            Answer answer = options_list.get(i);
            // Each option gets a new view that is never recycled, so the marker text needs setting
            // only in the three marked cases.
            View optionView = inflater.inflate(R.layout.view_result_option_row, options, false);
            TextView option = (TextView) optionView.findViewById(R.id.option);
            TextView answerText = (TextView) optionView.findViewById(R.id.answer);
            ImageView answer_image = (ImageView) optionView.findViewById(R.id.answer_image);
            TextView marker = (TextView) optionView.findViewById(R.id.marker);
            option.setText(String.format("%s.", i + 1));
            answerText.setText(html(answer.getMultipleAnswer()));
            loadImage(RowText.url(MyConstants.ANSWER_IMAGES, answer.getAnswerImage()), answer_image);
            boolean right = isRight(answer);
            boolean mine = chosen != null && chosen.equals(answer.getAnswerId());
            if (right && mine) {
                answeredRight = true;
                marker.setText("Your answer: correct");
            } else if (right) {
                marker.setText("Correct answer");
            } else if (mine) {
                marker.setText("Your answer: wrong");
            }
            // A right option is green whether or not it was chosen. Only a chosen wrong option is
            // red, and any other option gets a transparent background and no marker.
            if (right) {
                optionView.setBackgroundColor(activity.getResources().getColor(R.color.adapter_right_bg));
                marker.setTextColor(activity.getResources().getColor(R.color.adapter_positive));
                marker.setVisibility(View.VISIBLE);
            } else if (mine) {
                optionView.setBackgroundColor(activity.getResources().getColor(R.color.adapter_wrong_bg));
                marker.setTextColor(activity.getResources().getColor(R.color.adapter_negative));
                marker.setVisibility(View.VISIBLE);
            } else {
                optionView.setBackgroundColor(activity.getResources().getColor(R.color.adapter_transparent));
                marker.setVisibility(View.GONE);
            }
            options.addView(optionView);
        }

        // Example: options 11, 12 and 13, with 12 right and 13 chosen. Option 2 is green with
        // "Correct answer", option 3 is red with "Your answer: wrong", and the status is
        // Incorrect. A chosen id that matches no option also ends as Incorrect.
        if (chosen == null) {
            result_status.setText("Not attempted");
            result_status.setTextColor(activity.getResources().getColor(R.color.adapter_text_secondary));
        } else if (answeredRight) {
            result_status.setText("Correct");
            result_status.setTextColor(activity.getResources().getColor(R.color.adapter_positive));
        } else {
            result_status.setText("Incorrect");
            result_status.setTextColor(activity.getResources().getColor(R.color.adapter_negative));
        }
        return convertView;
    }

    /**
     * right_answer is "1" for the right option (stored as an integer by the exam tables).
     */
    private static boolean isRight(Answer answer) {
        String right = answer.getRightAnswer();
        // Trims first and also accepts "true" in any case, so " 1 " and "TRUE" count as right,
        // while null, "0" and "yes" do not.
        return right != null && (right.trim().equals("1") || right.trim().equalsIgnoreCase("true"));
    }

    /**
     * Question and answer texts are HTML; a missing one shows as empty.
     */
    private static CharSequence html(String text) {
        // Html.fromHtml returns styled text, so tags show as formatting rather than as literal
        // text.
        return text == null ? "" : Html.fromHtml(text);
    }

    /**
     * Shows the image at url, or hides the view when there is none.
     */
    private void loadImage(String url, ImageView imageView) {
        if (url == null) {
            // Clearing cancels any Glide load still pending for this view, so a recycled row
            // cannot later receive the previous question's image.
            Glide.with(activity).clear(imageView);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Loaded images go into Glide's disk cache. If a load fails, the no_image_available
        // drawable is shown and the view stays visible.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.no_image_available);
        Glide.with(activity).load(url).apply(options).into(imageView);
    }
}
