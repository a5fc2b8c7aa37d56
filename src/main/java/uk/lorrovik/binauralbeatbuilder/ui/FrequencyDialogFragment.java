package uk.lorrovik.binauralbeatbuilder.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.listeners.ToneChangeListener;
import uk.lorrovik.binauralbeatbuilder.pro.R;

/**
 * A dialog box that lets users input exactly the frequency they want or, when editing the beat
 * frequency, select from four typical ranges.  Instantiate via newInstance, passing current, min
 * and max values to display.  The chosen value is passed on to the current fragment's
 * ToneChangeListener.
 */
public class FrequencyDialogFragment extends android.support.v4.app.DialogFragment
{
    double minFreq;
    double currentFreq;
    double maxFreq;
    boolean beat;
    /**
     * position and start are not used by the dialog itself; they are passed through unchanged to
     * onToneChanged.
     */
    boolean start;
    int position;

    Spinner spinner;
    EditText editText;

    ToneChangeListener player;

    com.google.android.gms.analytics.Tracker tracker;

    /**
     * Selects the appropriate spinner entry depending on the current frequency.
     */
    private void updateSpinnerFromFreq()
    {
        // Thresholds 4, 8 and 14 map to spinner entries 0 to 3, with each boundary going to the
        // higher entry, e.g. 8.0 selects entry 2. The bands must match the order of states_array
        // and the presets in SpinnerSelectionListener (2, 5, 10, 25), each of which lies inside
        // its own band.
        if (currentFreq < 4.0)
        {
            spinner.setSelection(0, false);
        }
        else
            if (currentFreq < 8.0)
            {
                spinner.setSelection(1, false);

            }
            else
                if (currentFreq < 14.0)
                {
                    spinner.setSelection(2, false);
                }
                else
                {
                    spinner.setSelection(3, false);
                }
    }

    /**
     * Displays the current frequency value in the edit text box.
     */
    final void updateEditTextFromFreq()
    {
        // Double.toString always shows a decimal part, e.g. 5 appears as 5.0.
        this.editText.setText(Double.toString(currentFreq));
    }

    /**
     * Reads the frequency in the edit text box and updates currentFreq with that value.  Bound
     * checks the edit text value against min and max values.
     */
    private void readFreqFromEditText()
    {
        TextView editText = (TextView) getView().findViewById(R.id.editTextFreq);
        String editString = editText.getText().toString();
        // An empty box gives minFreq, the lowest value allowed.
        if (editString.equalsIgnoreCase(""))
        {
            currentFreq = minFreq;
        }
        else
        {
            // Text that is not a number, such as "." or "-", gives minFreq as an empty box does.
            try
            {
                currentFreq = Double.parseDouble(editString);
            }
            catch (NumberFormatException e)
            {
                currentFreq = minFreq;
            }

            // Clamps into the range minFreq to maxFreq, e.g. with a range of 0.5 to 40, typing 55
            // gives 40.
            if (currentFreq < minFreq)
            {
                currentFreq = minFreq;
            }
            else
                if (currentFreq > maxFreq)
                {
                    currentFreq = maxFreq;
                }
        }
    }

    /**
     * Applies the frequency to the value displayed by the player and dismisses the dialog box.
     */
    final void applyFrequency() {
        // The edit box is the source of the applied value; spinner choices reach it through
        // updateEditTextFromFreq.
        readFreqFromEditText();
        this.player.onToneChanged(currentFreq, this.beat, this.position, this.start);
        dismiss();
    }

    final void dismissDialog() {
        dismiss();
    }

