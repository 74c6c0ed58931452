/*
 * Shows a timed single-choice or free-text question in a popup over a video and saves the
 * student's reply as an Answer row. quizPopUp runs only when a StudentId preference is set: it
 * starts a countdown shown on an ArcProgress, calls createQuiz to build the answer views from the
 * stored Options, and wires the save button. The popup closes when the countdown finishes or when
 * save is pressed, and in both cases onVideoQuizEnd is notified if it is set. setAnswerDetails
 * reads the answer views and the timer's remaining seconds back, so it runs before the dialog is
 * dismissed.
 */
package ecw.lms.savethechildren.bangladesh.utils.manager;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Dynamic;
import base.library.droidTool.dtlib.PopupDialog;

import com.github.lzyzsd.circleprogress.ArcProgress;

import ecw.lms.savethechildren.bangladesh.R;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.CustomQuiz;
import ecw.lms.savethechildren.bangladesh.models.lms.quiz.Options;

public class VideoQuizPopupManager {

    DroidTool dt;
    Repository<Options> repoOptions;
    Repository<Answer> repoAnswers;
    /**
     * The progress arc of the current popup. quizPopUp writes it each tick and setAnswerDetails
     * reads its progress to work out the response time.
     */
    ArcProgress timer;

    /**
     * Kept across calls so a countdown left from an earlier popup can be cancelled before a new
     * one starts.
     */
    CountDownTimer countDownTimer;
    /**
     * Optional listener, called once whenever a popup closes, whether time ran out or the answer
     * was saved.
     */
    public onVideoQuizEnd onVideoQuizEnd;

    public interface onVideoQuizEnd {
        void videoQuizEnd();
    }

    public void setOnVideoQuizEnd(onVideoQuizEnd onVideoQuizEnd) {
        this.onVideoQuizEnd = onVideoQuizEnd;
    }

    public VideoQuizPopupManager(DroidTool dt) {
        this.dt = dt;
        this.repoOptions = new  Repository<>(dt.c,new Options());
        this.repoAnswers = new  Repository<>(dt.c,new Answer());
    }

