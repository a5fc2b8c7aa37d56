/*
 * Keeps a named list of BeatSettings stages together with ending, ambience, category and example
 * settings, and moves sessions to and from JSON text files with a .ses extension. Saving runs
 * saveSession, then writeSession, then toJson; loading runs loadSessions or readTempSession, then
 * readSession, then readFileText, so toJson and readSession must agree on every JSON key. Example
 * sessions are stored under an "example" subdirectory, the scratch session in temp.ses, and all
 * others at filesDir/name.ses. createDefaultSessions builds the built-in examples, and
 * saveDefaultSessions writes each one only when its stored copy is missing or differs under
 * isSameAs. getStageTimes caches cumulative stage boundaries that stageIndexAt searches, and
 * isSameAs removes any ending stage and appends it again around its stage comparison.
 */
package uk.lorrovik.binauralbeatbuilder.session;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.lorrovik.format.ArrayUtil;
import uk.lorrovik.util.TimeFormatter;
import uk.lorrovik.format.ArrayFormatter;

/**
 * @brief A class to store a session of binaural beats. Once saved, sessions are stored in the
 *        app's files directory as JSON objects, with .ses extension.
 */
public class Session implements Serializable, Comparable
{
	/**
	 * Used directly as the file name stem (name + ".ses") when saving, deleting and looking up
	 * files. isSameAs compares it ignoring case, but compareTo compares it with case, so two
	 * sessions can count as the same and still sort apart.
	 */
	public String name;
	public String description;
	/**
	 * Chooses the ending stage that endingStage builds. That method handles 0, 1 and 2, and only 1
	 * uses endingTime. Any other value yields a default-constructed BeatSettings marked as ending.
	 */
	public int endingType;
	/**
	 * Read only by endingStage, and only for endingType 1. The String constructor sets it to 60,
	 * and so does readSession when the key is absent.
	 */
	public int endingTime;
	/**
	 * Written, read and compared by isSameAs. The no-argument constructor leaves it at Java's
	 * default of 0, which is also the value readSession uses for a missing key, so an unset
	 * ambience survives a save and reload unchanged.
	 */
	public int ambience;
	/**
	 * Saved and loaded with the JSON but not compared by isSameAs, so a change to the category
	 * alone does not make saveSessionIfChanged rewrite a file.
	 */
	public int category;
	/**
	 * Decides whether saveSession writes into the "example" subdirectory. Like category, it is not
	 * part of the isSameAs comparison.
	 */
	public boolean example = false;
	
	/**
	 * Set from the clock by the String constructor and from the file's timestamp by readSession.
	 * It is never written into the JSON.
	 */
	long lastModified;				// Store the last modification time of this session
	/**
	 * This holds BeatSettings objects. Every reader takes the elements as BeatSettings, so anything
	 * else added here throws ClassCastException.
	 */
	ArrayList<BeatSettings> stages;
	/**
	 * Cumulative stage boundaries, filled lazily by getStageTimes. It is null until the first
	 * call; the no-argument constructor and readSession both leave it null.
	 */
	int[] stageTimes;
	
	/**
	 * Gates every Log.d call in the class. Log.e error messages are written whatever its value.
	 */
	static private boolean verbose = false;
	
	/**
     * @brief Constructor which builds a session with the supplied name, and 1 default stage
     * @param sessionName The name to give the session
     */
	public Session(String sessionName)
	{
		name = sessionName;
		// A raw ArrayList assigned to the typed field. It starts with one default stage, so
		// methods that read the last stage, such as endingStage, have something to read.
		stages = new ArrayList(0);
		BeatSettings stage = new BeatSettings();
		stages.add(stage);
		// Ending type 0 and time 60 are the same values readSession falls back to for missing
		// keys, so a new session and a stored one without those keys agree.
		endingType = 0;
		endingTime = 60;
		lastModified = System.currentTimeMillis();
		// Blank rather than null, because isSameAs calls equalsIgnoreCase on the other session's
		// description and would throw on null.
		description = "";
	}
	
	
	/**
     * @brief Constructor which doesn't do anything. The blank session object is then fleshed out
     *        by setting its attributes directly.
     */
	public Session()
	{
		
	}
	
	
    /**
     * @brief Save the given session as the temp session, overwriting any existing temp session.
     * @return An integer value showing the result of this request:
     *          0 - Failed. No file written.
     *          1 - Success. File written.
     *          2 - Failed, file exists, try again with overwrite = true.
     */
    public static int saveSession(Session session, String filesDir)
    {
    	// Temp saves always overwrite, so this overload returns only 0 or 1, never 2.
    	Boolean overWrite = true;
    	Boolean asTempSession = true;
    	return saveSession(session, filesDir, overWrite, asTempSession);
    }


	/**
     * @brief Save the given session under its own name.
     * @param filesDir The directory in which to save the session.
     * @param overWrite If true, overwite existing file. If false, write only if file not already 
     *                  present.
     * @return An integer value showing the result of this request:
     *      0 - Failed. No file written.
     *      1 - Success. File written.
     *      2 - Failed, file exists, try again with overwrite = true.
     */
    public static int saveSession(Session session, String filesDir, Boolean overWrite)
    {
    	// Named saves go to name.ses, or to example/name.ses when example is set.
    	Boolean asTempSession = false;
    	return saveSession(session, filesDir, overWrite, asTempSession);
    }



    /**
     * @brief Save the given session.
     * @param filesDir The directory in which to save the session.
     * @param overWrite If true, overwite existing file. If false, write only if file not already 
     *                  present.
     * @param asTempSession If true, the session is saved as the temp session (temp.ses).
     *                         Otherwise it is saved under its own name, in the example 
     *                         subdirectory if it is an example session.
     * @return An integer value showing the result of this request:
     *           0 - Failed. No file written.
     *           1 - Success. File written.
     *           2 - Failed, file exists, try again with overwrite = true.
     */
    private static int saveSession(Session session, String filesDir, Boolean overWrite, 
    		                       Boolean asTempSession)
    {
        // Paths are joined as strings with "/". For example, with filesDir "/data/files" and name
        // "Focus", an example session gives "/data/files/example/Focus.ses" and a normal one gives
        // "/data/files/Focus.ses". The temp case ignores both name and example.
        File sessionFile;
        if(asTempSession)		// The session is a temp session, save as temp.ses
        	sessionFile = new File(filesDir + "/" + "temp.ses");
        else
        	if(session.example)
        	{
        		File exampleDirectory = new File(filesDir + "/" + "example");
        		// mkdir creates only this one level, so filesDir itself must already exist. Its
        		// result is not checked; if the subdirectory cannot be made, opening the file
        		// below throws FileNotFoundException, which the IOException catch turns into
        		// result 0.
        		if(!exampleDirectory.exists())
        			exampleDirectory.mkdir();
        		
        		// The name goes into the path unchanged, so the file name carries the session
        		// name's exact case.
        		sessionFile = new File(filesDir + "/" + "example" + "/" +
        		                       session.name + ".ses");
        	}
        	else
        		sessionFile = new File(filesDir + "/" + session.name + ".ses");		// Save normal sessions as normal
        
        
        if(verbose)
  	        Log.d("BBB", "Attempting to save a session called \"" + session.name + "\" to \"" + 
  	                      sessionFile.getPath() + "\".");
        
        int result;
        
        // Code 2 comes back only when the file exists and overwriting was not requested. The
        // caller can then try again with overWrite set to true.
        if(sessionFile.exists() && (!overWrite))
        {
  	    	if(sessionFile.exists())
  	    		result = 2;
  	    	else
  	    		result = 0;
        }
        else
            try
            {
            	// The boolean result of delete is ignored. Opening a FileOutputStream on the path
            	// truncates or creates the file in any case.
            	if(sessionFile.exists())		// If overwriting, delete existing file first.
        		  sessionFile.delete();
            
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter
                        (new FileOutputStream(sessionFile));
                // writeSession builds the JSON and writes the whole file through its own stream.
                // Its boolean result decides between 1 and 0.
                boolean written = writeSession(sessionFile, session);
                outputStreamWriter.close();
            
              result = written ? 1 : 0;
            }
            catch(IOException e) 
            { 
                Log.e("BBB", e.getMessage());
                // Any IOException from opening or closing the stream here gives 0, after the
                // message is logged under the "BBB" tag.
                result = 0;
            }
        
      return result;
    }