    /**
     * Used to instantiate a new FrequencyDialogFragment.  Pass loaded with current, minimum
     * and maximum values.
     *
     * @param minFreq    The slider's current minimum value
     * @param currentVal The slider's current value
     * @param maxFreq    The slider's current maximum value
     * @param beat         The value being edited is the beat frequency, this allows the typical range
     *                   drop down to be shown.
     * @return A new instance of FrequencyDialogFragment
     */
    public final static FrequencyDialogFragment newInstance(double minFreq, double currentVal, double maxFreq, boolean beat, int position, boolean start)
    {
        // These keys must match those read back in onCreate(Bundle). Passing the values as arguments lets
        // them survive the fragment being recreated.
        Bundle args = new Bundle();
        args.putDouble("minFreq", minFreq);
        args.putDouble("currentFreq", currentVal);
        args.putDouble("maxFreq", maxFreq);
        args.putInt("position", position);
        args.putBoolean("beat", beat);
        args.putBoolean("start", start);

        FrequencyDialogFragment fragment = new FrequencyDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setupDialogView(View v)
    {
        // The host activity must be a MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) getActivity();

        if (activity.darkTheme)
        {
            v.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
        }

        setupEditText(v);

        // The spinner is only set up for the beat, so otherwise spinner stays null and
        // updateSpinnerFromFreq must not run.
        if (beat)
        {
            setupSpinner(v);
        }

        setupButtons(v);

        updateEditTextFromFreq();

        if (beat)
        {
            updateSpinnerFromFreq();
        }

        //Sets the keyboard to be open when the dialog opens rather than having to tap the text box
        editText.requestFocus();
        // Selecting all means typing replaces the shown value instead of appending to it.
        editText.selectAll();
    }

    private void setupEditText(View v)
    {
        editText = (EditText) v.findViewById(R.id.editTextFreq);

        editText.setImeActionLabel(getString(R.string.set), EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new EditorActionHandler(this));

        updateEditTextFromFreq();
    }

    private void setupSpinner(View v)
    {
        spinner = (Spinner) v.findViewById(R.id.spinnerFreq);

        LinearLayout linearLayoutBeat = (LinearLayout) v.findViewById(R.id.linearLayoutBeat);
        linearLayoutBeat.setVisibility(View.VISIBLE);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.states_array,
                R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(((MainActivity) getActivity()).darkTheme ? R.layout.simple_spinner_dropdown_item_dark : R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        updateSpinnerFromFreq();

        // If the listener ran for the initial selection, currentFreq would be replaced by that
        // band's preset value.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }

    private void setupButtons(View v)
    {
        Button button = (Button) v.findViewById(R.id.frequencyDialogApplyButton);
        button.setOnClickListener(new ApplyFrequencyClickListener(this));

        button = (Button) v.findViewById(R.id.frequencyDialogCancelButton);
        button.setOnClickListener(new CancelFrequencyClickListener(this));
    }

    /**
     * Creates and displays the user interface for this Fragment.  Shows and populates the typical
     * range spinner if the beat frequency is being edited.
     *
     * @param inflater           The inflater to use
     * @param container          The fragment's container
     * @param savedInstanceState Any saved state
     * @return The inflated layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // beat is read from the arguments in onCreate(Bundle).
        getDialog().setTitle(this.beat ? getString(R.string.beat) : getString(R.string.pitch));

        // Shows the soft keyboard as soon as the dialog window takes focus.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        View v = inflater.inflate(R.layout.dialog_frequency, container, false);

        setupDialogView(v);

        return v;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    /**
     * Reads the min, max and current values, the position and the beat and start flags from the
     * arguments, and sets the dialog style.
     *
     * @param savedInstanceState Any saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        minFreq = args.getDouble("minFreq");
        currentFreq = args.getDouble("currentFreq");
        maxFreq = args.getDouble("maxFreq");
        position = args.getInt("position");
        beat = args.getBoolean("beat");
        start = args.getBoolean("start");

        // The current fragment must implement ToneChangeListener or this cast throws. It is
        // captured once, here.
        player = (ToneChangeListener) ((MainActivity) getActivity()).getCurrentFragment();

        tracker = ((BinauralBeatBuilderApplication) getActivity().getApplication()).getTracker();

        setStyle(0, ((MainActivity) getActivity()).darkTheme ? R.style.DialogStyleDark : R.style.DialogStyle);
    }

    /**
     * Creates the dialog box.
     *
     * @param savedInstanceState Any saved state
     * @return The dialog box to display
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }

    // Reports the dialog to analytics
    @Override
    public void onStart()
    {
        super.onStart();
        // tracker is set in onCreate(Bundle).
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("Action").setAction("Frequency Dialog").build());
    }
}
