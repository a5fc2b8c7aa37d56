/*
 * Lets the user enter a duration for the session builder as hours, minutes and seconds.
 * newInstance packs the starting seconds, a stage index and a type into arguments, and onCreate
 * unpacks them, splits the time and takes the builder fragment from MainActivity. onCreateDialog
 * inflates the layout, titles it by type, and hooks twelve step buttons plus set and cancel to
 * small listener classes. Step buttons change totalSeconds through adjustSeconds, which re-splits
 * the value and redraws the fields. The set listener instead reparses the fields with readTime
 * before handing the result back.
 */
package uk.lorrovik.binauralbeatbuilder.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;

public class TimeInputDialog extends DialogFragment {

    /**
     * totalSeconds is the master value and splitTime derives the three parts from it; readTime
     * goes the other way, from parts to total.
     */
    int totalSeconds, hours, minutes, seconds, stage, type;
    /**
     * Static, so every instance shares it: each onCreate replaces the editor for all of them,
     * including any already open.
     */
    static SessionBuilderFragment editor;
    /**
     * Set in onCreateDialog and likewise shared; showTime and readTime look up the text fields in
     * it, so onCreateDialog must have run first.
     */
    static View dialogView;
    Tracker tracker;

    /**
     * Example: 3725 seconds gives 1 hour, (3725 - 3600) / 60 = 2 minutes, and 3725 - 3600 - 120 =
     * 5 seconds; hours are not capped here.
     */
    private void splitTime() {
        hours = totalSeconds / 3600;
        minutes = (totalSeconds - (3600 * hours)) / 60;
        seconds = totalSeconds - (3600 * hours) - (60 * minutes);
    }

    /**
     * Overwrites the three text fields, discarding anything the user typed there.
     */
    private void showTime() {
        TextView hoursText = (TextView) dialogView.findViewById(R.id.editTextHour);
        TextView minutesText = (TextView) dialogView.findViewById(R.id.editTextMinute);
        TextView secondsText = (TextView) dialogView.findViewById(R.id.editTextSecond);
        hoursText.setText(Integer.toString(hours));
        minutesText.setText(Integer.toString(minutes));
        secondsText.setText(Integer.toString(seconds));
    }

    /**
     * An empty field counts as 0. Parts are not range-checked, so 0 h 90 min 0 s gives 5400.
     */
    final void readTime() {
        TextView hoursText = (TextView) dialogView.findViewById(R.id.editTextHour);
        TextView minutesText = (TextView) dialogView.findViewById(R.id.editTextMinute);
        TextView secondsText = (TextView) dialogView.findViewById(R.id.editTextSecond);
        hours = hoursText.length() == 0 ? 0 : Integer.parseInt(hoursText.getText().toString());
        minutes = minutesText.length() == 0 ? 0 : Integer.parseInt(minutesText.getText().toString());
        seconds = secondsText.length() == 0 ? 0 : Integer.parseInt(secondsText.getText().toString());
        totalSeconds = (3600 * hours) + (60 * minutes) + seconds;
    }

