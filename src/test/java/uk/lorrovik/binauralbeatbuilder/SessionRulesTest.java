/*
 * Checks the session rules against files in a fresh temporary folder and a live activity: saving
 * with and without overwrite, reading back, the temp copy, the example subfolder, listing, stage
 * times, comparison with an ending stage, the default presets, TimeFormatter and the time dialog's
 * limits. The `session` helper builds every test session the same way, so sessions differ only in
 * name and stage lengths. The dialog test drives MainActivity through the helpers in AppDriver and
 * SessionBuilderTest.
 */
package uk.lorrovik.binauralbeatbuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.clickIn;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.row;
import static uk.lorrovik.binauralbeatbuilder.SessionBuilderTest.tap;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uk.lorrovik.binauralbeatbuilder.activities.MainActivity;
import uk.lorrovik.binauralbeatbuilder.pro.R;
import uk.lorrovik.binauralbeatbuilder.session.BeatSettings;
import uk.lorrovik.binauralbeatbuilder.session.Session;
import uk.lorrovik.util.TimeFormatter;

/** The rules that the session list and builder rest on. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest
{
	/**
	 * Each test gets a new, empty folder, so saves in one test never show up in another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Clears whatever stages the constructor made and adds one stage per duration, all with the
	 * same beat settings, so stage count and times follow the arguments alone.
	 */
	static Session session(String name, int... durations)
	{
		Session session = new Session(name);
		session.getStages().clear();
		for (int duration : durations)
		{
			session.getStages().add(new BeatSettings(10, 4.5, 300, 150.5, duration));
		}
		return session;
	}

	@Test
	public void sessionSavesReadsBackAndKeepsATempCopy()
	{
		String dir = folder.getRoot().getPath();
		assertNull(Session.readTempSession(dir));
		Session session = session("Calm", 60, 120);
		session.description = "Slow down";
		session.endingType = 1;
		session.endingTime = 30;
		session.ambience = 2;
		session.category = 3;
		// With overwrite off, the second save of Calm gives 2 because Calm.ses already exists.
		// With overwrite on, the save gives 1 again.
		assertEquals(1, Session.saveSession(session, dir, false));
		assertEquals(2, Session.saveSession(session, dir, false));
		assertEquals(1, Session.saveSession(session, dir, true));
		Session read = Session.readSession(new File(dir, "Calm.ses"));
		assertTrue(read.isSameAs(session));
		assertEquals(3, read.category);
		assertFalse(read.example);

		// The two-argument save writes the temp session that readTempSession returns, and Calm.ses
		// stays as it was.
		Session.saveSession(session("Other", 5), dir);
		assertEquals("Other", Session.readTempSession(dir).name);
		assertTrue(Session.readSession(new File(dir, "Calm.ses")).isSameAs(session));
		session.example = true;
		// A session marked example is written under the example subfolder, not beside the other
		// sessions.
		Session.saveSession(session, dir, true);
		assertTrue(Session.readSession(new File(dir, "example/Calm.ses")).example);
	}

	@Test
	public void stageTimesRunFromZeroToTheTotal()
	{
		// Durations 60 and 120 give 0 and 60 as the stage starts, then the total 180 twice, so the
		// array is two longer than the stage count. A session with no stages gives null.
		assertArrayEquals(new int[] {0, 60, 180, 180}, session("Calm", 60, 120).getStageTimes());
		assertNull(session("Empty").getStageTimes());
	}

	@Test
	public void isSameAsLeavesOutAndKeepsTheEndingStage()
	{
		Session session = session("Calm", 60, 120);
		// The copy differs from the original only in the case of its name, and the two still
		// compare as the same.
		Session copy = session("calm", 60, 120);
		session.endingType = 1;
		copy.endingType = 1;
		// The added ending stage makes three stages against two. isSameAs still holds both ways
		// while the ending settings match, but a changed stage length or endingTime makes it
		// false.
		session.addEndingStage();
		assertTrue(session.isSameAs(copy));
		assertTrue(copy.isSameAs(session));
		assertEquals(3, session.getStages().size());
		assertEquals(2, copy.getStages().size());
		copy.getStages().get(1).duration = 90;
		assertFalse(session.isSameAs(copy));
		copy.getStages().get(1).duration = 120;
		copy.endingTime = 30;
		assertFalse(copy.isSameAs(session));
	}

	@Test
	public void loadSessionsLeavesOutTheTempSessionAndBadFiles() throws IOException
	{
		String dir = folder.getRoot().getPath();
		// The names are saved out of order. loadSessions returns them sorted and leaves out the
		// temp session "Current", the unreadable bad.ses and the non-.ses file.
		for (String name : new String[] {"d", "b", "a", "c"})
		{
			Session.saveSession(session(name, 60), dir, true);
		}
		Session.saveSession(session("Current", 60), dir);
		try (FileWriter bad = new FileWriter(new File(dir, "bad.ses")))
		{
			bad.write("not a session");
		}
		new File(dir, "notes.txt").createNewFile();

		Session[] loaded = Session.loadSessions(dir);
		List<String> names = new ArrayList<>();
		for (Session session : loaded)
		{
			names.add(session.name);
		}
		assertEquals(Arrays.asList("a", "b", "c", "d"), names);

		// A folder that holds only the temp session lists as an empty array, not null.
		new File(dir, "empty").mkdir();
		Session.saveSession(session("Current", 60), dir + "/empty");
		assertEquals(0, Session.loadSessions(dir + "/empty").length);
	}

	@Test
	public void saveDefaultSessionsWritesThePresetsToTheExampleFolder()
	{
		String dir = folder.getRoot().getPath() + "/sessions";
		Session.saveDefaultSessions(dir);
		// Nothing lands in the top folder. Every preset is saved under example, with its category
		// and example flag kept.
		assertEquals(0, Session.loadSessions(dir).length);
		Session[] presets = Session.createDefaultSessions();
		Session[] saved = Session.loadSessions(dir + "/example");
		assertEquals(presets.length, saved.length);
		for (Session preset : presets)
		{
			Session read = Session.readSession(new File(dir + "/example", preset.name + ".ses"));
			assertTrue(preset.name, read.example && read.category == preset.category && read.isSameAs(preset));
		}
	}

	@Test
	public void timeFormatterReadsAsALengthOrAClock()
	{
		// With true the result is a length with units, and with false it is a clock. In the clock
		// form, minutes and seconds take two digits only after a higher field: 65 gives 1:05, and
		// 3725 gives 1:02:05.
		assertEquals("1m 5s", TimeFormatter.format(65, true));
		assertEquals("1h 2m 5s", TimeFormatter.format(3725, true));
		assertEquals("1:05", TimeFormatter.format(65, false));
		assertEquals("1:02:05", TimeFormatter.format(3725, false));
	}

	@Test
	public void timeDialogKeepsHoursWithinZeroTo99()
	{
		MainActivity activity = AppDriver.startAtMenu();
		SessionBuilderTest.newSession(activity);
		ExpandableListView stages = (ExpandableListView) activity.findViewById(R.id.stage_list_expandable);
		tap(stages, row(stages, "Stage 1"));
		AppDriver.click(activity, R.id.editTextTime);
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickIn(dialog, R.id.buttonMinuteDownMore, R.id.buttonHourDown, R.id.buttonSecondDownMore);
		// The down steps leave 0 0 55. The larger second step then carries into the minutes,
		// giving 0 1 0.
		assertEquals("0 0 55", time(dialog));
		clickIn(dialog, R.id.buttonSecondUpMore);
		assertEquals("0 1 0", time(dialog));
		// The larger hour step stops at 95 after nineteen presses. The twentieth would pass 99, so
		// the value stays at 95. Of the five single steps, the last one is likewise held at 99.
		for (int i = 0; i < 20; i++)
		{
			clickIn(dialog, R.id.buttonHourUpMore);
		}
		assertEquals("95 1 0", time(dialog));
		clickIn(dialog, R.id.buttonHourUp, R.id.buttonHourUp, R.id.buttonHourUp, R.id.buttonHourUp, R.id.buttonHourUp);
		assertEquals("99 1 0", time(dialog));
		clickIn(dialog, R.id.textViewSet);
		assertEquals("99h 1m 0s", AppDriver.text(activity.findViewById(R.id.editTextTime)));

		AppDriver.click(activity, R.id.editTextTime);
		dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editTextHour)).setText("");
		((TextView) dialog.findViewById(R.id.editTextMinute)).setText("90");
		clickIn(dialog, R.id.textViewSet);
		assertEquals("1h 30m 0s", AppDriver.text(activity.findViewById(R.id.editTextTime)));
	}

	/**
	 * Joins the hour, minute and second fields with single spaces, so a whole dialog state can be
	 * checked in one assert.
	 */
	static String time(Dialog dialog)
	{
		return AppDriver.text(dialog.findViewById(R.id.editTextHour)) + " " + AppDriver.text(dialog.findViewById(R.id.editTextMinute))
				+ " " + AppDriver.text(dialog.findViewById(R.id.editTextSecond));
	}
}