	/**
     * @brief Reads a session from a given path, and returns its session object.
     * @param filePath The path of the session file, including the filename, in the form
     *                 /dir0/dir1/example.ses.
     * @return The session read from the file, or null if the file does not hold a valid session.
     */
    public static Session readSession(File filePath)
    {
    	String sessionJsonString;
    	
    	// Starts from the empty constructor, so stageTimes stays null and getStageTimes later
    	// builds it from the loaded stages.
    	Session session = new Session();
    	sessionJsonString = readFileText(filePath);
    	if(verbose)
    	    Log.d("BBB", "Reading JSON:\r" + sessionJsonString);
    	
    	// Comes from the file system, not from the JSON. File.lastModified returns 0 when the file
    	// does not exist.
    	session.lastModified = filePath.lastModified();
    	
    	try 
    	{
    		// name and stages are required: getString and getJSONArray throw JSONException when
    		// either is absent, and that ends the whole read with null. Every other top-level key
    		// falls back to a default further down.
    		JSONObject reader = new JSONObject(sessionJsonString);

    		session.name = reader.getString("name");
    		JSONArray stagesJson = reader.getJSONArray("stages");
    		ArrayList stages = new ArrayList();

    		// Each stage needs all five keys, and one missing or non-numeric value aborts the
    		// read. For example,
    		// {"start_beat":20,"end_beat":5,"start_pitch":250,"end_pitch":130,"length":300}
    		// becomes BeatSettings(20, 5, 250, 130, 300), the same argument order
    		// createDefaultSessions uses.
    		for(int i = 0; i < stagesJson.length(); i++)
    		{
    			JSONObject currentStage = stagesJson.getJSONObject(i);
    			double startFrequencyInPreset = currentStage.getDouble("start_beat");
    			double endFrequencyInPreset = currentStage.getDouble("end_beat");
    			double startCarrierInPreset = currentStage.getDouble("start_pitch");
    			double endCarrierInPreset = currentStage.getDouble("end_pitch");
    			int lengthInPreset = currentStage.getInt("length");
    			BeatSettings settings = new BeatSettings(startFrequencyInPreset, endFrequencyInPreset,
    					                                 startCarrierInPreset, endCarrierInPreset,
    							                         lengthInPreset);
    			stages.add(settings);
    		}
    		// An empty stages array is accepted and gives a session with no stages. endingStage
    		// needs at least one stage, because it reads the last one.
    		session.stages = stages;
    		
    		// Each optional key has its own try block, so one absent key does not discard the
    		// values already read for the others.
    		try
    		{
    			session.endingType = reader.getInt("ending_type");
    		}
    		catch(JSONException e)			// If no ending_type found, set to disabled
    		{
    			session.endingType = 0;
    		}
    		
    		try
    		{
    			session.endingTime = reader.getInt("ending_time");
    		}
    		catch(JSONException e)			// If no ending_time found, set to 1 minute
    		{
    			session.endingTime = 60;
    		}
    		
    		try
    		{
    			session.description = reader.getString("description");
    		}
    		catch(JSONException e)		// If no description, set as blank
    		{
    			session.description = "";
    		}
    		
    		try
    		{
    			session.example = reader.getBoolean("example");
    		}
    		catch(JSONException e)		// If not marked as an example, assume not
    		{
    			session.example = false;
    		}
    		
    		try
    		{
    			session.category = reader.getInt("category");
    		}
    		catch(JSONException e)		// If no category, assume uncategorised
    		{
    			session.category = 0;
    		}
    		
    		try
    		{
    			session.ambience = reader.getInt("ambience");
    		}
    		catch(JSONException e)		// If no ambience setting, assume none
    		{
    			session.ambience = 0;
    		}
    		
    	} 
    	catch (JSONException e) 
    	{
    		// Any JSON problem, whether malformed text or a missing required key, is printed and
    		// reported as null. loadSessions then drops that entry through trimNullSessions.
    		e.printStackTrace();
    		return null;
    	}
    	
    	if(verbose)
    		Log.d("BBB", "Read a session called \"" + session.name + "\" with " + session.stages.size() + 
    				      " stages, ending type " + session.endingType);
    	
    	// On success every field except stageTimes is set, either from the file or from a default.
    	return session;
    }
    
    
    
    
    /**
     * @brief Writes out the given session as JSON to the given file.
     * @return True if the file was written, false if the write failed.
     */
    public static boolean writeSession(File sessionFile, Session session)
    {
    	// toJson swallows JSONException, so there is always an object to write here, though
    	// possibly a partial one.
    	JSONObject sessionJson = toJson(session);
    	String sessionString = sessionJson.toString();
    	
    	try 
    	{
    		// Opening the stream creates or truncates the file. It throws FileNotFoundException
    		// when the directory is missing or the path cannot be written.
    		FileOutputStream fos = new FileOutputStream(sessionFile);
    		// Encodes with the platform default charset, the same charset the InputStreamReader in
    		// readFileText decodes with. The try-with-resources closes the writer, which flushes
    		// it and closes fos, before true is returned.
    		try (OutputStreamWriter writer = new OutputStreamWriter(fos))
    		{
    			writer.write(sessionString);
    		}
    		return true;
    	} 
    	catch (FileNotFoundException e) 
    	{
    		// Failures are logged, and false tells the caller that nothing was written.
    		Log.e("Exception", "Failed to write JSON session to " + sessionFile.getPath() + "; " + 
    		                   "file not found: " + e.toString());
    	}
    	catch (IOException e) 
    	{
    		// FileNotFoundException is a subclass of IOException, so it has to be caught first to
    		// get its own message. Any other write or close failure lands here.
    		Log.e("Exception", "Failed to write JSON session to " + sessionFile.getPath() + "; " + 
    		                   "IO Exception: " + e.toString());
    	}
    	return false;
    }
    
    
    /**
     * @brief Accepts an array and strips out the null values.
     * @param sessionArray An array of binaural beat session objects.
     * @return A copy of the array without null values.
     */
    private static Session[] trimNullSessions(Session[] sessionArray)
    {
        // Works in two passes: the first counts nulls to size the output exactly, and the second
        // copies the non-null entries in their original order. For example, [a, null, b, null]
        // counts 2 nulls and gives [a, b]; an empty input gives an empty array.
        int numberOfNulls = 0;
        for(int i = 0; i < sessionArray.length; i++)
           if(sessionArray[i] == null)
        	   numberOfNulls++;
        
        Session[] output = new Session[sessionArray.length - numberOfNulls];
        int outputIndex = 0;
        for(int i = 0; i < sessionArray.length; i++)
            if(sessionArray[i] != null)
            {
            	output[outputIndex] = sessionArray[i];
            	outputIndex++;
            }
        
        if(verbose)
          Log.d("BBB", "Trimmed " + numberOfNulls + " bad sessions, from " + sessionArray.length + 
                         " down to " + output.length + ".");
        
        return output;
    }
    
    
    
