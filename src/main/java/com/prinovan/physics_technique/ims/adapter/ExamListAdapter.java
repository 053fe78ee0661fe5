/*
 * Shows a list of exams in a RecyclerView, one row per AllExamData, and lets the user start an
 * exam, save one for offline use, or narrow the list by exam name. The hosting activity is also
 * the StartExamInterface callback, so every tap that passes its checks ends in exam_start or
 * savetooffline on that activity. onBindViewHolder splits rows by exam type: live exams show a
 * date and a start time and are gated first by the exam day and then by the start time, with a
 * dialog for each refusal, while other exams start on any tap and can be saved offline. The filter
 * reads from allExams, replaces examListList (which getItemCount and onBindViewHolder both read),
 * and then asks for a full rebind.
 */
package com.prinovan.physics_technique.ims.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.exams.AllExamData;
import com.prinovan.physics_technique.ims.interfaces.StartExamInterface;
import com.prinovan.physics_technique.ims.others.RoundRectCornerImageView;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.ViewHolder> implements Filterable  {
    /**
     * Rows currently shown; the positions handed to onBindViewHolder index into this list, and
     * getItemCount measures the same list, so the two always agree on its size.
     */
    private List<AllExamData> examListList;
    private List<AllExamData> allExams;
    /**
     * Serves as the Glide request context, the source of drawables and resources, and the parent
     * of every dialog built in the tap handlers.
     */
    Activity activity;
    /**
     * The same object as activity, held through the callback interface; every exam start and every
     * offline save made from a row goes through it.
     */
    private StartExamInterface startExamInterface;
    /**
     * Shared by all rows: each start handler overwrites it just before calling exam_start, so it
     * holds whatever name the most recent tap picked, whichever row that tap was on.
     */
    private String display_name;

    /**
     * The activity must implement StartExamInterface, or the cast below throws ClassCastException.
     * Both lists start as the same object. allExams stays the full source for filtering, while
     * examListList is what is shown and gets replaced by each filter pass.
     */
    public ExamListAdapter(Activity activity,List<AllExamData> examList) {
        this.examListList = examList;
        this.allExams = examList;
        this.activity = activity;

        // Reading the size here means a null list fails with NullPointerException at construction
        // instead of later in getItemCount.
        Log.e("mts","Data adapter "+examListList.size());
        startExamInterface = (StartExamInterface) activity;
    }

    /**
     * Keeps the row's child views, looked up once when the row is inflated, so rebinding a
     * recycled row needs no further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView date;
        public TextView time;
        public TextView duration;
        public TextView question;
        public TextView exam_type;
        ImageView sycn;
        RoundRectCornerImageView imaegvIEW;
        /**
         * textview1, textview2 and the cover image act as extra tap targets that run the same
         * start logic as exam_type, and save_tooffline is the offline-save target.
         */
        RelativeLayout save_tooffline,textview2,textview1,itemViewMain;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each cast assumes the id in exam_list_view has that view type; a mismatch throws
            // ClassCastException as soon as a row is created.
            textview1 = (RelativeLayout)itemView.findViewById(R.id.textview1);
            textview2 = (RelativeLayout)itemView.findViewById(R.id.textview2);
            name = (TextView)itemView.findViewById(R.id.name);
            date = (TextView)itemView.findViewById(R.id.date);
            time = (TextView)itemView.findViewById(R.id.time);
            duration = (TextView)itemView.findViewById(R.id.duration);
            question = (TextView)itemView.findViewById(R.id.questions);
            itemViewMain = (RelativeLayout)itemView.findViewById(R.id.itemViewMain);

            exam_type = (TextView)itemView.findViewById(R.id.exam_type);
            save_tooffline = (RelativeLayout)itemView.findViewById(R.id.save_tooffline);
            sycn = (ImageView) itemView.findViewById(R.id.sycn);
            imaegvIEW = (RoundRectCornerImageView)itemView.findViewById(R.id.imaegvIEW);
            }
    }

    @NonNull
    @Override
    public ExamListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the row layout's own layout params be applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_list_view,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Every bind sets all texts, the date and time visibility, and all five click listeners in
     * whichever branch it takes, because the holder may come from a recycled row of the other exam
     * type; a branch that left out a listener would keep the previous exam's handler on that view.
     */
    @Override
    public void onBindViewHolder(@NonNull final ExamListAdapter.ViewHolder viewHolder, int position) {

        // position indexes the filtered list, so after a filter pass the same exam can be bound at
        // a different position.
        final AllExamData exam = examListList.get(position);

        /*
         * Alternate row background colours
         * */
        if (position %2 == 1)
        {
            // Odd positions get white and even ones the light grey below: positions 0, 2 and 4 are
            // grey, 1, 3 and 5 white. Because the shade follows position, a row can change colour
            // after filtering.
            viewHolder.itemViewMain.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        else
        {
            viewHolder.itemViewMain.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        // The first format reads the stored exam date and the second produces the display text, so
        // a yyyy-MM-dd value is shown day first as dd-MM-yyyy; both use the device's default time
        // zone and locale.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat  sdf = new SimpleDateFormat("dd-MM-yyyy");

        // Stays null for non-live rows and is only set when the live branch parses the stored
        // date.
        Date examDate = null;
        activity.getResources().getDrawable(R.drawable.no_image_available);

        // Options for the cover load: every branch below also adds skipMemoryCache(true) and shows
        // exam_cover while loading and on failure, so a missing or broken image still leaves a
        // cover in the row.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        // A null or empty image name loads the bundled exam_cover directly; any other name is
        // appended to MyConstants.EXAM_IMAGES and loaded as a URI.
        if (exam.getExamImage() != null){
            if (!exam.getExamImage().equalsIgnoreCase("")) {
                Glide.with(activity).load(Uri.parse(MyConstants.EXAM_IMAGES+exam.getExamImage())).apply(requestOptions.skipMemoryCache(true).placeholder(R.drawable.exam_cover).error(R.drawable.exam_cover)).into(viewHolder.imaegvIEW);
            } else {
                Glide.with(activity).load(R.drawable.exam_cover).apply(requestOptions.skipMemoryCache(true).placeholder(R.drawable.exam_cover).error(R.drawable.exam_cover)).into(viewHolder.imaegvIEW);
            }
        }else {
            Glide.with(activity).load(R.drawable.exam_cover).apply(requestOptions.skipMemoryCache(true).placeholder(R.drawable.exam_cover).error(R.drawable.exam_cover)).into(viewHolder.imaegvIEW);
        }

        viewHolder.name.setText(exam.getExamName());

        // The type test ignores case, so Live, LIVE and live all take the gated branch, and any
        // other value takes the else branch that starts exams directly. A null type throws
        // NullPointerException here.
        if (exam.getExamType().equalsIgnoreCase("Live")){
            // Live rows show their type text on the button, while other rows show START TEST in
            // the same view.
            viewHolder.exam_type.setText(exam.getExamType());

            try {
                // When the stored date does not match yyyy-MM-dd the exception is only printed and
                // examDate is left null for the format call that follows.
                examDate = simpleDateFormat.parse(exam.getExamDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Same day, month and year with the fields reordered: a stored yyyy-MM-dd value
            // becomes dd-MM-yyyy, still separated by dashes.
            String shownDate = sdf.format(examDate);

            viewHolder.date.setText(shownDate);
            viewHolder.time.setText(exam.getStartFrom());
            // Visibility has to be restored here because the non-live branch sets these views to
            // GONE and this holder may have been bound to such a row before.
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.time.setVisibility(View.VISIBLE);


            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // Starts false, so if either parse below fails the exam counts as not outdated and
            // taps go on to the start-time check.
            boolean date_is_outdated = false;
            try {
                // The formatted display string is parsed back into a date at midnight of the exam
                // day, and today likewise. The flag turns true only on the days after the exam day.
                final Date date = dateFormat.parse(shownDate);

                Date cureentdate= dateFormat.parse(sdf.format(new Date()));
                 // after() is strict: tapping on the exam day itself gives two equal midnights,
                 // after() returns false, and the row is still open to the start-time check.
                 if (cureentdate.after(date) ){
                     // your date is outdated
                     date_is_outdated = true;
                 }else {
                     date_is_outdated = false;
                 }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Each row's listeners keep the flag of their own exam.
            final boolean your_date_is_outdated = date_is_outdated;

            // The flag is captured when the row is bound, not when it is tapped; a row bound on
            // the exam day keeps false after midnight until rebound, and the start-time check then
            // decides the tap.
            viewHolder.exam_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A true flag (the exam day is over) skips the start-time check entirely and
                    // shows the date-expired dialog instead of starting the exam.
                    if (!your_date_is_outdated){
                        //here we will confirm if the time is also correct
                        String examtime = exam.getStartFrom();
                        // The start time is read on the exam's own day: "yyyy-MM-dd hh:mm aa"
                        // takes the exam date and a 12-hour time with an AM/PM marker, such as
                        // "09:30 AM". A start time in any other shape throws ParseException, and
                        // the tap then does nothing beyond printing the stack trace.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");

                        try {
                            // Example with a start time of 10:00 AM on the exam day: a tap at 9:45
                            // AM gives date1 later than now, compareTo returns a positive value
                            // and the exam starts; a tap at 10:05 AM gives a negative value and
                            // the ran-out-of-time dialog; an exact match returns 0 and still
                            // starts.
                            Date date1 = sdf.parse(exam.getExamDate() + " " + examtime);
                            // Current device time; the parse above used the default time zone too,
                            // so both values compare as the same kind of instant.
                            Date currentTime = Calendar.getInstance().getTime();
                            Log.e("mts","Time 1 "+currentTime);
                            Log.e("mts","Time 2 "+currentTime);

                            // pick the display name, falling back to the user name
                            if (exam.getDisplay_name() != null){
                                display_name = exam.getDisplay_name();

                            }else if (exam.getUser_name() != null){
                                display_name = exam.getUser_name();

                            }else {
                                // With neither name present, exam_start receives null as the
                                // display name.
                                display_name = null;
                            }

                            // In this handler the name is chosen before the time test, so a
                            // refused tap still overwrites display_name; the three other live
                            // handlers choose it only on the start path.
                            if (date1.compareTo(currentTime) >= 0){
                                startExamInterface.exam_start(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(),exam.getExamImage(),display_name);
                            }else {
                                // Refusal quoting the stored start time; both buttons carry empty
                                // handlers, so pressing either runs no code in this adapter.
                                new FancyAlertDialog.Builder(activity)
                                        .setTitle("Sorry, Live Test")
                                        .setBackgroundColor(Color.parseColor("#4bae50"))
                                        .setMessage("Sorry you ran out of time! As the time to attempt the exam was "+exam.getStartFrom())
                                        .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                        .setPositiveBtnText("Done")
                                        .setNegativeBtnText("OK").setAnimation(Animation.POP)
                                        .isCancellable(true)
                                        .setIcon(R.drawable.ic_white, Icon.Visible)
                                        .OnPositiveClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {

                                            }
                                        })
                                        .OnNegativeClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {

                                            }
                                        })
                                        .build();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }else {
                        // Reached once the exam day has passed; the start-time parse is never
                        // attempted on this path, so a malformed start time makes no difference to
                        // the message.
                        new FancyAlertDialog.Builder(activity)
                                .setTitle("Sorry, Live Test")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Sorry exam date expired already")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("Done")
                                .setNegativeBtnText("OK").setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    }


                }
            });
            // Live exams cannot be saved offline: this target only shows a refusal and never calls
            // savetooffline, unlike the same target in the non-live branch.
            viewHolder.save_tooffline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new FancyAlertDialog.Builder(activity)
                            .setTitle("Sorry, Live Test")
                            .setBackgroundColor(Color.parseColor("#4bae50"))
                            .setMessage("Sorry you are not allowed to download live test")
                            .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                            .setPositiveBtnText("Done")
                            .setNegativeBtnText("OK").setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_white, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();

                }
            });

            // textview2, textview1 and the cover image repeat the exam_type gating so a tap on any
            // of these parts of the row behaves the same; a change to the gating has to be made in
            // all four live handlers.
            viewHolder.textview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!your_date_is_outdated){
                        //here we will confirm if the time is also correct
                        String examtime = exam.getStartFrom();
                        // This local sdf shadows the outer dd-MM-yyyy formatter inside the handler
                        // and reads the exam date together with its 12-hour start time.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");

                        try {
                            Date date1 = sdf.parse(exam.getExamDate() + " " + examtime);
                            Date currentTime = Calendar.getInstance().getTime();
                            Log.e("mts","Time 1 "+currentTime);
                            Log.e("mts","Time 2 "+currentTime);
                            // Here the name is picked only after the time test passes, so a
                            // refused tap leaves display_name as it was.
                            if (date1.compareTo(currentTime) >= 0){
                                // pick the display name, falling back to the user name
                                if (exam.getDisplay_name() != null){
                                    display_name = exam.getDisplay_name();

                                }else if (exam.getUser_name() != null){
                                    display_name = exam.getUser_name();

                                }else {
                                    display_name = null;
                                }

                                startExamInterface.exam_start(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(),exam.getExamImage(),display_name);
                            }else {
                                new FancyAlertDialog.Builder(activity)
                                        .setTitle("Sorry, Live Test")
                                        .setBackgroundColor(Color.parseColor("#4bae50"))
                                        .setMessage("Sorry you ran out of time! As the time to attempt the exam was "+exam.getStartFrom())
                                        .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                        .setPositiveBtnText("Done")
                                        .setNegativeBtnText("OK").setAnimation(Animation.POP)
                                        .isCancellable(true)
                                        .setIcon(R.drawable.ic_white, Icon.Visible)
                                        .OnPositiveClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {

                                            }
                                        })
                                        .OnNegativeClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {

                                            }
                                        })
                                        .build();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }else {
                        new FancyAlertDialog.Builder(activity)
                                .setTitle("Sorry, Live Test")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Sorry exam date expired already")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("Done")
                                .setNegativeBtnText("OK").setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    }


                }
            });
            // Same order of checks as textview2: the day flag first, then the start time, then
            // exam_start with the picked name or one of the two refusal dialogs.
            viewHolder.textview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!your_date_is_outdated){
                        //here we will confirm if the time is also correct
                        String examtime = exam.getStartFrom();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");

                        try {
                            Date date1 = sdf.parse(exam.getExamDate() + " " + examtime);
                            Date currentTime = Calendar.getInstance().getTime();
                            Log.e("mts","Time 1 "+currentTime);
                            Log.e("mts","Time 2 "+currentTime);
                            if (date1.compareTo(currentTime) >= 0){
                                // pick the display name, falling back to the user name
                                if (exam.getDisplay_name() != null){
                                    display_name = exam.getDisplay_name();

                                }else if (exam.getUser_name() != null){
                                    display_name = exam.getUser_name();

                                }else {
                                    display_name = null;
                                }
                                startExamInterface.exam_start(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(),exam.getExamImage(),display_name);

                            }else {
                                new FancyAlertDialog.Builder(activity)
                                        .setTitle("Sorry, Live Test")
                                        .setBackgroundColor(Color.parseColor("#4bae50"))
                                        .setMessage("Sorry you ran out of time! As the time to attempt the exam was "+exam.getStartFrom())
                                        .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                        .setPositiveBtnText("Done")
                                        .setNegativeBtnText("OK").setAnimation(Animation.POP)
                                        .isCancellable(true)
                                        .setIcon(R.drawable.ic_white, Icon.Visible)
                                        .OnPositiveClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {

                                            }
                                        })
                                        .OnNegativeClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {

                                            }
                                        })
                                        .build();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }else {
                        new FancyAlertDialog.Builder(activity)
                                .setTitle("Sorry, Live Test")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Sorry exam date expired already")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("Done")
                                .setNegativeBtnText("OK").setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    }


                }
            });
            // The cover image is a tap target too, with the same handler body as textview1, so
            // tapping the picture can start a live exam.
            viewHolder.imaegvIEW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!your_date_is_outdated){
                        //here we will confirm if the time is also correct
                        String examtime = exam.getStartFrom();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");

                        try {
                            Date date1 = sdf.parse(exam.getExamDate() + " " + examtime);
                            Date currentTime = Calendar.getInstance().getTime();
                            Log.e("mts","Time 1 "+currentTime);
                            Log.e("mts","Time 2 "+currentTime);
                            if (date1.compareTo(currentTime) >= 0){
                                // pick the display name, falling back to the user name
                                if (exam.getDisplay_name() != null){
                                    display_name = exam.getDisplay_name();

                                }else if (exam.getUser_name() != null){
                                    display_name = exam.getUser_name();

                                }else {
                                    display_name = null;
                                }
                                startExamInterface.exam_start(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(),exam.getExamImage(),display_name);
                            }else {
                                new FancyAlertDialog.Builder(activity)
                                        .setTitle("Sorry, Live Test")
                                        .setBackgroundColor(Color.parseColor("#4bae50"))
                                        .setMessage("Sorry you ran out of time! As the time to attempt the exam was "+exam.getStartFrom())
                                        .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                        .setPositiveBtnText("Done")
                                        .setNegativeBtnText("OK").setAnimation(Animation.POP)
                                        .isCancellable(true)
                                        .setIcon(R.drawable.ic_white, Icon.Visible)
                                        .OnPositiveClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {

                                            }
                                        })
                                        .OnNegativeClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {

                                            }
                                        })
                                        .build();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }else {
                        new FancyAlertDialog.Builder(activity)
                                .setTitle("Sorry, Live Test")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Sorry exam date expired already")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("Done")
                                .setNegativeBtnText("OK").setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    }


                }
            });


        }else {
            // Non-live rows label the button START TEST and take no date or time checks: every
            // start target calls exam_start straight away.
            viewHolder.exam_type.setText("START TEST");

           // GONE frees the space of the date and time views in the layout rather than just hiding
           // them; the live branch sets both back to VISIBLE.
           viewHolder.date.setVisibility(View.GONE);
           viewHolder.time.setVisibility(View.GONE);

            // No gating here: the name is picked and exam_start called on every tap, whatever date
            // or start time the exam stores.
            viewHolder.exam_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // pick the display name, falling back to the user name
                        if (exam.getDisplay_name() != null){
                            display_name = exam.getDisplay_name();

                        }else if (exam.getUser_name() != null){
                            display_name = exam.getUser_name();

                        }else {
                            display_name = null;
                        }
                    startExamInterface.exam_start(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(), exam.getExamImage(),display_name);
                }
            });

            viewHolder.save_tooffline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Switches the row's sync icon to the download drawable before the exam is
                    // handed to the activity for saving.
                    viewHolder.sycn.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));

                    // savetooffline receives the same first five values as exam_start, id,
                    // duration, question count, name and image name, but no display name.
                    startExamInterface.savetooffline(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(),exam.getExamImage());
                }
            });
            // textview2, textview1 and the cover image start a non-live exam exactly as exam_type
            // does, each picking the name on its own tap.
            viewHolder.textview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // pick the display name, falling back to the user name
                        if (exam.getDisplay_name() != null){
                            display_name = exam.getDisplay_name();

                        }else if (exam.getUser_name() != null){
                            display_name = exam.getUser_name();

                        }else {
                            display_name = null;
                        }
                    startExamInterface.exam_start(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(), exam.getExamImage(),display_name);
                }
            });
            viewHolder.textview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // pick the display name, falling back to the user name
                        if (exam.getDisplay_name() != null){
                            display_name = exam.getDisplay_name();

                        }else if (exam.getUser_name() != null){
                            display_name = exam.getUser_name();

                        }else {
                            display_name = null;
                        }
                    startExamInterface.exam_start(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(), exam.getExamImage(),display_name);
                }
            });
            viewHolder.imaegvIEW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // pick the display name, falling back to the user name
                        if (exam.getDisplay_name() != null){
                            display_name = exam.getDisplay_name();

                        }else if (exam.getUser_name() != null){
                            display_name = exam.getUser_name();

                        }else {
                            display_name = null;
                        }
                    startExamInterface.exam_start(exam.getExamId(),exam.getExamDuration(),exam.getExamQuestions(),exam.getExamName(), exam.getExamImage(),display_name);
                }
            });


        }

        Log.e("mts","exams "+exam.getExamQuestions());
        // %s accepts any type, so a question count of 25 prints as 25 Questions and a duration of
        // 60 as 60 minutes; these two texts are set after both branches, for every row.
        viewHolder.question.setText(String.format("%s Questions", exam.getExamQuestions()));
        viewHolder.duration.setText(String.format("%s minutes", exam.getExamDuration()));
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a query that matches nothing shows no rows, and an empty
        // query brings the count back to the full list.
        return examListList.size();
    }
    /**
     * A new Filter is created on each call; it has no fields of its own and only reads allExams
     * and writes examListList on the adapter.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // This runs on a worker thread: the shown list is only swapped in publishResults,
                // on the UI thread.
                String charString = charSequence.toString();
                List<AllExamData> results;
                if (charString.isEmpty()) {
                    // An empty query hands back allExams itself, not a copy, so the shown list
                    // becomes the full source list again.
                    results = allExams;
                } else {
                    List<AllExamData> filteredList = new ArrayList<>();
                    // Every query is run against the full list in allExams, never against the rows
                    // currently shown. So going from "ph" to "p" widens the results again instead
                    // of narrowing what is already on screen.
                    for (AllExamData row : allExams) {
                        // match on exam name, ignoring case
                        if (row.getExamName().toLowerCase().contains(charString.toLowerCase()) || row.getExamName().contains(charSequence)) {
                            // Example: with exams named Physics Mock and Chemistry Quiz, the query
                            // MOCK lower-cases to mock and keeps only the first, and since
                            // matching is by substring, hys keeps it too. Every exam name must be
                            // non-null or the toLowerCase call throws NullPointerException.
                            filteredList.add(row);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // Only values is filled in, and publishResults reads nothing else from the result.
                filterResults.values = results;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering; the value is either a new
                // ArrayList built by the loop or, for an empty query, the list given to the
                // constructor.
                examListList = (ArrayList<AllExamData>) filterResults.values;
                // Rebinds every visible row, which also recomputes the alternating colours and
                // each live row's outdated flag for the new positions.
                notifyDataSetChanged();
            }
        };
    }
}