    /**
     * The keys must match those read in onCreate; arguments survive the fragment being recreated.
     * type picks the title and whether SetTimeListener calls setStageValue or setOverTime.
     */
    public static final TimeInputDialog newInstance(int time, int stage, int type) {
        Bundle bundle = new Bundle();
        TimeInputDialog dialog = new TimeInputDialog();
        bundle.putInt("time", time);
        bundle.putInt("stage", stage);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Checks only the hour part against 0 to 99, then defers to adjustSeconds. Example: at 98 h 30
     * min, +5 gives 103, so nothing changes, while +1 gives 99 and adds 3600 seconds.
     */
    void adjustHours(int amount) {
        int newValue = hours + amount;
        if ((newValue >= 0) && (newValue < 100)) {
            adjustSeconds(3600 * amount);
        }
    }

    /**
     * Has no check of its own, so only the lower bound in adjustSeconds applies and minute steps
     * can carry past 99 hours.
     */
    void adjustMinutes(int amount) {
        adjustSeconds(60 * amount);
    }

    /**
     * Every step button ends here. A step is relative to totalSeconds, not the fields, so text
     * typed since the last redraw is replaced. A step that would go below zero is dropped whole:
     * 10 seconds minus 300 stays at 10 rather than clamping to 0.
     */
    void adjustSeconds(int amount) {
        int newValue = totalSeconds + amount;
        if (newValue >= 0) {
            totalSeconds = newValue;
            splitTime();
            showTime();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle built by newInstance.
        Bundle arguments = getArguments();

        totalSeconds = arguments.getInt("time");
        splitTime();

        stage = arguments.getInt("stage");
        type = arguments.getInt("type");

        MainActivity mainActivity = (MainActivity) getActivity();
        // The cast requires the current fragment in MainActivity to be the session builder
        // whenever this dialog is created.
        editor = (SessionBuilderFragment) mainActivity.getCurrentFragment();

        BinauralBeatBuilderApplication application = (BinauralBeatBuilderApplication) getActivity().getApplication();
        tracker = application.getTracker();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The view is inflated with no parent because setView attaches it to the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_input, null, false);

        builder.setView(dialogView);

        MainActivity mainActivity = (MainActivity) getActivity();

        // Only the dark theme changes the background here.
        if (mainActivity.darkTheme) {
            dialogView.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.black));
        }

        TextView textView = (TextView) dialogView.findViewById(R.id.textViewTitle);
        // A type other than 1 or 2 leaves the title as inflated.
        switch (type) {
            case 1:
                textView.setText(R.string.set_stage_length);
                break;
            case 2:
                textView.setText(R.string.set_ending_length);
                break;
        }

        Button hourUpMore = (Button) dialogView.findViewById(R.id.buttonHourUpMore);
        Button hourUp = (Button) dialogView.findViewById(R.id.buttonHourUp);
        Button hourDownMore = (Button) dialogView.findViewById(R.id.buttonHourDownMore);
        Button hourDown = (Button) dialogView.findViewById(R.id.buttonHourDown);
        Button secondUpMore = (Button) dialogView.findViewById(R.id.buttonSecondUpMore);
        Button secondUp = (Button) dialogView.findViewById(R.id.buttonSecondUp);
        Button secondDownMore = (Button) dialogView.findViewById(R.id.buttonSecondDownMore);
        Button secondDown = (Button) dialogView.findViewById(R.id.buttonSecondDown);
        Button minuteUpMore = (Button) dialogView.findViewById(R.id.buttonMinuteUpMore);
        Button minuteUp = (Button) dialogView.findViewById(R.id.buttonMinuteUp);
        Button minuteDownMore = (Button) dialogView.findViewById(R.id.buttonMinuteDownMore);
        Button minuteDown = (Button) dialogView.findViewById(R.id.buttonMinuteDown);

        // Fills the fields from the split done in onCreate before any button can change them.
        showTime();

        hourUpMore.setOnClickListener(new HourUpMoreListener(this));
        hourUp.setOnClickListener(new HourUpListener(this));
        hourDownMore.setOnClickListener(new HourDownMoreListener(this));
        hourDown.setOnClickListener(new HourDownListener(this));
        minuteUpMore.setOnClickListener(new MinuteUpMoreListener(this));
        minuteUp.setOnClickListener(new MinuteUpListener(this));
        minuteDownMore.setOnClickListener(new MinuteDownMoreListener(this));
        minuteDown.setOnClickListener(new MinuteDownListener(this));
        secondUpMore.setOnClickListener(new SecondUpMoreListener(this));
        secondUp.setOnClickListener(new SecondUpListener(this));
        secondDownMore.setOnClickListener(new SecondDownMoreListener(this));
        secondDown.setOnClickListener(new SecondDownListener(this));

        TextView set = (TextView) dialogView.findViewById(R.id.textViewSet);
        TextView cancel = (TextView) dialogView.findViewById(R.id.textViewCancel);

        set.setOnClickListener(new SetTimeListener(this));
        cancel.setOnClickListener(new CancelTimeListener(this));

        return builder.create();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs one event each time the dialog starts, including when it is shown again.
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory("Action")
            .setAction("Time Input Dialogue")
            .build()
        );
    }
}