    /**
     * @brief Load all sessions found in a given directory. The temp session is left out; the
     *        sessions are ordered by name.
     * @param filesDir Directory in which to look.
     * @return An array of sessions.
     */
    public static Session[] loadSessions(String filesDir)
    {
    	File directory = new File(filesDir);
    	// listFiles returns only the direct entries of the directory, so session files inside the
    	// example subdirectory are not read by this call. SesFilenameFilter decides which names
    	// count as session files.
    	File sesFiles[] = directory.listFiles(new SesFilenameFilter());
    	String filePathList = "";
    	if(verbose)
    	{
    	    for(int i = 0; i < sesFiles.length; i++)
    		    filePathList = filePathList + "\n" + sesFiles[i].getPath();
    	
            Log.d("BBB", "Found " + sesFiles.length + " session files in \"" + filesDir + "\": " + 
                           filePathList);
    	}
    
    	// Stays an empty array, never null, when there are no session files to read.
    	Session[] outputSessions = new Session[0];
    	// Only the first file named temp.ses, compared ignoring case, is removed. The loop breaks
    	// at once because sesFiles now refers to a shorter array and i would no longer line up
    	// with it.
    	for(int i = 0; i < sesFiles.length; i++)
    		if(sesFiles[i].getName().equalsIgnoreCase("temp.ses"))
    		{
    			sesFiles = ArrayUtil.removeAt(sesFiles, i);	// Remove temp.ses from the list
    			break;
    		}
    	
    	
    	// When temp.ses was the only file, this is skipped and the empty array from above is
    	// returned.
    	if(sesFiles.length > 0)
    	{
    		// One slot per file. readSession returns null for a file that fails to parse, so the
    		// array can have gaps until they are trimmed.
    		Session[] sessionArray = new Session[sesFiles.length];
            for(int i = 0; i < sesFiles.length; i++)
        	  sessionArray[i] = readSession(sesFiles[i]);
        
            // After trimming, the array may be shorter than sesFiles, or empty, and its order is
            // still the listFiles order.
            sessionArray = trimNullSessions(sessionArray);
            String sourcePaths = "";
            if(verbose)
            {
      		    for(int i = 0; i < sessionArray.length; i++)
      		      sourcePaths = sourcePaths + "\r" + i + ". " + sessionArray[i].name + ", " + 
      		                    sessionArray[i].stages.size() + " stages.";
      		    Log.d("BBB", "Sessions found:" + sourcePaths);
            }
            // listFiles promises no order, so all are ordered by compareTo, which compares names
            // case-sensitively.
            if(sessionArray.length > 1)
                Arrays.sort(sessionArray, 0, sessionArray.length);
            
            // The sorted array is returned as is; callers get sessions that were read fresh from
            // disk on this call.
            outputSessions = sessionArray;
    	}
    	
    	
        return outputSessions;
    }
    
    
    /**
     * @brief Read a file and return its content as a String.
     * @param filePath The full path to the file for reading.
     * @return The file's content as a String.
     */
    public static String readFileText(File filePath)
    {
    	FileInputStream fIn = null;
    	try 
    	{
    		// Only the open can fail with FileNotFoundException. From here on the stream is owned
    		// by the reader built next, which closes it.
    		fIn = new FileInputStream(filePath);
    	} 
    	catch (FileNotFoundException e) 
    	{
    		// A missing file reads as empty text, which readSession turns into null.
    		e.printStackTrace();
    		return "";
    	}
    	// Decodes with the platform default charset, the same one writeSession's
    	// OutputStreamWriter encodes with.
    	BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
    	StringBuilder sb = new StringBuilder();
    	String line = null;
    	// Closing the reader also closes the file stream.
    	try (reader)
    	{
    		// readLine drops line terminators and the lines are appended with no separator. JSON
    		// written by writeSession is one line, because JSONObject.toString escapes newlines
    		// inside strings, so nothing is lost for those files.
    		while ((line = reader.readLine()) != null) 
    		{
    			sb.append(line);
    		}
    	} 
    	catch (IOException e) 
    	{
    		// A read error partway through is only printed. The method still returns the text read
    		// so far and gives the caller no other sign of the failure.
    		e.printStackTrace();
    	}
    	return sb.toString();
    }
    
    
    
    /**
     * @brief Create the default session files.
     * @param filesDir Destination directory for default sessions.
     */
    public static void saveDefaultSessions(String filesDir)
    {    	
    	File directory = new File(filesDir);
    	// mkdir creates only the last level of the path, so the parent directory must already
    	// exist.
    	if(!directory.exists())
    		directory.mkdir();
    	
    	// Every default session sets example, so saveSession places each one in filesDir/example,
    	// creating that directory if needed.
    	Session[] defaultSessions = createDefaultSessions();
    	for(int i = 0; i < defaultSessions.length; i++)
    		saveSessionIfChanged(defaultSessions[i], filesDir);
    }
    
    
    
    /**
     * @brief Check the given session against the saved file of the same name, and if it is missing
     *        or has changed, save the session.
     * @param sessionToSave New or updated session for saving
     * @param filesDir Session files directory
     */
    public static void saveSessionIfChanged(Session sessionToSave, String filesDir)
    {
    	File filesDirFile = new File(filesDir);
    	if(!filesDirFile.exists())
    		filesDirFile.mkdir();
    	
    	// Example sessions are looked for in the example subdirectory, where saveSession puts them.
    	String sessionFileName = (sessionToSave.example ? "example/" : "") + sessionToSave.name + ".ses";

    	// new File(parent, child) joins with the platform separator, so "example/Name.ses"
    	// resolves to a file inside filesDir/example.
    	File sessionFile = new File(filesDirFile, sessionFileName);
    	
    	if(!sessionFile.exists())
    	{
    		// The three-argument saveSession with overWrite true is used in both branches, so it
    		// cannot return 2 here. Its result is not checked.
    		saveSession(sessionToSave, filesDir, true);
    	}
    	else
    	{
    		// A session with matching fields and stages is not rewritten. isSameAs ignores case in
    		// name and description and does not compare category or example, so a default that
    		// differs only in those keeps its old file.
    		Session existingSession = readSession(sessionFile);
    		// A file that does not hold a valid session is overwritten.
    		if(existingSession == null || !sessionToSave.isSameAs(existingSession))
    		    saveSession(sessionToSave, filesDir, true);
    	}
    }
    
    
    
