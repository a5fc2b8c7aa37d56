package uk.lorrovik.binauralbeatbuilder.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Toast;

import uk.lorrovik.util.TimeFormatter;
import uk.lorrovik.binauralbeatbuilder.BinauralBeatBuilderApplication;
import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.adapters.StageListAdapter;
import uk.lorrovik.binauralbeatbuilder.listeners.ToneChangeListener;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.binauralbeatbuilder.session.Session;

/**
 * The Class SessionBuilderFragment.
 */
public class SessionBuilderFragment extends android.support.v4.app.Fragment implements ToneChangeListener {

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.content.Context)
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	/** The stage list. */
	ExpandableListView stageList;

	/** The stage adapter. */
	public StageListAdapter stageAdapter;

	/** The session. */
	Session session;

	/**
	 * Root of the inflated layout. setSession, saveSession and both dialogs find their fields
	 * through it, so they may only run after the view is created.
	 */
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// enable the options menu
		setHasOptionsMenu(true);
		// tracker stays null until this runs, and onStart() reports through it.
		tracker = ((BinauralBeatBuilderApplication) getActivity().getApplication()).getTracker();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// onOptionsItemSelected(MenuItem) below handles both ids in this menu.
		inflater.inflate(R.menu.menu_session_builder, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Sets the session.
	 *
	 * @param s the new session
	 */
	public void setSession(Session s) {
		// Marks the session as not an example, so a later saveSession writes to the sessions
		// folder itself rather than its example subfolder.
		session = s;
		session.example = false;

		EditText nameText = (EditText) rootView
				.findViewById(R.id.session_builder_session_name);
		EditText descriptionText = (EditText) rootView
				.findViewById(R.id.session_builder_session_description);

		//makes default name empty string in field
		nameText.setText(session.getName().equalsIgnoreCase(
				"New Session") ? ""
						: session.getName());

		//sets description text, or empty string if there is none
		if (session.getDescription()=="" || session.getDescription()==null)
			descriptionText.setText("");
		else
		descriptionText.setText(session.getDescription());

		// A new adapter wraps the new session. addStage, removeStage and the tone and duration
		// setters notify this adapter, so it must share their stage list.
		stageAdapter = new StageListAdapter(getActivity(), session,
				this, stageList);
		stageList.setAdapter(stageAdapter);

		Spinner endingSpinner = (Spinner) rootView.findViewById(R.id.spinner);
		// endingType and ambience are used directly as spinner positions, so they must lie within
		// endings_array and ambient_noise_titles. The selection listeners store the position back
		// into the session.
		endingSpinner.setSelection(session.endingType, false);

		EditText overTimeText = (EditText) rootView
				.findViewById(R.id.editText_over_time);
		overTimeText.setText(TimeFormatter.format(session.endingTime, true));

		Spinner ambienceSpinner = (Spinner) rootView
				.findViewById(R.id.ambienceSpinner);
		ambienceSpinner.setSelection(session.ambience, false);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(
				R.layout.fragment_session_builder, container,
				false);

		stageList = (ExpandableListView) rootView
				.findViewById(R.id.stage_list_expandable);
		stageList.setOnFocusChangeListener(new SessionFocusListener(this));
		// Header and footer are added before any adapter is set; setSession sets the adapter
		// later.
		stageList
				.addHeaderView(inflater.inflate(R.layout.fragment_session_builder_header, null));
		stageList.addFooterView(inflater
				.inflate(R.layout.fragment_session_builder_footer, null));

		final EditText nameText = (EditText) rootView
				.findViewById(R.id.session_builder_session_name);
		final EditText descriptionText = (EditText) rootView
				.findViewById(R.id.session_builder_session_description);

		// Name and description open edit dialogs on click, and only the dialogs' OK buttons write
		// back to the field and the session.
		nameText.setOnClickListener(new NameClickListener(this));

		descriptionText.setOnClickListener(new DescriptionClickListener(this));

		Spinner endingSpinner = (Spinner) rootView
				.findViewById(R.id.spinner);

		final EditText overTimeText = (EditText) rootView
				.findViewById(R.id.editText_over_time);

		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.endings_array,
						R.layout.simple_spinner_item);
		//set theme dependent drop-down layout
		MainActivity mainActivity = (MainActivity) getActivity();
		// getActivity() must be a MainActivity. darkTheme changes only the drop-down layout; the closed item
		// uses the same layout in both themes.
		adapter.setDropDownViewResource(mainActivity.darkTheme ? R.layout.simple_spinner_dropdown_item_dark : R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		endingSpinner.setAdapter(adapter);

		// This listener needs overTimeText because it shows the field only for the second ending.
		endingSpinner
				.setOnItemSelectedListener(new EndingSelectedListener(this, overTimeText));

		overTimeText.setOnClickListener(new OverTimeClickListener (this));
		Spinner ambienceSpinner = (Spinner) rootView
				.findViewById(R.id.ambienceSpinner);

		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.ambient_noise_titles,
						R.layout.simple_spinner_item);
		spinnerArrayAdapter.setDropDownViewResource(mainActivity.darkTheme ? R.layout.simple_spinner_dropdown_item_dark : R.layout.simple_spinner_dropdown_item);
		ambienceSpinner.setAdapter(spinnerArrayAdapter);

		ambienceSpinner
				.setOnItemSelectedListener(new AmbienceSelectedListener(this));

		return rootView;

	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Adds the stage.
	 */
	public void addStage() {
		// Appends at the end, so the indices of existing stages do not change.
		session.getStages().add(new BeatSettings());
		stageAdapter.notifyDataSetChanged();
	}

	/**
	 * Show dialog for changing frequency/carrier-of-tone
	 * @param min single change minimum
	 * @param current the value the dialog opens with
	 * @param max single change maximum
	 * @param isFrequency boolean representing choice between freq(true)/carrier
	 * @param index int stage number being edited
	 * @param isStart boolean representing choice between start(true)/end
	 */
	public void showBeatDialog(double min, double current, double max,
			boolean isFrequency, int index, boolean isStart) {
		// isFrequency, index and isStart go with the dialog, matching the arguments of
		// onToneChanged, which uses them to pick one stage field.
		FrequencyDialogFragment newFragment = FrequencyDialogFragment.newInstance(min,
				current, max, isFrequency, index, isStart);
		newFragment.show(getFragmentManager(), "");
	}

	/* (non-Javadoc)
	 * @see uk.lorrovik.binauralbeatbuilder.listeners.ToneChangeListener#onToneChanged(double, boolean, int, boolean)
	 */
	@Override
	public void onToneChanged(double progress, boolean isFrequency,
			int index, boolean isStart) {
		// isFrequency selects frequency over carrier and isStart selects start over end, so each
		// call sets exactly one of four values. index must name an existing stage, or get()
		// throws.
		if (isFrequency) {
			if (isStart)
				session.getStages().get(index)
						.startFrequency = progress;
			else
				session.getStages().get(index)
					.endFrequency = progress;
		} else {
			if (isStart)
				session.getStages().get(index)
						.startCarrier = progress;
			else
				session.getStages().get(index)
					.endCarrier = progress;
		}
		stageAdapter.notifyDataSetChanged();
	};

	/**
	 * Sets the stage value.
	 *
	 * @param stage the stage
	 * @param value the value
	 */
	public void setStageValue(int stage, int value) {
		// An out-of-range stage makes get() throw; value goes to setDuration unchanged.
		session.getStages().get(stage).setDuration(value);
			stageAdapter.notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_save:
			saveSession(false, false);
			return true;
		case R.id.action_play:
			saveAndPlay();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Show over time input spinner.
	 */
	public void showOverTimeInput() {

		// Pre-filled with endingTime. Stage pickers pass their stage number and 1 instead of 0 and
		// 2.
		TimeInputDialog newPicker = TimeInputDialog
				.newInstance(session.endingTime,
						0, 2);
		newPicker.show(getFragmentManager(), "TimeInput");

	}

	/**
	 * Sets the over time.
	 *
	 * @param seconds the new over time
	 */
	public void setOverTime(int seconds) {
		// The field is rewritten from the session, so view and model show the same value.
		session.endingTime = seconds;

		EditText overTimeText = (EditText) rootView
				.findViewById(R.id.editText_over_time);
		overTimeText.setText(TimeFormatter.format(session
				.endingTime, true));
	}

	/**
	 * Save session to default location.
	 *
	 * @param temp the temp
	 * @param playSession the play session
	 */
	public void saveSession(boolean temp, boolean playSession) {

		//set name of session (and test if necessary)
		EditText nameText = (EditText) rootView.findViewById(R.id.session_builder_session_name);
		// The typed name goes into the session before validation, so it is kept even when the save
		// is refused.
		session.name = nameText.getText().toString();

		//set sessionpath depending on example/own session
		String sessionPath = getActivity().getDir("sessions",
				Context.MODE_PRIVATE).getPath();
			// Example sessions save into an example subfolder of the private sessions directory.
			sessionPath += session.example ? "/example" : "";

		//if session is valid/has a name/ name isn't empty, then save the session
		if (session.getStages().size() < 1 || session.getTotalLength() == 0) {
			// Refused when there are no stages or their total length is zero; nothing is written.
			Toast.makeText(getActivity(),
					getString(R.string.save_empty_toast), Toast.LENGTH_SHORT)
					.show();
		} else if (session.name.equalsIgnoreCase("") || session.name.equalsIgnoreCase("New Session")) {
			// An empty name, or "New Session" in any letter case, is refused. Selecting the text
			// lets the next typing replace it.
			Toast.makeText(getActivity(), getString(R.string.save_name_toast), Toast.LENGTH_SHORT).show();
			nameText.selectAll();
		}
		else if (session.existsInDirectory(sessionPath)
				&& !session.isSavedIn(sessionPath)) {

			// The user is asked only when the name exists in the folder and isSavedIn is false.
			// Otherwise the final branch overwrites without asking.
			android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
					getActivity());

			// set title
			alertDialogBuilder.setTitle(getString(R.string.overwrite)
					+ "?");

			// set dialog message
			alertDialogBuilder
					.setMessage(getString(R.string.save_exists_1_toast)
							+ session.name
							+ getString(R.string.save_exists_2_toast))
					.setNegativeButton(R.string.no,
							new OverwriteNoListener(this))
					.setPositiveButton(R.string.yes,
							new OverwriteYesListener(this, sessionPath, playSession));

			android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {

			// OverwriteYesListener repeats this branch, so any change here must be made there too.
			Session.saveSession(session, sessionPath, true);

			if (playSession) {
				saveAndOpenPlayer();
			} else {
			getFragmentManager().popBackStack();
		}
		}

	}

	/** The tracker. */
	com.google.android.gms.analytics.Tracker tracker;

	/**
	 * Write the working session and open the session player.
	 */
	public void saveAndOpenPlayer() {
		// The working copy is written before the player fragment is shown.
		writeSession();
		((MainActivity) getActivity()).showFragment(SessionPlayerFragment.class);
	}

	
	/**
	 * Show stage time input.
	 *
	 * @param stageNumber the stage number
	 */
	public void showStageTimeInput(int stageNumber) {
		TimeInputDialog newPicker = TimeInputDialog.newInstance(
				session.getStages().get(stageNumber).duration,
				stageNumber, 1);
		newPicker.show(getFragmentManager(), "TimeInput");
	}

	/**
	 * Save and play.
	 */
	private void saveAndPlay() {
		saveSession(false, true);
	}

	/**
	 * Removes the stage.
	 *
	 * @param index the index
	 */
	public void removeStage(int index) {
		// index must name an existing stage, and later stages move down one place.
		session.getStages().remove(index);
		stageAdapter.notifyDataSetChanged();
	}

	/**
	 * Write session to temporary location
	 */
	public void writeSession() {
		// Uses the same sessions directory as saveSession but the two-argument save. readSession
		// reads this copy back.
		Session.saveSession(session, getActivity().getDir(
				"sessions", Context.MODE_PRIVATE)
				.getPath());
	}

	/**
	 * Read session from temporary location
	 */
	public void readSession() {
		// Replaces the working session with the copy last written by writeSession. category is
		// reset to 0 on every read.
		session = Session.readTempSession(getActivity().getDir(
				"sessions", Context.MODE_PRIVATE)
				.getPath());
		session.category = 0;
	}


	/**
	 * Reloads the working session into the views and reports the screen view.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// readSession must replace session before setSession binds it to the views and a new
		// adapter.
		readSession();
		setSession(session);

		tracker.setScreenName("Session Editor");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Stores the working session before handing on.
	 */
	@Override
	public void onStop() {
		// Writing before the superclass call leaves a copy for onStart() to read back.
		writeSession();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sets up the action bar for the session builder.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// getActivity() must be an android.support.v7.app.AppCompatActivity for this cast.
		android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle(R.string.session_builder_title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Show edit name dialog
	 */
	final void showNameDialog() {

		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle(getString(R.string.session_name));

		// The dialog edits a separate EditText, so name field and session change only on OK.
		final EditText sNameV = new EditText(getActivity());

		//link to view with session name to get default name
		EditText nameText = (EditText) rootView
				.findViewById(R.id.session_builder_session_name);

		// Seeded from the visible field rather than session.name.
		sNameV.setText(nameText.getText());

		sNameV.setTextColor(ContextCompat.getColor(getActivity(), R.color.android_green));
		sNameV.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		sNameV.selectAll();

		//if layout changes while keyboard was shown previously, this will make it refocus the edittext
		sNameV.setOnFocusChangeListener(new NameFocusListener(this, sNameV));

		alertDialogBuilder.setView(sNameV);

		// set dialog message
		alertDialogBuilder
				.setPositiveButton(getString(R.string.ok), new NameDialogOkListener(this, sNameV, nameText))
				.setNegativeButton(getString(R.string.cancel),
						new NameDialogCancelListener(this));

		android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

		//allows keyboard to reopen if changed orientation with keyboard open
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		//displays keyboard when dialog shown
		alertDialog.setOnShowListener(new NameDialogShowListener(this, sNameV));

		alertDialog.show();

		MainActivity main = (MainActivity) getActivity();
		if (main.darkTheme)
		alertDialog.getWindow().setBackgroundDrawableResource(R.color.black);

	}

	/**
	 * Show edit description dialog
	 */
	final void showDescriptionDialog() {

		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle(getString(R.string.session_description));

		// A wrapping four-line field. Like the name dialog, it changes nothing until OK.
		final EditText dField = new EditText(getActivity());
		dField.setSingleLine(false);
		dField.setHorizontalScrollBarEnabled(false);
		dField.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		dField.setLines(4);
		dField.setTextColor(ContextCompat.getColor(getActivity(), R.color.android_green));

		//get text already in view
		EditText descriptionText = (EditText) rootView
				.findViewById(R.id.session_builder_session_description);
		dField.setText(descriptionText.getText());

		dField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_CLASS_TEXT);
		dField.selectAll();
		dField.setOnFocusChangeListener(new DescriptionFocusListener(
				this, dField));

		alertDialogBuilder.setView(dField);

		// set dialog message
		alertDialogBuilder
				.setPositiveButton(getString(R.string.ok), new DescriptionDialogOkListener(this, dField, descriptionText))
				.setNegativeButton(getString(R.string.cancel),
						new DescriptionDialogCancelListener(this));

		android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		alertDialog.setOnShowListener(new DescriptionDialogShowListener(this, dField));

		alertDialog.show();

		MainActivity main = (MainActivity) getActivity();
		if (main.darkTheme)
			alertDialog.getWindow().setBackgroundDrawableResource(R.color.black);

	}

}