    public void quizPopUp(final CustomQuiz customQuiz) {

       // Without a stored StudentId no popup is built, and only a warning is shown.
       if(!TextUtils.isEmpty(dt.pref.getString("StudentId"))) {
           final PopupDialog popup = new PopupDialog(dt);
           View view = popup.popupDialogWithoutTitle(R.layout.dialog_quiz_on_video_ecw, true);
           // The dialog view is registered with dt before the btn_save and AnswerContainer lookups
           // below run. Both closing paths set it back to null.
           dt.setModalView(view);
           timer =  view.findViewById(R.id.ProgressTime);
           timer.setSuffixText("");
           timer.setFinishedStrokeColor(ContextCompat.getColor(dt.c, R.color.md_green_600));
           timer.setUnfinishedStrokeColor(ContextCompat.getColor(dt.c, R.color.colorRed));
           // The arc counts whole seconds, so its maximum is the question duration in seconds, not
           // milliseconds.
           timer.setMax(customQuiz.getQuestionDuration());
           timer.setBottomText("Timer");


           // Cancelling the old countdown stops its onFinish from dismissing a dialog and firing
           // the listener for a quiz that was already replaced.
           if (countDownTimer != null) {
               countDownTimer.cancel();
           }

           // Runs for the duration in milliseconds and ticks once a second. For 30 s it counts
           // down 30000 ms.
           countDownTimer = new CountDownTimer((customQuiz.getQuestionDuration() * 1000), 1000) {

               public void onTick(long millisUntilFinished) {
                   timer.setMax(customQuiz.getQuestionDuration());
                   // Integer division truncates, so 29,400 ms left shows 29. This value is the
                   // remaining-seconds count that setAnswerDetails subtracts from the duration.
                   timer.setProgress(new Long(millisUntilFinished / 1000).intValue());
               }

               public void onFinish() {
                   // Setting the maximum to 0 empties the arc, so it reads as expired beside the
                   // "Time Up" label.
                   timer.setMax(0);
                   timer.setBottomText("Time Up");
                   if (countDownTimer != null) {
                       countDownTimer.cancel();
                   }

                   dt.setModalView(null);
                   popup.mPopupDialogNoTitle.dismiss();
                   if(VideoQuizPopupManager.this.onVideoQuizEnd!=null){
                       VideoQuizPopupManager.this.onVideoQuizEnd.videoQuizEnd();
                   }
               }
           }.start();

           createQuiz(customQuiz);

           dt.ui.button.getRes(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The answer ends the countdown, so its onFinish cannot close the popup or call
                   // onVideoQuizEnd a second time.
                   countDownTimer.cancel();
                   setAnswerDetails(customQuiz);
                   dt.setModalView(null);
                   popup.mPopupDialogNoTitle.dismiss();
                   if(VideoQuizPopupManager.this.onVideoQuizEnd!=null){
                       VideoQuizPopupManager.this.onVideoQuizEnd.videoQuizEnd();
                   }
               }
           });
       }
       else{
           dt.alert.showWarningWithOneButton(dt.gStr(R.string.only_student));
       }


    }

    private void createQuiz(CustomQuiz customQuiz) {
        // The container is cleared first, so views from an earlier question are not left beside
        // the new ones.
        Container container = new Container(R.id.AnswerContainer, dt);
        container.Clear();


        // Loads every option of this question within its set. The ids are numeric and are joined
        // straight into the where clause.
        Options[] optionsArray = repoOptions.get("QuestionId = " + customQuiz.getQuestionId() + " and QuestionSetId=" + customQuiz.getQuestionSetId(), "", Options[].class);

        // A null result builds nothing. An empty result only shows the no-more-questions message,
        // with no title and no input.
        if(optionsArray!=null) {
            if (optionsArray.length > 0) {
                TextView textView = new TextView(dt.c);

                // Builds a row of two TextViews, both given the question id: one holds the title
                // and the other starts empty. It is added as the container's first child.
                LinearLayout linearLayout =  (LinearLayout) dt.ui.createController(new Dynamic.VIEW[]{Dynamic.VIEW.TextView,
                        Dynamic.VIEW.TextView},
                        new int[]{(int) customQuiz.getQuestionId(), (int) customQuiz.getQuestionId()},
                        new String[]{customQuiz.getQuestionTitle(),""},
                        null, false, false);



                container.Add(linearLayout);

                // For TextType
                if (customQuiz.getViewTypeId() == 1) {
                    LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParam.setMargins(8, 8, 8, 8);
                    textView.setPadding(2, 4, 4, 2);

                    textView.setLayoutParams(textViewParam);
                    EditText editText = new EditText(dt.c);
                    Drawable drawable = ContextCompat.getDrawable(dt.c, R.drawable.rectangle_answer);

                    editText.setBackground(drawable);
                    editText.setTextColor(ContextCompat.getColor(dt.c, R.color.md_black_1000));
                    editText.setTextSize(16f);
                    // The first option's id goes in the tag. setAnswerDetails parses it back as
                    // the answer's OptionId.
                    editText.setTag(optionsArray[0].getOptionId());
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.setHint(dt.gStr(R.string.enter_your_answer));
                    container.Add(editText);

                }
                // For Single Radio Options
                else if (customQuiz.getViewTypeId() == 3) {
                    RadioGroup radioGroupSingle = (RadioGroup) dt.ui.create(Dynamic.VIEW.RadioGroup, 0, "", textView);
                    radioGroupSingle.setOrientation(RadioGroup.VERTICAL);

                    for (Options options : optionsArray) {
                        // Each button's id is the option id cast to int, so the RadioGroup can
                        // keep one choice checked among them.
                        RadioButton radioButton = (RadioButton) dt.ui.create(Dynamic.VIEW.RadioButton, (int) options.getOptionId(), options.getOptionTitle(), textView);

                        Drawable radioBack = ContextCompat.getDrawable(dt.c, R.drawable.new_option_rectangle_bg);

                        radioButton.setBackground(radioBack);


                        radioButton.setHighlightColor(ContextCompat.getColor(dt.c, R.color.md_blue_700));
                        radioButton.setTextColor(ContextCompat.getColor(dt.c, R.color.md_black_1000));

                        RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        param.setMargins(8, 8, 8, 8);
                        radioButton.setPadding(2, 2, 2, 2);
                        radioButton.setLayoutParams(param);
                        // The option id stored as the tag is what setAnswerDetails parses to find
                        // the chosen option.
                        radioButton.setTag(options.getOptionId());
                        radioButton.setTextColor(ContextCompat.getColor(dt.c, R.color.md_black_1000));
                        radioButton.setTextSize(16f);

                        radioGroupSingle.addView(radioButton);
                    }

                    container.Add(radioGroupSingle);
                }
            } else {
                dt.msg(dt.gStr(R.string.no_more_questions));
            }
        }

    }



    private void setAnswerDetails(CustomQuiz customQuiz) {
        Answer answer = new Answer();
        answer.setStudentId(dt.pref.getString("StudentId"));
        answer.setCourseId(customQuiz.getCourseId());
        answer.setUnitId(customQuiz.getUnitId());
        answer.setQuestionId(customQuiz.getQuestionId());
        answer.setQuestionSetId(customQuiz.getQuestionSetId());
        // The timer's progress holds the whole seconds left, so the seconds used are the duration
        // less it. A 30-second question answered after 12 s stores about 12.
        answer.setResponseTime(customQuiz.getQuestionDuration() - timer.getProgress());
        // Every answer is stored with status 0.
        answer.setStatus(0);



        // get correct option from option section
        Options[] optionsArray = repoOptions.get("QuestionSetId = " + customQuiz.getQuestionSetId()  +
                        " and QuestionId = " + customQuiz.getQuestionId() + " and IsCorrect = 1",
                "",
                Options[].class);


        // Walks the container's direct children. The title row is a plain LinearLayout and matches
        // none of the checks below, so it is skipped.
        int childCount = dt.ui.linearLayout.getRes(R.id.AnswerContainer).getChildCount();

        for(int i=0;i<childCount;i++){

            View viewChild =  dt.ui.linearLayout.getRes(R.id.AnswerContainer).getChildAt(i);

            if (viewChild instanceof EditText) {


                EditText editText = (EditText) viewChild;

                answer.setResultViewId(editText.getText().toString());
                // Free text is not graded here. It is stored with IsCorrect 3, with the typed text
                // kept in ResultViewId.
                answer.setIsCorrect(3);
                answer.setOptionId(Long.parseLong(editText.getTag().toString()));
            }



            // A checked box records its tag as ResultViewId and is graded against the correct
            // options. Unlike the other branches, it leaves OptionId unset.
            if (viewChild instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) viewChild;
                int tag = Integer.parseInt(checkBox.getTag().toString());

                if (checkBox.isChecked()) {

                    answer.setResultViewId(checkBox.getTag().toString());

                    for (Options options : optionsArray) {
                        if (tag == options.getOptionId()) {
                            if (options.getIsCorrect() == 1) {
                                answer.setIsCorrect(1);
                            }
                            break;
                        }
                    }
                }
            }

            if (viewChild instanceof RadioGroup) {

                // Radio Group
                for (int jIndex = 0; jIndex < ((ViewGroup) viewChild).getChildCount(); jIndex++) {
                    RadioButton radioButton = (RadioButton) ((ViewGroup) viewChild).getChildAt(jIndex);

                    if (radioButton.isChecked()) {

                        String optionId = radioButton.getTag().toString();
                        answer.setResultViewId(radioButton.getTag().toString());
                        answer.setOptionId(Long.parseLong(optionId));

                        // check options
                        for (Options options : optionsArray) {
                            // Compares the tag with each correct option. For example, tag "42"
                            // against a correct option 42 sets IsCorrect to 1, and the loop stops
                            // at the first match.
                            if (Integer.parseInt(optionId) ==
                                    options.getOptionId()) {
                                if (options.getIsCorrect() == 1) {
                                    answer.setIsCorrect(1);
                                }
                                break;
                            }
                        }
                    }
                }
            }

        }

        // Each call asks dt.tools for an id, so AnswerSetId and AnswerId come from separate calls.
        answer.setAnswerSetId(getTransactionUUID());
        answer.setAnswerId(getTransactionUUID());
        answer.setAnswerDate(dt.dateTime.getSqlCurrentDate());
        answer.setAnswerTime(dt.dateTime.getCurrentTime());
        answer.setAnswerDateTime(dt.dateTime.getCurrentDateTime());

        // The answer is written through the Answer repository only after all fields, including the
        // timestamps, are set.
        repoAnswers.add(answer);

    }


    /**
     * Delegates to dt.tools.getUniqueId. It is public, so callers outside this class can get ids
     * the same way.
     */
    public String getTransactionUUID() {
        return dt.tools.getUniqueId();
    }
}