    /**
     * @brief Builds a JSON object from a pre-built session object.
     * @return The JSON object, representing Session.
     */
    private static JSONObject toJson(Session session)
    {
    	// The keys written here must match the ones readSession reads. Renaming a key on one side
    	// only makes stored files unreadable, or makes that value fall back to its default.
    	JSONObject sessionJson = new JSONObject();

    	try
    	{
    		sessionJson.put("name", session.name);

    		JSONArray stageJsonArray = new JSONArray();

    		// Each stage becomes an object with exactly five values. isEnding is not part of the
    		// format, so whether a stage was an ending is not kept across a save and reload.
    		for(int i = 0; i < session.stages.size(); i++)
    		{
    			JSONObject jsonItem = new JSONObject();
    			jsonItem.put("length", session.stages.get(i).duration);
    			jsonItem.put("start_beat", session.stages.get(i).startFrequency);
    			jsonItem.put("end_beat", session.stages.get(i).endFrequency);
    			jsonItem.put("start_pitch", session.stages.get(i).startCarrier);
    			jsonItem.put("end_pitch", session.stages.get(i).endCarrier);
    			stageJsonArray.put(jsonItem);
    		}

    		sessionJson.put("stages", stageJsonArray);
    		sessionJson.put("ending_type", session.endingType);
    		sessionJson.put("ending_time", session.endingTime);
    		// JSONObject.put with a null value removes the key instead of storing it, so a null
    		// description is left out of the file and readSession reads it back as "".
    		sessionJson.put("description", session.description);
    		sessionJson.put("example", session.example);
    		sessionJson.put("category", session.category);
    		sessionJson.put("ambience", session.ambience);
    	} catch (JSONException e){}

    	// If put throws, for instance for a NaN or infinite double, filling the object stops there
    	// and only the keys added before the failure are returned.
    	return sessionJson;

    }
    
    
    /**
     * @brief Retrieves the temp session from the given directory, and returns it. 
     * @return A pointer to the temp session.
     */
    public static Session readTempSession(String filesDir)
    {
    	// Goes through readSession, so a missing or unreadable temp.ses gives null.
    	File sessionLocation = new File(filesDir, "temp.ses");
    	return readSession(sessionLocation);
    }
    
    
    /**
     * @brief Generates the built-in example sessions.
     * @return An array of example binaural beat sessions.
     */
    public static Session[] createDefaultSessions()
    {
    	if(verbose)
    		Log.d("BBB", "Making dummy sessions.");
    	
    	// Numbers written into each example's category field. 0, the value readSession uses when
    	// there is no category, is not used by any default.
    	final int category_sleep = 1;
    	final int category_relaxation = 2;
    	final int category_concentration = 3;
    	final int category_meditation = 4;
    	final int category_general = 5;
    	// Beat constants passed as the first two BeatSettings arguments. They are ints, so
    	// rem_beat * 7 further down is exactly 70.
    	final int rem_beat = 10;
    	final int n1_beat = 5;
    	final int n2_beat = 3;
    	final int n3_beat = 2;
    	final int theta_beat = 4;
    	final int awake_beat = 20;
    	final int focused_beat = 25;
    	final int nap = 180;		// Time to enter sleep at the start of a nap (s)
    	// Used only multiplied by 60, which gives the 1200-second first stage of the sleep-cycle
    	// sessions.
    	final int rapid_fade = 20;
    	// Stage lengths are in seconds, the unit getTotalLength reports: priming_duration is 300,
    	// session_short 600, session_shorter 900, session_long 1800 and short_hypnosis 300.
    	final int priming_duration = 60 * 5;
    	// sw and sc are used only as multiples below, for example sw * 10 = 1800 and sc * 8 = 960
    	// seconds.
    	final int sw = 180;
    	final int sc = 120;
    	final int session_short = 60 * 10;
    	final int session_long = 60 * 30;
    	final int session_shorter = 60 * 15;
    	final int short_hypnosis = 60 * 5;


    	// A raw ArrayList of Session. Its insertion order becomes the order of the returned array
    	// and the order saveDefaultSessions saves in.
    	ArrayList sessionList = new ArrayList();
    	
    	Session testSession = new Session();
    	testSession.name = "Schumann Resonance";
    	testSession.description = "A 15 minute entrainment from normal dominant frequencies to 7.83Hz, " +
    	                          "the fundamental frequency of Schumann resonance, a naturally-occurring " + 
    			                  "low-frequency oscillation of the Earth's electromagnetic field. The " +
    			                  "Schumann state is then held until the session is stopped.";
    	testSession.stages = new ArrayList();
    	// The argument order is start beat, end beat, start carrier, end carrier, length, as in
    	// readSession. Here the beat moves from 20 to 7.83 and the carrier from 250 to 100 over
    	// 900 seconds.
    	testSession.stages.add(new BeatSettings(awake_beat, 7.83, 250, 100, session_shorter));
    	// endingTime is left at 0 because the no-argument constructor sets no defaults.
    	// endingStage reads endingTime only for type 1, so it does not matter here.
    	testSession.endingType = 0;
    	testSession.example = true;
    	testSession.category = category_relaxation;
    	sessionList.add(testSession);
    	
        testSession = new Session();
	    testSession.name = "2nd Schumann Resonance";
	    testSession.description = "A 15 minute entrainment from normal dominant frequencies to 14.3Hz, " +
	                          "the frequency of the second peak Schumann resonance, a naturally-occurring " + 
			                  "low-frequency oscillation of the Earth's electromagnetic field. The " +
			                  "Schumann state is then held until the session is stopped.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, 14.3, 200, 150, session_shorter));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_relaxation;
	    sessionList.add(testSession);
	
	    testSession = new Session();
	    testSession.name = "3rd Schumann Resonance";
	    testSession.description = "A 15 minute entrainment from normal dominant frequencies to 20.8Hz, " +
	                              "the frequency of the third peak Schumann resonance, a naturally-occurring " + 
			                      "low-frequency oscillation of the Earth's electromagnetic field. The " +
			                      "Schumann state is then held until the session is stopped.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, 20.8, 200, 250, session_shorter));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_relaxation;
	    sessionList.add(testSession);
	 
	    testSession = new Session();
	    testSession.name = "4th Schumann Resonance";
	    testSession.description = "A 15 minute entrainment from normal dominant frequencies to 27.3Hz, " +
	                              "the frequency of the fourth peak Schumann resonance, a naturally-occurring " + 
			                      "low-frequency oscillation of the Earth's electromagnetic field. The " +
			                      "Schumann state is then held until the session is stopped.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, 27.3, 200, 250, session_shorter));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_relaxation;
	    sessionList.add(testSession);
	        
	    testSession = new Session();
		testSession.name = "5th Schumann Resonance";
		testSession.description = "A 15 minute entrainment from normal dominant frequencies to 33.8Hz, " +
		                          "the frequency of the fifth peak Schumann resonance, a naturally-occurring " + 
				                  "low-frequency oscillation of the Earth's electromagnetic field. The " +
				                  "Schumann state is then held until the session is stopped.";
		testSession.stages = new ArrayList();
		testSession.stages.add(new BeatSettings(awake_beat, 33.8, 200, 300, session_shorter));
		testSession.endingType = 0;
		testSession.example = true;
		testSession.category = category_relaxation;
		sessionList.add(testSession);
		   
	
		// MEDITATION PRESETS
	    testSession = new Session();
	    testSession.name = "Intro to Meditation";
	    testSession.description = "A 15 minute entrainment from normal state to relaxed meditation, " +
	                              "without inducing sleep. The meditation state is then held " + 
			                      "until the session is stopped.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, 5, 250, 130, session_shorter));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_relaxation;
	    sessionList.add(testSession);
	 
	    testSession = new Session();
	    testSession.name = "20 Minute Meditation";
	    testSession.description = "A 5 minute entrainment from normal state to relaxed meditation. " +
	                              "The meditation state is then held for 15 minutes, before slowly " + 
			                      "fading away.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, 5, 250, 130, priming_duration));
	    // Start and end beats are equal, so this stage holds 5 for 900 seconds. The total is 300 +
	    // 900 = 1200 seconds, the 20 minutes in the name.
	    testSession.stages.add(new BeatSettings(n1_beat, n1_beat, 130, 130, session_shorter));
	    // Every type 1 default sets endingTime to 10, which endingStage passes into the ending
	    // BeatSettings.
	    testSession.endingType = 1;
	    testSession.endingTime = 10;
	    testSession.example = true;
	    testSession.category = category_relaxation;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "30 Minute Meditation";
	    testSession.description = "A 5 minute entrainment from normal state to relaxed meditation. " +
	                              "The meditation state is then held for 25 minutes, before slowly " + 
			                      "fading away.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, 5, 250, 130, priming_duration));
	    // 300 + 1500 = 1800 seconds in all, matching the 30 minutes in the name.
	    testSession.stages.add(new BeatSettings(n1_beat, n1_beat, 130, 130, 60 * 25));
	    testSession.endingType = 1;
	    testSession.endingTime = 10;
	    testSession.example = true;
	    testSession.category = category_relaxation;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "45 Minute Meditation";
	    testSession.description = "A 5 minute entrainment from normal state to relaxed meditation. " +
	                              "The meditation state is then held for 40 minutes, before slowly " + 
			                      "fading away.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, 5, 250, 130, priming_duration));
	    testSession.stages.add(new BeatSettings(n1_beat, n1_beat, 130, 130, 60 * 40));
	    testSession.endingType = 1;
	    testSession.endingTime = 10;
	    testSession.example = true;
	    testSession.category = category_relaxation;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "1 Hour Meditation";
	    testSession.description = "A 5 minute entrainment from normal state to relaxed meditation. " +
	                              "The meditation state is then held for 55 minutes, before slowly " + 
			                      "fading away.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, 5, 250, 130, priming_duration));
	    testSession.stages.add(new BeatSettings(n1_beat, n1_beat, 130, 130, 60 * 55));
	    testSession.endingType = 1;
	    testSession.endingTime = 10;
	    testSession.example = true;
	    testSession.category = category_relaxation;
	    sessionList.add(testSession);
	    
	    
	    
		// SHORT SLEEP PRESETS
	    testSession = new Session();
	    testSession.name = "5 Minute Intro to Sleep";
	    testSession.description = "A 5 minute entrainment from a normal, wakeful state to a deep " +
			                      "sleep. The sleep state is then held until the session is " +
			                      "stopped.";
        testSession.stages = new ArrayList();
        testSession.stages.add(new BeatSettings(awake_beat, n2_beat, 250, 130, priming_duration));
        testSession.endingType = 0;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);

