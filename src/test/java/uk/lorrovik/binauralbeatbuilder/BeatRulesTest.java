/*
 * Checks the rules beneath the beat player: PreferenceReader's storage of doubles, ProgressScale's
 * mapping between slider progress and frequency, the frequency dialog's clamping, parsing and beat
 * bands, and what a newly created BeatPlayer reads from preferences. The dialog cases drive the
 * real screen through BeatPlayerTest's helpers; the rest call the classes directly or read private
 * fields by reflection.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertEquals;
import static uk.lorrovik.binauralbeatbuilder.AppDriver.idle;
import static uk.lorrovik.binauralbeatbuilder.AppDriver.text;
import static uk.lorrovik.binauralbeatbuilder.BeatPlayerTest.openBeatPlayer;
import static uk.lorrovik.binauralbeatbuilder.BeatPlayerTest.openDialog;
import static uk.lorrovik.binauralbeatbuilder.BeatPlayerTest.typeValue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.services.BeatPlayer;
import uk.lorrovik.math.ProgressScale;
import uk.lorrovik.util.PreferenceReader;

/**
 * The rules the beat player rests on: stored doubles, the slider scale, the frequency dialog's
 * bounds and bands, and the preferences a new player starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class BeatRulesTest
{
	@Test
	public void preferenceReaderReadsBackExactly()
	{
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rules", Context.MODE_PRIVATE);
		// A key that was never written yields the given default.
		assertEquals(Double.valueOf(15.0), Double.valueOf(PreferenceReader.getDouble(prefs, "beat", 15.0)));
		// Each value needs every bit to survive: 0.1 + 0.2 is not exactly 0.3, the list also has
		// negative zero, the smallest subnormal, a large exponent and NaN.
		for (double value : new double[] {0.1 + 0.2, -0.0, Double.MIN_VALUE, 1e300, Double.NaN})
		{
			PreferenceReader.putDouble(prefs, "beat", value);
			// Double.equals compares the bits, so -0.0 and NaN must come back as they went in.
			assertEquals(Double.valueOf(value), Double.valueOf(PreferenceReader.getDouble(prefs, "beat", 15.0)));
		}
	}

	@Test
	public void progressScaleEdgesAndSliderRoundTrip()
	{
		assertEquals(0.0, ProgressScale.normalize(50, 50, 1000), 0);
		// normalize is linear over the range: (525 - 50) / (1000 - 50) = 475 / 950 = 0.5.
		assertEquals(0.5, ProgressScale.normalize(525, 50, 1000), 0);
		assertEquals(1.0, ProgressScale.normalize(1000, 50, 1000), 0);
		assertEquals(0, ProgressScale.fractionToProgress(0));
		// The slider scale is curved: fraction 0.5 sits at progress 90, not 50, and logFraction
		// undoes it, giving 0.5 back from 90.
		assertEquals(90, ProgressScale.fractionToProgress(0.5));
		assertEquals(99, ProgressScale.fractionToProgress(1));
		assertEquals(0.0, ProgressScale.logFraction(0), 0);
		assertEquals(0.5, ProgressScale.logFraction(90), 1e-12);
		assertEquals(1.0, ProgressScale.logFraction(99), 0);
		// Progress 99 and above both give fraction 1.
		assertEquals(1.0, ProgressScale.logFraction(100), 0);
		assertEquals(50.0, ProgressScale.scaleProgress(0, 50, 1000), 0);
		assertEquals(1000.0, ProgressScale.scaleProgress(100, 50, 1000), 0);
		// progressToFraction is the plain linear one: 50 gives 0.5.
		assertEquals(0.5f, ProgressScale.progressToFraction(50), 0);
		// A slider position gives a value cut to one decimal, as the screen's sliders do, and
		// that value puts the slider back where it was, for pitch and for beat.
		for (double[] range : new double[][] {{50, 1000}, {0.1, 100}})
		{
			for (int progress = 0; progress < 100; progress++)
			{
				// The int cast truncates toward zero, so 205.79 becomes 2057.9, then 2057, then
				// 205.7.
				double value = ((int) (ProgressScale.scaleProgress(progress, range[0], range[1]) * 10)) / 10.0;
				// Progress 100 is left out of the loop, since fractionToProgress tops out at 99.
				assertEquals(progress, ProgressScale.fractionToProgress(ProgressScale.normalize(value, range[0], range[1])));
			}
		}
	}

	@Test
	public void frequencyDialogClampsAndPicksBands()
	{
		MainActivity activity = AppDriver.startAtMenu();
		View screen = openBeatPlayer(activity, false);
		// Each row holds three typed and shown pairs: below the minimum, above the maximum, and
		// empty, for pitch (50 to 1000) and then beat (0.1 to 100).
		String[][] cases = {
				{"10", "50.0Hz", "5000", "1000.0Hz", "", "50.0Hz"},
				{"0.01", "0.1Hz", "150", "100.0Hz", "", "0.1Hz"}};
		int[] boxes = {R.id.editTextPitch, R.id.editTextBeat};
		for (int box = 0; box < 2; box++)
		{
			for (int i = 0; i < 6; i += 2)
			{
				typeValue(activity, boxes[box], cases[box][i], -1);
				assertEquals(cases[box][i + 1], text(screen.findViewById(boxes[box])));
			}
		}

		// The keyboard's Set key applies as the button does; Cancel keeps the value.
		View dialog = openDialog(activity, R.id.editTextPitch);
		((EditText) dialog.findViewById(R.id.editTextFreq)).setText("2000");
		((EditText) dialog.findViewById(R.id.editTextFreq)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("1000.0Hz", text(screen.findViewById(R.id.editTextPitch)));
		dialog = openDialog(activity, R.id.editTextPitch);
		((EditText) dialog.findViewById(R.id.editTextFreq)).setText("300");
		dialog.findViewById(R.id.frequencyDialogCancelButton).performClick();
		idle();
		// Cancel leaves the box at the 1000.0Hz that was clamped before.
		assertEquals("1000.0Hz", text(screen.findViewById(R.id.editTextPitch)));
		// Text that is no number, as a lone ".", gives the minimum as an emptied box does.
		typeValue(activity, R.id.editTextPitch, ".", -1);
		assertEquals("50.0Hz", text(screen.findViewById(R.id.editTextPitch)));

		// The beat dialog opens at the band of the current beat; each band sets its preset.
		String[] lowest = {"3.9", "4", "13.9", "14"};
		String[] presets = {"5.0Hz", "10.0Hz", "25.0Hz", "2.0Hz"};
		for (int band = 0; band < 4; band++)
		{
			typeValue(activity, R.id.editTextBeat, lowest[band], -1);
			dialog = openDialog(activity, R.id.editTextBeat);
			Spinner spinner = (Spinner) dialog.findViewById(R.id.spinnerFreq);
			assertEquals(band, spinner.getSelectedItemPosition());
			// Picks the next band and wraps 3 back to 0, so presets[band] is the preset of band
			// (band + 1) % 4; for example, band 3 moves to 0 and gives 2.0Hz.
			spinner.setSelection((band + 1) % 4);
			idle();
			dialog.findViewById(R.id.frequencyDialogApplyButton).performClick();
			idle();
			assertEquals(presets[band], text(screen.findViewById(R.id.editTextBeat)));
		}
	}

	/** Issue 7, item 4: a new BeatPlayer applies the saved ambience volume and type. */
	@Test
	public void newPlayerAppliesSavedAmbience()
	{
		Context context = RuntimeEnvironment.getApplication();
		// The values are written before create, so the service's onCreate finds them.
		context.getSharedPreferences(context.getString(R.string.shared_preferences_tag), Context.MODE_PRIVATE).edit()
				.putInt(context.getString(R.string.shared_preferences_playback_ambience_volume), 50)
				.putInt(context.getString(R.string.shared_preferences_ambience_type), 2).commit();
		ServiceController<BeatPlayer> controller = Robolectric.buildService(BeatPlayer.class).create();
		Object ambience = ReflectionHelpers.getField(controller.get(), "ambience");
		// The stored 50 comes back as 0.5f, which scales a percentage to a fraction.
		assertEquals(0.5f, (Float) ReflectionHelpers.getField(ambience, "volume"), 0);
		// Type 2 selects the pink noise resource.
		assertEquals(R.raw.pink_noise, (int) (Integer) ReflectionHelpers.getField(ambience, "ambienceResId"));
		// The player is stopped before the service is destroyed, so nothing keeps playing after
		// the test.
		controller.get().stopSafely();
		controller.destroy();
	}
}