        testSession = new Session();
	    testSession.name =  "10 Minute Intro to Sleep";
        testSession.description = "A 10 minute entrainment from a normal, wakeful state to a deep " + 
                                  "sleep. The sleep state is then held until the session is " +
                                  "stopped.";
        testSession.stages = new ArrayList();
        // priming_duration * 2 = 600 seconds, the 10 minutes in the name.
        testSession.stages.add(new BeatSettings(awake_beat, n2_beat, 250, 130, priming_duration * 2));
        testSession.endingType = 0;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "15 Minute Intro to Sleep";
        testSession.description = "A 15 minute entrainment from a normal, wakeful state to a deep " + 
                                  "sleep. The sleep state is then held until the session is " +
                                  "stopped.";
        testSession.stages = new ArrayList();
        testSession.stages.add(new BeatSettings(awake_beat, n2_beat, 250, 130, priming_duration * 3));
        testSession.endingType = 0;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "15 Minute Nap";
        testSession.description = "A 3 minute entrainment from a normal, wakeful state to a deep " + 
                                  "sleep, followed by 10 minutes of sleep. A 2 minute transition " + 
                                  "back to full wakefulness follows. The session then fades to " + 
                                  "silence.";
        testSession.stages = new ArrayList();
        // Three stages of 180 + 600 + 120 = 900 seconds, matching the 15 minute name.
        testSession.stages.add(new BeatSettings(awake_beat, n2_beat, 250, 130, nap));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, session_short));
        testSession.stages.add(new BeatSettings(n2_beat, awake_beat, 130, 250, sc));
        testSession.endingType = 1;
        testSession.endingTime = 10;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "30 Minute Nap";
        testSession.description = "A 5 minute entrainment from a normal, wakeful state to a deep " + 
                                  "sleep, followed by 23 minutes of sleep. A 2 minute transition " + 
                                  "back to full wakefulness follows. The session then fades to " + 
                                  "silence.";
        testSession.stages = new ArrayList();
        testSession.stages.add(new BeatSettings(awake_beat, n2_beat, 250, 130, priming_duration));
        // 300 + 1380 + 120 = 1800 seconds in all.
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130,
        		                                60 * 23));
        testSession.stages.add(new BeatSettings(n2_beat, awake_beat, 130, 250, sc));
        testSession.endingType = 1;
        testSession.endingTime = 10;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);



        //CYCLES
        testSession = new Session();
	    testSession.name = "One Full Sleep Cycle";
        testSession.description = "One full sleep cycle, starting at full wakefulness, before " + 
        		  				  "taking your brain down through the four stages of sleep. The " + 
        		  				  "essential 30 minutes of REM sleep precedes a gradual return to " + 
        		  				  "wakefulness. The session then fades to silence.";
        testSession.stages = new ArrayList();

        // The thirteen stages sum to 1200 + 540 + 120 + 180 + 120 + 480 + 120 + 1620 + 180 + 180 +
        // 120 + 1800 + 960 = 7620 seconds.
        testSession.stages.add(new BeatSettings(awake_beat, rem_beat, 250, 130, rapid_fade * 60));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 540));
        testSession.stages.add(new BeatSettings(rem_beat, 14, 130, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 180));
        testSession.stages.add(new BeatSettings(14, theta_beat, 130, 80, 120));
        testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 80, 80, 480));
        testSession.stages.add(new BeatSettings(theta_beat, n3_beat, 80, 60, 120));
        testSession.stages.add(new BeatSettings(n3_beat, n3_beat, 60, 60, 1620));
        testSession.stages.add(new BeatSettings(n3_beat, 14, 60, 130, 180));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 180));
        testSession.stages.add(new BeatSettings(14, rem_beat, 130, 130, 120));

        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, sw * 10));
        testSession.stages.add(new BeatSettings(rem_beat, awake_beat, 130, 250, sc * 8));

        testSession.endingType = 1;
        testSession.endingTime = 10;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "Two Full Sleep Cycles";
        testSession.description = "Two full sleep cycles, starting at full wakefulness, before " + 
				  "twice taking your brain down through the four stages of sleep. The " + 
				  "essential 30 minutes of REM sleep is " + 
				  "included in each cycle. Finally, the the session returns the user " + 
				  "to full wakefulness. " + 
				  "The session then fades to silence.";
        testSession.stages = new ArrayList();
        // The first eleven stages match the single cycle, totalling 4860 seconds. With the rest
        // the session comes to 14700 seconds.
        testSession.stages.add(new BeatSettings(awake_beat, rem_beat, 250, 130, rapid_fade * 60));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 540));
        testSession.stages.add(new BeatSettings(rem_beat, 14, 130, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 180));
        testSession.stages.add(new BeatSettings(14, theta_beat, 130, 80, 120));
        testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 80, 80, 480));
        testSession.stages.add(new BeatSettings(theta_beat, n3_beat, 80, 60, 120));
        testSession.stages.add(new BeatSettings(n3_beat, n3_beat, 60, 60, 1620));
        testSession.stages.add(new BeatSettings(n3_beat, 14, 60, 130, 180));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 180));
        testSession.stages.add(new BeatSettings(14, rem_beat, 130, 130, 120));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 1680));
        testSession.stages.add(new BeatSettings(rem_beat, 14, 130, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 480));
        testSession.stages.add(new BeatSettings(14, n3_beat, 130, 60, 180));
        testSession.stages.add(new BeatSettings(n3_beat, n3_beat, 60, 60, 1620));
        testSession.stages.add(new BeatSettings(n3_beat, theta_beat, 60, 80, 120));
        testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 80, 80, 780));
        testSession.stages.add(new BeatSettings(theta_beat, 14, 80, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 1380));
        testSession.stages.add(new BeatSettings(14, rem_beat, 130, 130, 120));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 2280));
        testSession.stages.add(new BeatSettings(rem_beat, awake_beat, 130, 250, sc * 8));

        testSession.endingType = 1;
        testSession.endingTime = 10;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "A Perfect Night's Sleep";
        testSession.description = "This session guides your brain through the various stages of " + 
				                  "unconsciousness involved in a perfect night's sleep. REM to NREM oscillations " + 
				                  "decrease in depth as the night goes on, leading to a easy " + 
				                  "awakening. The session then fades to silence.";
        testSession.stages = new ArrayList();
        // The first twenty-two stages repeat "Two Full Sleep Cycles" up to its last hold,
        // totalling 13740 seconds. The further stages bring the session to exactly 28800 seconds.
        testSession.stages.add(new BeatSettings(awake_beat, rem_beat, 250, 130, rapid_fade * 60));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 540));
        testSession.stages.add(new BeatSettings(rem_beat, 14, 130, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 180));
        testSession.stages.add(new BeatSettings(14, theta_beat, 130, 80, 120));
        testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 80, 80, 480));
        testSession.stages.add(new BeatSettings(theta_beat, n3_beat, 80, 60, 120));
        testSession.stages.add(new BeatSettings(n3_beat, n3_beat, 60, 60, 1620));
        testSession.stages.add(new BeatSettings(n3_beat, 14, 60, 130, 180));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 180));
        testSession.stages.add(new BeatSettings(14, rem_beat, 130, 130, 120));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 1680));
        testSession.stages.add(new BeatSettings(rem_beat, 14, 130, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 480));
        testSession.stages.add(new BeatSettings(14, n3_beat, 130, 60, 180));
        testSession.stages.add(new BeatSettings(n3_beat, n3_beat, 60, 60, 1620));
        testSession.stages.add(new BeatSettings(n3_beat, theta_beat, 60, 80, 120));
        testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 80, 80, 780));
        testSession.stages.add(new BeatSettings(theta_beat, 14, 80, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 1380));
        testSession.stages.add(new BeatSettings(14, rem_beat, 130, 130, 120));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 2280));
        testSession.stages.add(new BeatSettings(rem_beat, 14, 130, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 480));
        testSession.stages.add(new BeatSettings(14, theta_beat, 130, 80, 120));
        testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 80, 80, 480));
        testSession.stages.add(new BeatSettings(theta_beat, 14, 80, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 1080));
        testSession.stages.add(new BeatSettings(14, rem_beat, 130, 130, 120));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 2280));
        testSession.stages.add(new BeatSettings(rem_beat, 14, 130, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 480));
        testSession.stages.add(new BeatSettings(14, theta_beat, 130, 80, 120));
        testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 80, 80, 480));
        testSession.stages.add(new BeatSettings(theta_beat, 14, 80, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 780));
        testSession.stages.add(new BeatSettings(14, rem_beat, 130, 130, 120));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 2880));
        testSession.stages.add(new BeatSettings(rem_beat, 14, 130, 130, 120));
        testSession.stages.add(new BeatSettings(14, 14, 130, 130, 1380));
        testSession.stages.add(new BeatSettings(14, rem_beat, 130, 130, 120));
        testSession.stages.add(new BeatSettings(rem_beat, rem_beat, 130, 130, 1740));
        testSession.stages.add(new BeatSettings(rem_beat, awake_beat, 130, 250, sc * 15));
        
        testSession.endingType = 1;
        testSession.endingTime = 10;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);
        
        testSession = new Session();
	    testSession.name = "Lucid Dreaming";
        testSession.description = "A 5 minute entrainment from a normal, wakeful state to a deep " + 
                "sleep, followed by an hour of sleep, with 8Hz spikes to stimulate unconscious " + 
                "lucidity, and control over your dreams. A 2 minute transition back to full " + 
                "wakefulness and a fade to silence end the session.";
        testSession.stages = new ArrayList();
        testSession.stages.add(new BeatSettings(awake_beat, n2_beat, 250, 130, priming_duration));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, priming_duration * 2));
        // Each 15-second rise to 8, 15-second fall back and 270-second hold make a 300-second
        // block. Ten blocks plus the 600-second hold make 3600 seconds; adding the 300-second
        // lead-in and the final 120-second rise gives 4020 seconds in all.
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, 8, 130, 130, 15));
        testSession.stages.add(new BeatSettings(8, n2_beat, 130, 130, 15));
        testSession.stages.add(new BeatSettings(n2_beat, n2_beat, 130, 130, 270));
        testSession.stages.add(new BeatSettings(n2_beat, awake_beat, 130, 250, sc));

        testSession.endingType = 1;
        testSession.endingTime = 10;
        testSession.example = true;
        testSession.category = category_sleep;
        sessionList.add(testSession);
	    
	    
		// ALERTNESS PRESETS
	    testSession = new Session();
	    testSession.name = "Relaxation to Concentration";
	    testSession.description = "A 10 minute entrainment from an idle, relaxed state to intense " +
				                  "concentration and focus. The concentration state is then held until " +
				                  "the session is stopped.";
	    testSession.stages = new ArrayList();
	    // A single stage, with the beat going from 8 to focused_beat, 25, over 600 seconds.
	    testSession.stages.add(new BeatSettings(8, focused_beat, 150, 200, session_short));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_concentration;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "Hyperactivity to Concentration";
	    testSession.description = "A 10 minute entrainment from a hyperactive, unfocused state to " +
				                  "intense concentration and focus. The concentration state is then held " +
				                  "until the session is stopped.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(60, focused_beat, 300, 150, session_short));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_concentration;
	    sessionList.add(testSession);

        testSession = new Session();
        testSession.name = "20 Minutes of Learning";
        testSession.description = "A 5 minute entrainment from an unfocused state to a focused, " +
		                          "knowledge-retentive state. This state is held for 20 minutes, then " +
		                          "a 5 minute entrainment brings the listener back to a relaxed, " +
		                          "resting state, at which point the session fades to silence.";
        testSession.stages = new ArrayList();
        // 300 + 1200 + 300 = 1800 seconds, with the hold in the middle stage.
        testSession.stages.add(new BeatSettings(8, 15, 150, 200, priming_duration));
        testSession.stages.add(new BeatSettings(15, 15, 200, 200, 60 * 20));
        testSession.stages.add(new BeatSettings(15, 8, 200, 150, priming_duration));
        testSession.endingType = 1;
        testSession.endingTime = 10;
        testSession.example = true;
        testSession.category = category_concentration;
        sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "30 Minutes of Learning";
        testSession.description = "A 5 minute entrainment from an unfocused state to a focused, " + 
                "knowledge-retentive state. This state is held for 30 minutes, then a 5 " + 
                "minute entrainment brings the listener back to a relaxed, resting state, " + 
                "at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(8, 15, 150, 200, priming_duration));
    	testSession.stages.add(new BeatSettings(15, 15, 200, 200, session_long));
    	testSession.stages.add(new BeatSettings(15, 8, 200, 150, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_concentration;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "45 Minutes of Learning";
        testSession.description = "A 5 minute entrainment from an unfocused state to a focused, " + 
                "knowledge-retentive state. This state is held for 45 minutes, then a 5 " + 
                "minute entrainment brings the listener back to a relaxed, resting state, " + 
                "at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(8, 15, 150, 200, priming_duration));
    	testSession.stages.add(new BeatSettings(15, 15, 200, 200, 60 * 45));
    	testSession.stages.add(new BeatSettings(15, 8, 200, 150, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_concentration;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "An Hour of Learning";
        testSession.description = "A 5 minute entrainment from an unfocused state to a focused, " + 
                "knowledge-retentive state. This state is held for an hour, then a 5 " + 
                "minute entrainment brings the listener back to a relaxed, resting state, " + 
                "at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(8, 15, 150, 200, priming_duration));
    	testSession.stages.add(new BeatSettings(15, 15, 200, 200, 60 * 60));
    	testSession.stages.add(new BeatSettings(15, 8, 200, 150, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_concentration;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "20 Minutes of Problem-Solving";
        testSession.description = "A 5 minute entrainment from an unfocused state to an intensely " + 
                "cognitive, problem-solving state. This state is held for 20 minutes, then a 5 " + 
                "minute entrainment brings the listener back to a relaxed, resting state, " + 
                "at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(8, 30, 150, 250, priming_duration));
    	testSession.stages.add(new BeatSettings(30, 30, 250, 250, 60 * 20));
    	testSession.stages.add(new BeatSettings(30, 8, 250, 150, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_concentration;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "30 Minutes of Problem-Solving";
        testSession.description = "A 5 minute entrainment from an unfocused state to an intensely " + 
                "cognitive, problem-solving state. This state is held for 30 minutes, then a 5 " + 
                "minute entrainment brings the listener back to a relaxed, resting state, " + 
                "at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(8, 30, 150, 250, priming_duration));
    	testSession.stages.add(new BeatSettings(30, 30, 250, 250, session_long));
    	testSession.stages.add(new BeatSettings(30, 8, 250, 150, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_concentration;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "45 Minutes of Problem-Solving";
        testSession.description = "A 5 minute entrainment from an unfocused state to an intensely " + 
                "cognitive, problem-solving state. This state is held for 45 minutes, then a 5 " + 
                "minute entrainment brings the listener back to a relaxed, resting state, " + 
                "at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(8, 30, 150, 250, priming_duration));
    	testSession.stages.add(new BeatSettings(30, 30, 250, 250, 60 * 45));
    	testSession.stages.add(new BeatSettings(30, 8, 250, 150, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_concentration;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "An Hour of Problem-Solving";
        testSession.description = "A 5 minute entrainment from an unfocused state to an intensely " + 
                "cognitive, problem-solving state. This state is held for an hour, then a 5 " + 
                "minute entrainment brings the listener back to a relaxed, resting state, " + 
                "at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(8, 30, 150, 250, priming_duration));
    	// session_long * 2 = 3600 seconds for the hour-long hold.
    	testSession.stages.add(new BeatSettings(30, 30, 250, 250, session_long * 2));
    	testSession.stages.add(new BeatSettings(30, 8, 250, 150, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_concentration;
    	sessionList.add(testSession);
	    
	    
		// HYPNOTHERAPY PRESETS
	    testSession = new Session();
	    testSession.name = "5 Minute Hypnotic Induction";
	    testSession.description = "A quick, 5 minute entrainment to theta waves, to aid hypnotic " +
				                  "induction. This state is maintained until the session is ended.";
	    testSession.stages = new ArrayList();
	    // short_hypnosis is 300 seconds, the same value as priming_duration.
	    testSession.stages.add(new BeatSettings(awake_beat, theta_beat, 250, 130, short_hypnosis));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_meditation;
	    sessionList.add(testSession);

	    testSession = new Session();
	    testSession.name = "10 Minute Hypnotic Induction";
	    testSession.description = "A 10 minute entrainment to theta waves, to aid hypnotic " +
				                  "induction. This state is maintained until the session is ended.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(awake_beat, theta_beat, 250, 130, session_short));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_meditation;
	    sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "15 Minute Hypnotic Induction";
        testSession.description = "A longer, 15 minute entrainment to theta waves, to aid hypnotic " + 
                "induction. This state is maintained until the session is ended.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(awake_beat, theta_beat, 250, 130, session_shorter));
    	testSession.endingType = 0;
    	testSession.example = true;
    	testSession.category = category_meditation;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "30 Minute Hypnotic Session";
        testSession.description = "A 10 minute entrainment to theta waves, to aid hypnotic " + 
                "induction, followed by 30 minutes of constant theta waves, before a 5 minute " + 
                "return to normal consciousness, at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(awake_beat, theta_beat, 250, 130, session_short));
    	// 600 + 1800 + 300 = 2700 seconds in all.
    	testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 130, 130, session_long));
    	testSession.stages.add(new BeatSettings(theta_beat, awake_beat, 130, 250, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_meditation;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "45 Minute Hypnotic Session";
        testSession.description = "A 10 minute entrainment to theta waves, to aid hypnotic " + 
                "induction, followed by 45 minutes of constant theta waves, before a 5 minute " + 
                "return to normal consciousness, at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(awake_beat, theta_beat, 250, 130, session_short));
    	testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 130, 130, 60 * 45));
    	testSession.stages.add(new BeatSettings(theta_beat, awake_beat, 130, 250, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_meditation;
    	sessionList.add(testSession);

        testSession = new Session();
	    testSession.name = "1 Hour Hypnotic Session";
        testSession.description = "A 10 minute entrainment to theta waves, to aid hypnotic " + 
                "induction, followed by 60 minutes of constant theta waves, before a 5 minute " + 
                "return to normal consciousness, at which point the session fades to silence.";
    	testSession.stages = new ArrayList();
    	testSession.stages.add(new BeatSettings(awake_beat, theta_beat, 250, 130, session_short));
    	testSession.stages.add(new BeatSettings(theta_beat, theta_beat, 130, 130, session_long * 2));
    	testSession.stages.add(new BeatSettings(theta_beat, awake_beat, 130, 250, priming_duration));
    	testSession.endingType = 1;
    	testSession.endingTime = 10;
    	testSession.example = true;
    	testSession.category = category_meditation;
    	sessionList.add(testSession);
	
        
    	// General Presets
	    testSession = new Session();
	    testSession.name = "Energy Stimulation";
	    testSession.description = "A 15 minute entrainment to Gamma waves, to give a caffeine-like " + 
				                  "energy boost. Gamma waves are maintained until the session is ended.";
	    testSession.stages = new ArrayList();
	    // The end beat is rem_beat * 7 = 70, and the carrier rises from 250 to 400.
	    testSession.stages.add(new BeatSettings(awake_beat, rem_beat * 7, 250, 400, session_shorter));
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_general;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "Total Relaxation";
	    testSession.description = "A 15 minute entrainment from an anxious state (30Hz dominant " + 
                "frequency, middle-high beta waves) to a thoroughly relaxed 8Hz. This is at the low " + 
                "end of the Alpha band, so do not use if alertness is required. The session will " +
                "continue at this frequency until stopped.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(30, 8, 300, 100, session_shorter));
        testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_general;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "Wakeful Relaxation";
	    testSession.description = "A 15 minute entrainment from an anxious state (30Hz dominant " + 
                "frequency, middle-high beta waves) to a relaxed but alert 13Hz. The session will " +
                "continue at this frequency until stopped.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(30, 13, 300, 150, session_shorter));
        testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_general;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "Reset to Relaxed";
	    testSession.description = "Take 20 minutes to stop, relax and refresh, before continuing " +
	            "with your day. Brownian noise blocks out any distractions, while a 15 minute " +
	            "entrainment takes you from an anxious state (30Hz dominant frequency, middle-high " +
	            "beta waves) to a thoroughly relaxed  8Hz, followed by a 5-minute return to full " +
	            "wakefulness. This session will end by fading to silence.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(30, 8, 300, 100, session_shorter));
	    testSession.stages.add(new BeatSettings(8, 14, 100, 200, priming_duration));
	    // Only a few of the general presets set ambience; all the others keep 0.
	    testSession.ambience = 3;
	    testSession.endingType = 1;
	    testSession.endingTime = 10;
	    testSession.example = true;
	    testSession.category = category_general;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "Motivation";
	    testSession.description = "Struggling to get going? This session will take you from a " +
	            "lethargic 10Hz to a high energy 70Hz over 15 minutes, before bringing you back " +
	            "down to a focused 20Hz, ready to work. White noise blocks out any distractions. " +
	            "The session will continue indefinitely until stopped.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(10, 70, 50, 300, session_shorter));
	    testSession.stages.add(new BeatSettings(70, 20, 300, 150, priming_duration));
	    testSession.ambience = 1;
	    testSession.endingType = 0;
	    testSession.example = true;
	    testSession.category = category_general;
	    sessionList.add(testSession);
	    
	    testSession = new Session();
	    testSession.name = "Confidence";
	    testSession.description = "Confidence is relaxed comfort in your own skin, combined with " +
	    		"alertness. This session slowly relaxes you over 15 minutes, before slightly " +
	    		"raising your alertness. Ideal for first dates and job interviews.";
	    testSession.stages = new ArrayList();
	    testSession.stages.add(new BeatSettings(40, 10, 300, 100, session_shorter));
	    testSession.stages.add(new BeatSettings(10, 14, 100, 75, priming_duration));
	    testSession.ambience = 2;
	    testSession.endingType = 1;
	    testSession.endingTime = 10;
	    testSession.example = true;
	    testSession.category = category_general;
	    sessionList.add(testSession);
	    
	    // sessionList is a raw ArrayList, so the cast is needed. A zero-length typed array lets
	    // toArray allocate a Session[] of the right size.
	    Session[] sessions = (Session[]) sessionList.toArray(new Session[0]);
	    
	    return sessions;
    }
    
    
    
    
    
    /**
     * @brief Gets a BeatSettings representation of the ending stage of this session, based on ending
     *        type and the last of the existing stages.
     * @return A BeatSettings object, representing the ending BeatSettings of this session.
     */
    private BeatSettings endingStage()
    {
        // Cases 0 to 2 replace this placeholder. For any other endingType the placeholder itself
        // is returned, still marked as ending.
        BeatSettings currentStage = new BeatSettings();
	    // Requires at least one stage; with an empty list get(-1) throws
	    // IndexOutOfBoundsException.
	    BeatSettings lastStage = stages.get(stages.size() - 1);
        // Start and end values both come from the last stage's end values, so the ending holds
        // them steady. For example, a last stage ending at beat 5 and carrier 130 gives an ending
        // that stays at beat 5 and carrier 130.
        double carrierFrequency = lastStage.getEndCarrier();
	    double beatFrequency = lastStage.getEndFrequency();
        switch(endingType)
        {
            case 0:
            {
                // Types 0 and 2 build the same zero-length stage.
                currentStage = new BeatSettings(beatFrequency, beatFrequency, carrierFrequency,
                		                        carrierFrequency, 0);
                break;
            }
            case 1:
            {
                // Type 1 uses the seven-argument constructor, with endingTime in the fifth slot,
                // where the five-argument form takes the length.
                currentStage = new BeatSettings(beatFrequency, beatFrequency, carrierFrequency,
                		                        carrierFrequency, endingTime, 100, 0);
                break;
            }
            case 2:
            {
                currentStage = new BeatSettings(beatFrequency, beatFrequency, carrierFrequency, 
                		                        carrierFrequency, 0);
                break;
            }
            default: break;
        }

        // hasEndingStage and removeEndingStage search for this flag, which is how the appended
        // stage is told apart from the others.
        currentStage.isEnding = true;

        return currentStage;
    }
    
    
    
    /**
     * @brief Accepts an instant in time in this session, and returns the stage that contains that 
     * instant.
     * @param point An instant in time within this session.
     * @return An integer representing the stage that contains the provided instant.
     */
    public int stageIndexAt(int point)
    {
    	
    	// Any point at or past the total length gives stages.size(), one past the last index. For
    	// example, with durations 60 and 120, stageTimes is [0, 60, 180, 180]: point 0 first meets
    	// 60 at i = 1 and returns 0, point 70 first meets 180 at i = 2 and returns 1, and point
    	// 180 returns 2.
    	int stageWithInstant = -1;
    	
    	// getTotalLength runs before anything else, so the stage list must be non-null here.
    	if(point >= getTotalLength())
    		stageWithInstant = stages.size();
    	else
    	{
    		
    		int lastStageIndex = stages.size() - 1;
    		// The local array is the cached field returned by getStageTimes, not a copy built for
    		// this call.
    		int[] stageTimes = getStageTimes();
    		
    		// stageTimes is null only when there are no stages, and then -1 is returned.
    		if(stageTimes != null)
    		{

    			// A negative point makes stageTimes[0], which is 0, the first larger entry, so the
    			// result is -1.
    			for(int i = 0; i < stageTimes.length; i++)
    				if(stageTimes[i] > point)
    				{
    					stageWithInstant = i - 1;
    					return stageWithInstant;
    				}
    			
    			// Fallback for when no boundary is larger than point: the last stage index.
    			stageWithInstant = lastStageIndex;
    		}
    	}
    	
    	
    	return stageWithInstant;
    }
    
    
    
    public String getName()
    {
        return name;
    }
    
    
    /**
     * @brief Compares this session to another to see if they have the same name, description, 
     *        ending, ambience and stages. Ending stages are ignored.
     * @param otherSession The session to compare against.
     * @return The comparison; true if they're the same, false otherwise.
     */
    public boolean isSameAs(Session otherSession)
    {
    	// name and description are compared ignoring case, then endingType, endingTime and
    	// ambience. Category, example and lastModified are not compared, and the stages are
    	// checked only when all of these match.
    	boolean isSame = false;
    	
    	// otherSession, its name and its description must be non-null, or this throws
    	// NullPointerException. isSavedIn catches that and answers false when the saved file
    	// cannot be read.
    	if(otherSession.name.equalsIgnoreCase(name) && otherSession.description.equalsIgnoreCase(description) && 
    			otherSession.endingType == endingType && otherSession.endingTime == endingTime && 
    			otherSession.ambience == ambience)
    	{
    		isSame = true;
    		
    		// Both sessions' stage lists are changed while this runs: ending stages are taken out
    		// for the comparison and put back afterwards. Neither session should be used elsewhere
    		// during the call.
    		boolean thisHasEnding = hasEndingStage();
    		if(thisHasEnding)
    			removeEndingStage();
    		
    		boolean otherHasEnding = otherSession.hasEndingStage();
    		if(otherHasEnding)
    			otherSession.removeEndingStage();

    		// The stage lists must have the same length and match pairwise, in order, under
    		// BeatSettings.matches. The loop does not stop at the first mismatch.
    		if(otherSession.stages.size() != stages.size())
    			isSame = false;
    		else
    			for(int i = 0; i < stages.size(); i++)
    				if(!otherSession.stages.get(i).matches(stages.get(i)))
    					isSame = false;

    		// The ending stage is rebuilt by endingStage from the current last stage and appended
    		// at the end, whatever position the removed one had.
    		if(thisHasEnding)
    			addEndingStage();

    		if(otherHasEnding)
    			otherSession.addEndingStage();
    	}
    	
    	return isSame;
    }
    
    
    
    public int compareByName(Session session)
    {
    	// String.compareTo compares by UTF-16 code units with case, so "Zen" sorts before "alpha".
    	// isSameAs, by contrast, treats names that differ only in case as equal.
    	return name.compareTo(session.name);
    }
    
    
    
    
    public String getDescription()
    {
    	return description;
    }

    
    @Override
    public int compareTo(Object s)
    {
        // The cast throws ClassCastException for anything that is not a Session. Arrays.sort in
        // loadSessions orders sessions through this method.
        return compareByName((Session)s);
    }
    
    
    /**
     * @brief Works out the length of time of all the stages in this session.
     * @return The total length of the stages of this session, as a formatted string.
     */
    public String getLengthString()
    {
    	int sum = 0;
    	
    	// Unlike getTotalLength, this accepts a null or empty stage list and formats a length of
    	// 0.
    	if(stages == null || stages.size() == 0)
    		sum = 0;
    	else
    		for(int i = 0; i < stages.size(); i++)
    		  sum = sum + stages.get(i).duration;
        
    	return TimeFormatter.format(sum, true);
    }



	/**
	 * @brief Get the sum of the durations of the stages contained in this session.
	 * @return The session length, in seconds.
	 */
	public int getTotalLength() 
	{
		// A plain int sum of the stage durations, including any ending stage in the list; for "A
		// Perfect Night's Sleep" it is 28800. stages must not be null.
		int sum = 0;
		
		for(int i = 0; i < stages.size(); i++)
		{
			BeatSettings stage = stages.get(i);
			sum = sum + stage.duration;
		}
		
		return sum;
	}


	

	
	/**
	 * @brief Deletes the session with the name of this object from the directory provided.
	 * @param dir Path of the directory from which to delete the object.
	 */
	public void deleteSession(String dir) 
	{
		// Builds dir/name.ses with no subdirectory step, so dir must be the directory that
		// actually holds the file. File.delete returns false rather than throwing when nothing is
		// there, and that result is dropped.
		String sessionPath = dir + "/" + name + ".ses";
		File sessionFile = new File(sessionPath);
		if(verbose)
			Log.d("BBB", "Attempting to delete a session called \"" + name + "\" to \"" + 
	                  sessionFile.getPath() + "\".");
		sessionFile.delete();
	}
	

	public ArrayList<BeatSettings> getStages()
	{
		return stages;
	}
	
	
	/**
	 * @brief Check if a session with this object's name exists in the given directory.
	 * @param dir Name of the directory to search.
	 * @return True if a session with this object's name is found in the given directory, false 
	 *         otherwise.
	 */
	public boolean existsInDirectory(String dir)
	{
		boolean found = false;
		// Only the direct entries of dir that SesFilenameFilter accepts are checked, so the
		// example subdirectory is not searched. Names are matched ignoring case.
		File[] files = new File(dir).listFiles(new SesFilenameFilter());
		
		for(int i = 0; i < files.length; i++)
			if(files[i].getName().equalsIgnoreCase(this.name + ".ses"))
			{
				found = true;
				break;
			}
		
		return found;
	}



	public boolean isSavedIn(String filesDir)
	{
		boolean saved = false;
		
		try
		{
			// Uses the same example/ path rule as saveSessionIfChanged.
			String exampleDir = example ? "example/" : "";
			String sessionFilePath = filesDir + "/" + exampleDir + name + ".ses";
			// readSession gives null for a missing or invalid file. isSameAs then throws on it,
			// and the catch below turns that into false.
			Session savedSession = Session.readSession(new File(sessionFilePath));
			// This relies on isSameAs, so a stored copy that differs only in category or example
			// still counts as saved.
			if(isSameAs(savedSession))
				saved = true;
		} 
		catch (Exception e){}
		return saved;
	}

	
	/**
	 * @brief Creates and returns an array of times (in seconds) at the change between 
	 *        BeatSettings stages, assuming that they run sequentially. The array begins at 0, 
	 *        holds the cumulative end time of each stage, and finishes with the total length 
	 *        of the session. The array is cached after the first call.
	 * @return The array of stage times, or null if this session has no stages.
	 */
	public int[] getStageTimes()
	{
		int[] stageTimesArray;
		// Returns the array built on an earlier call without reading stages again.
		if(stageTimes != null)
		{
			stageTimesArray = stageTimes;
		}
		else if(stages == null || stages.size() == 0)
			stageTimesArray = null;
		else
		{
			// Two more slots than there are stages: a leading 0 and a trailing total. For example,
			// durations 300, 600 and 120 give [0, 300, 900, 1020, 1020].
			stageTimes = new int[stages.size() + 2];
			stageTimes[0] = 0;
		
			for(int i = 0; i < stages.size(); i++)
				stageTimes[i + 1] = stages.get(i).duration + stageTimes[i];
		
			// getTotalLength sums the same durations, so the last slot repeats the final
			// cumulative time. stageIndexAt scans the whole array, including this slot.
			stageTimes[stageTimes.length - 1] = getTotalLength();
			
			if(verbose)
				Log.d("BBB", "Session stage times: " + ArrayFormatter.format(stageTimes));
			
			stageTimesArray = stageTimes;
		}
		
		return stageTimesArray;
		
	}
	
	public void addEndingStage()
	{
		// Appends without checking hasEndingStage, so calling this twice leaves two ending stages.
		// stages must not be empty.
		stages.add(endingStage());
	}
	
	public boolean hasEndingStage()
	{
		boolean containsEndingStage = false;
		// Scans the whole list instead of only the last element, so an ending stage anywhere in
		// the list counts.
		for(int i = 0; i < stages.size(); i++)
			if(stages.get(i).isEnding)
				containsEndingStage = true;
		return containsEndingStage;
	}
	
	public void removeEndingStage()
	{
		// Removes only the first stage marked as ending and then returns. A list with no ending
		// stage is left unchanged.
		for(int i = 0; i < stages.size(); i++)
			if(stages.get(i).isEnding)
			{
				stages.remove(i);
				return;
			}
	}
	
	
	/**
	 * @brief Produces a human-readable summary of the stages of this session.
	 * @return A string describing the stages of this session.
	 */
	public String describeStages()
	{
		String result;
		
		// For example, one stage gives "A.", two give "A, and B." and three give "A, B, and C.",
		// where each letter stands for that stage's toString.
		if(stages.size() < 1)
			result = "An empty session.";
		else
		{
			result = stages.get(0).toString();
			
			if(stages.size() > 1)
			{

				// The loop covers only the middle stages; the last stage is added after ", and ".
				for(int i = 1; i < stages.size() - 1; i++)
					result = result + ", " + stages.get(i).toString();

				result = result + ", and " + stages.get(stages.size() - 1).toString();
			}
			
			result = result + ".";
		}
		
		return result;
	}

	
	
	@Override
	public String toString()
	{
		// The length comes from getLengthString, which formats the summed stage durations.
		return "Session name: " + "\"" + name + "\"" + ", Stages: " + stages.size() + ", Length: " + 
                getLengthString();
	}
}
