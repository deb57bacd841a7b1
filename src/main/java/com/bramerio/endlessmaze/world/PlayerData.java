/*
 * Keeps a player's progress statistics for each difficulty plus two on/off settings, backed by an
 * SQLite database and SharedPreferences. The constructor loads the settings and the three
 * difficulty records into memory. Getters read those cached copies, while setters change a cached
 * record and at once write the whole record back through the nested PlayerDB helper. Each record
 * or settings write then notifies the registered listeners in the order they registered. PlayerDB
 * also stores a purchase token with a device ID, and a saved maze kept as one header row plus one
 * row per long value; its query and update methods each open and close the database themselves.
 */
package com.bramerio.endlessmaze.world;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bramerio.endlessmaze.scenes.MazeScene;

import java.util.ArrayList;

/**
 * Facade over the player's persisted state; all progress access goes through the three cached
 * PlayerDataObj records, so callers never touch the database directly.
 */
public class PlayerData {
	/**
	 * SharedPreferences keys for the two settings; renaming them would leave values already stored
	 * under the old keys unread.
	 */
	private static final String KEY_PLAY_MUSIC = "playMusic";
	private static final String KEY_REMEMBER_SELECTED_LEVEL = "rememberSelectedLevel";

    /**
     * Aliases of PlayerDB's difficulty values, so the keys callers pass into the switch statements
     * match the values stored in the difficulty column.
     */
    public static final int EASY = PlayerDB.DIFF_EASY;
    public static final int NORMAL = PlayerDB.DIFF_NORMAL;
    public static final int HARD = PlayerDB.DIFF_HARD;

    /**
     * Gates every getter and setter: until loadData has run with a database present, getters
     * return 0 and setters change and save nothing.
     */
    private boolean isLoaded = false;

    /**
     * The pref values read in loadData replace these initial values whenever mPrefs is non-null.
     */
    private boolean mRememberSelectedLevel = true;
	private boolean mPlayMusic = true;

	/**
	 * One cached record per difficulty, loaded once in loadData; setters mutate these objects in
	 * place and then persist them, so memory and database stay in step.
	 */
	private PlayerDataObj dataEasy;
	private PlayerDataObj dataNormal;
	private PlayerDataObj dataHard;
	/**
	 * May be null; loadData and savePrefData both check for that before use.
	 */
	private SharedPreferences mPrefs;

	/**
	 * Created lazily on the first registration, so null simply means nobody has registered.
	 */
	private ArrayList<IPlayerDataChangedListener> mListener;
	
	private PlayerDB mDB;

	/**
	 * loadData runs here on the calling thread; on the very first run getReadableDatabase makes
	 * SQLiteOpenHelper call onCreate, which builds and seeds the tables before the three records
	 * are read.
	 */
	public PlayerData (SharedPreferences pPrefs, Context pContext) {
		mPrefs = pPrefs;
		mDB = new PlayerDB(pContext);
		loadData();
	}

    /**
     * Returns 0 before loading or for a difficulty other than EASY, NORMAL or HARD, since no
     * switch case matches and rv keeps its initial value.
     */
    public int getFinishedLevel(int pDifficulty){
        int rv = 0;
        if(isLoaded){
			switch (pDifficulty){
				case EASY:
					rv = dataEasy.FinishedMaxLevel;
					break;
				case NORMAL:
					rv = dataNormal.FinishedMaxLevel;
					break;
				case HARD:
					rv = dataHard.FinishedMaxLevel;
					break;
			}
		}
        return rv;
    }

	/**
	 * Same lookup and fallbacks as getFinishedLevel: 0 when not loaded or when the difficulty is
	 * unknown.
	 */
	public int getLastSelectedLevel(int pDifficulty){
		int rv = 0;
		if(isLoaded){
			switch (pDifficulty){
				case EASY:
					rv = dataEasy.LastSelectedLevel;
					break;
				case NORMAL:
					rv = dataNormal.LastSelectedLevel;
					break;
				case HARD:
					rv = dataHard.LastSelectedLevel;
					break;
			}
		}
		return rv;
	}

	public int getPlayedLevel(int pDifficulty){
		int rv = 0;
		if(isLoaded){
			switch (pDifficulty){
				case EASY:
					rv = dataEasy.PlayedLevelCount;
					break;
				case NORMAL:
					rv = dataNormal.PlayedLevelCount;
					break;
				case HARD:
					rv = dataHard.PlayedLevelCount;
					break;
			}
		}
		return rv;
	}

	public int getPerfectLevelCount(int pDifficulty){
		int rv = 0;
		if(isLoaded){
			switch (pDifficulty){
				case EASY:
					rv = dataEasy.PerfectLevelCount;
					break;
				case NORMAL:
					rv = dataNormal.PerfectLevelCount;
					break;
				case HARD:
					rv = dataHard.PerfectLevelCount;
					break;
			}
		}
		return rv;
	}

	public int getPerfectLevelRowMax(int pDifficulty){
		int rv = 0;
		if(isLoaded){
			switch (pDifficulty){
				case EASY:
					rv = dataEasy.PerfectLevelRowMax;
					break;
				case NORMAL:
					rv = dataNormal.PerfectLevelRowMax;
					break;
				case HARD:
					rv = dataHard.PerfectLevelRowMax;
					break;
			}
		}
		return rv;
	}

	/**
	 * The total is kept as a long because setTimeSpentOnLevel and setLevelData keep adding elapsed
	 * milliseconds to it.
	 */
	public long getTimeSpentOnLevel(int pDifficulty){
		long rv = 0;
		if(isLoaded){
			switch (pDifficulty){
				case EASY:
					rv = dataEasy.TimeSpent;
					break;
				case NORMAL:
					rv = dataNormal.TimeSpent;
					break;
				case HARD:
					rv = dataHard.TimeSpent;
					break;
			}
		}
		return rv;
	}

	public long getWalkedDistance(int pDifficulty){
		long rv = 0;
		if(isLoaded){
			switch (pDifficulty){
				case EASY:
					rv = dataEasy.WalkedDistance;
					break;
				case NORMAL:
					rv = dataNormal.WalkedDistance;
					break;
				case HARD:
					rv = dataHard.WalkedDistance;
					break;
			}
		}
		return rv;
	}

	//***** Pref Data
	
	public boolean getRememberSelectedLevel () {
		// Holds either the value read in loadData or the last value passed to setRememberLevel.
		return mRememberSelectedLevel;
	}

	public boolean getPlayMusic () {
		return mPlayMusic;
	}

    //***** DB Data

	public UserDataObj getUserData(){
		// Reads the user row from the database on each call rather than caching it; returns null
		// when there is no helper.
		if(mDB == null)
			return null;
		return mDB.getUserData();
	}

	/**
	 * Stores the token and device ID via setPurchased; unlike the progress setters, this notifies
	 * no listeners.
	 */
	public void setUserData(String pToken, String pDeviceID){
		if(mDB != null)
			mDB.setPurchased(pToken, pDeviceID);
	}

    public int setFinishedLevel(int pDifficulty, int plvl){
        int rv = 0;
        if(isLoaded){
			// Starting from dataEasy means an unknown difficulty updates and saves the Easy
			// record.
			PlayerDataObj tData = dataEasy;
			switch (pDifficulty){
				case EASY:
					tData = dataEasy;
					break;
				case NORMAL:
					tData = dataNormal;
					break;
				case HARD:
					tData = dataHard;
					break;
			}
			// Keeps the highest level finished: with 5 stored, plvl 3 leaves 5, while plvl 8
			// stores 8.
			tData.FinishedMaxLevel = (plvl <= tData.FinishedMaxLevel) ? tData.FinishedMaxLevel : plvl;
			saveData(tData);
			rv = tData.FinishedMaxLevel;
		}
        return rv;
    }

	public int setLastSelectedLevel(int pDifficulty, int plvl){
		int rv = 0;
		if(isLoaded){
			PlayerDataObj tData = dataEasy;
			switch (pDifficulty){
				case EASY:
					tData = dataEasy;
					break;
				case NORMAL:
					tData = dataNormal;
					break;
				case HARD:
					tData = dataHard;
					break;
			}
			// Overwritten as given, with no comparison to FinishedMaxLevel.
			tData.LastSelectedLevel = plvl;
			saveData(tData);
			rv = tData.LastSelectedLevel;
		}
		return rv;
	}

	public int setPlayedLevel(int pDifficulty){
		int rv = 0;
		if(isLoaded){
			PlayerDataObj tData = dataEasy;
			switch (pDifficulty){
				case EASY:
					tData = dataEasy;
					break;
				case NORMAL:
					tData = dataNormal;
					break;
				case HARD:
					tData = dataHard;
					break;
			}
			// Adds one per call; the new count is saved and returned.
			tData.PlayedLevelCount++;
			saveData(tData);
			rv = tData.PlayedLevelCount;
		}
		return rv;
	}

	public int setPerfectLevelCount(int pDifficulty){
		int rv = 0;
		if(isLoaded){
			PlayerDataObj tData = dataEasy;
			switch (pDifficulty){
				case EASY:
					tData = dataEasy;
					break;
				case NORMAL:
					tData = dataNormal;
					break;
				case HARD:
					tData = dataHard;
					break;
			}
			// Raises the total and the current streak together; the streak drops back to zero only
			// through resetPerfectLevelRow or a non-perfect win in setLevelData.
			tData.PerfectLevelCount++;
			tData.PerfectLevelRow++;
			saveData(tData);
			rv = tData.PerfectLevelCount;
		}
		return rv;
	}

	public void resetPerfectLevelRow(int pDifficulty){
		if(isLoaded){
			PlayerDataObj tData = dataEasy;
			switch (pDifficulty){
				case EASY:
					tData = dataEasy;
					break;
				case NORMAL:
					tData = dataNormal;
					break;
				case HARD:
					tData = dataHard;
					break;
			}
			tData.PerfectLevelRow = 0;
			saveData(tData);
		}
	}

	public long setTimeSpentOnLevel(int pDifficulty, long pAddMilliSeconds){
		long rv = 0;
		if(isLoaded){
			PlayerDataObj tData = dataEasy;
			switch (pDifficulty){
				case EASY:
					tData = dataEasy;
					break;
				case NORMAL:
					tData = dataNormal;
					break;
				case HARD:
					tData = dataHard;
					break;
			}
			// Adds the delta to the running total and returns that total, not the delta.
			tData.TimeSpent += pAddMilliSeconds;
			saveData(tData);
			rv = tData.TimeSpent;
		}
		return rv;
	}

	public long setWalkedDistance(int pDifficulty, long pAddMeter){
		long rv = 0;
		if(isLoaded){
			PlayerDataObj tData = dataEasy;
			switch (pDifficulty){
				case EASY:
					tData = dataEasy;
					break;
				case NORMAL:
					tData = dataNormal;
					break;
				case HARD:
					tData = dataHard;
					break;
			}
			// Same accumulate-and-return pattern as setTimeSpentOnLevel, for the distance total.
			tData.WalkedDistance += pAddMeter;
			saveData(tData);
			rv = tData.WalkedDistance;
		}
		return rv;
	}

	public void setLevelData(MazeScene.MazeDataObj mazeData){
		// Unpacks a finished maze's result into the field-by-field overload.
		setLevelData(mazeData.Difficulty, mazeData.Level, mazeData.IsWon, mazeData.IsPerfect, mazeData.TimeSpent, mazeData.WalkedDistance);
	}

	/**
	 * Applies a whole level result with a single database write and a single round of listener
	 * calls, instead of one per statistic as the separate setters would cause.
	 */
	public void setLevelData(int pDifficulty, int plvl, boolean isWon, boolean isPerfect, long pAddMilliSeconds, long pAddMeter){
		if(isLoaded){
			PlayerDataObj tData = dataEasy;
			switch (pDifficulty){
				case EASY:
					tData = dataEasy;
					break;
				case NORMAL:
					tData = dataNormal;
					break;
				case HARD:
					tData = dataHard;
					break;
			}
			// A lost level changes no level or perfect counters; only the time and distance below
			// are still added.
			if(isWon){
				tData.FinishedMaxLevel = (plvl <= tData.FinishedMaxLevel) ? tData.FinishedMaxLevel : plvl;
				tData.PlayedLevelCount++;

				// Streak trace: Row 2 and RowMax 3, then a perfect win gives Row 3 with RowMax 3;
				// another gives Row 4 and RowMax 4; a non-perfect win then sets Row to 0 and keeps
				// RowMax 4.
				if(isPerfect) {
					tData.PerfectLevelCount++;
					tData.PerfectLevelRow++;
					if(tData.PerfectLevelRow > tData.PerfectLevelRowMax)
						tData.PerfectLevelRowMax = tData.PerfectLevelRow;
				}
				else{
					tData.PerfectLevelRow = 0;
				}
			}
			tData.TimeSpent += pAddMilliSeconds;
			tData.WalkedDistance += pAddMeter;
			saveData(tData);
		}
	}

	public void saveMaze(MazeScene.MazeDataObj mazeData){
		// Replaces PLAYER1's stored maze through setSavedMaze; listeners are not notified.
		if(mDB != null)
			mDB.setSavedMaze(PlayerDB.PLAYER1, mazeData.Maze);
	}

	//***** Player Data

	public boolean setRememberLevel(boolean pRemember){
		// Before loading, the value is ignored and false is returned, so a false result does not
		// show which case happened.
		if(!isLoaded)
			return false;
		mRememberSelectedLevel = pRemember;
		savePrefData();
		return mRememberSelectedLevel;
	}

	public boolean setPlayMusic(boolean pPlayMusic){
		// Same guard as setRememberLevel; once loaded, the value is stored, saved to prefs and
		// echoed back.
		if(!isLoaded)
			return false;
		mPlayMusic = pPlayMusic;
		savePrefData();
		return mPlayMusic;
	}

	//***** [DB] Data handling

	public void loadData (){
		if(mPrefs != null){
			mPlayMusic = mPrefs.getBoolean(KEY_PLAY_MUSIC, true);
			// An absent key yields false here, whatever the field's initial value was.
			mRememberSelectedLevel = mPrefs.getBoolean(KEY_REMEMBER_SELECTED_LEVEL, false);
		}

		// isLoaded becomes true only here, and only after all three records have been read.
		if(mDB != null) {
			dataEasy = mDB.getPlayerData(PlayerDB.PLAYER1, PlayerDB.DIFF_EASY);
			dataNormal = mDB.getPlayerData(PlayerDB.PLAYER1, PlayerDB.DIFF_NORMAL);
			dataHard = mDB.getPlayerData(PlayerDB.PLAYER1, PlayerDB.DIFF_HARD);
			isLoaded = true;
		}
	}
	
	/**
	 * Writes the given record and then notifies listeners; callers pass one of the three cached
	 * records, whose ID selects the row to overwrite.
	 */
	public void saveData (PlayerDataObj data) {
		if(mDB == null || !isLoaded)
			return;

		mDB.updatePlayerData(data);
		
		// Listeners run synchronously in registration order on the caller's thread, after the
		// update call has returned.
		if (mListener != null && !mListener.isEmpty()){
			int index;
			int size = mListener.size();
			for (index = 0; index < size; index++){
				IPlayerDataChangedListener listener = mListener.get(index);
				listener.onPlayerDataChanged();
			}
		}
	}

	/**
	 * Always writes both settings together, so one call covers changes to either.
	 */
	public void savePrefData () {
		if(mPrefs == null || !isLoaded)
			return;

		SharedPreferences.Editor e = mPrefs.edit();
		e.putBoolean(KEY_PLAY_MUSIC, mPlayMusic);
		e.putBoolean(KEY_REMEMBER_SELECTED_LEVEL, mRememberSelectedLevel);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// listeners below already see the new values through mPrefs.
		e.apply();
		
		if (mListener != null && !mListener.isEmpty()){
			int index;
			int size = mListener.size();
			for (index = 0; index < size; index++){
				IPlayerDataChangedListener listener = mListener.get(index);
				listener.onPlayerDataChanged();
			}
		}
	}
	
	/**
	 * No duplicate check: a listener added twice is notified twice per save.
	 */
	public void registerPlayerDataChangedListener (IPlayerDataChangedListener pListener) {
		if (mListener == null)
			mListener = new ArrayList<IPlayerDataChangedListener>();
		
		mListener.add(pListener);
	}
	
	//***** DB Handling
	
	public class PlayerDataObj {
		/**
		 * Mirrors one player_data row for a player and difficulty pair; ID is the key
		 * updatePlayerData matches on, so it must keep the value read from the database.
		 */
		public int ID = 0;                 //       id
		public int Nr = 0;                 //       player_nr
		public int Difficulty = 0;         // l_e_a_e
		public int FinishedMaxLevel = 0;   // i_a_e_a
		public int LastSelectedLevel = 0;  // l_a_a_e
		public int PlayedLevelCount = 0;   // i_e_e_a
		public long WalkedDistance = 0;    // l_a_e_e
		public long TimeSpent = 0;		   // i_a_a_a
		public int PerfectLevelCount = 0;  // l_e_e_e
		public int PerfectLevelRow = 0;    // i_e_e_e
		public int PerfectLevelRowMax = 0; // i_e_l_e
	}

	/**
	 * Mirrors the single user_data row seeded in onCreate; Token and Add stay null until
	 * setPurchased fills them.
	 */
	public class UserDataObj{
		public int ID = 0;  // id
		public int Nr = 0;	// player_nr
		public String Token = null;  // r_e_a_e
		public String Add = null; // i_a_a_r
	}

	/**
	 * SQLiteOpenHelper that creates the database on first open and maps rows to the objects above;
	 * onCreate runs only when the database file does not exist yet.
	 */
	private class PlayerDB extends SQLiteOpenHelper{

		// All Static variables
		// Database Version
		private static final int DB_VERSION = 1;

		// Database Name
		private static final String DB_NAME = "MazePlayerData";

		// Player table name
		private static final String TABLE_DATA = "player_data";
		private static final String TABLE_USER_DATA = "user_data";
		private static final String TABLE_SAVEDMAZE = "player_maze";
		private static final String TABLE_SAVEDMAZE_DATA = "player_maze_data";

		// Players Table Columns names
		private static final String KEY_DATA_ID = "id"; // 1st column
		private static final String KEY_DATA_NR = "player_nr"; // 2nd column
		private static final String KEY_DATA_LAST_SELECTED_LEVEL = "l_a_a_e"; // 3rd column
		private static final String KEY_DATA_WALKED_DISTANCE = "l_a_e_e"; // 4th column
		private static final String KEY_DATA_PERFECT_LEVEL_COUNT = "l_e_e_e"; // 5th column
		private static final String KEY_DATA_DIFFICULTY = "l_e_a_e"; // 6th column
		private static final String KEY_DATA_FINISHED_MAX_LEVEL = "i_a_e_a";
		private static final String KEY_DATA_PLAYED_LEVEL_COUNT = "i_e_e_a";
		private static final String KEY_DATA_TIME_SPENT_LEVEL = "i_a_a_a";
		private static final String KEY_DATA_PERFECT_ROW = "i_e_e_e";
		private static final String KEY_DATA_PERFECT_ROW_MAX = "i_e_l_e";

		// User Data table columns
		private static final String KEY_USER_DATA_ID = "id"; // 1st column
		private static final String KEY_USER_DATA_NR = "player_nr"; // 2nd column
		private static final String KEY_USER_DATA_TOKEN = "r_e_a_e"; // 3rd column
		private static final String KEY_USER_DATA_ADD = "i_a_a_r"; //4th column

		// Saved Maze table columns
		private static final String KEY_SAVEDMAZE_ID = "id"; // 1st column
		private static final String KEY_SAVEDMAZE_NR = "player_nr"; // 2nd column
		private static final String KEY_SAVEDMAZE_ACTX = "i_a_a_a"; // 3rd column
		private static final String KEY_SAVEDMAZE_ACTY = "i_e_e_e"; // 4th column
		private static final String KEY_SAVEDMAZE_STARTX = "i_e_a_e"; // 5th column
		private static final String KEY_SAVEDMAZE_STARTY = "i_a_a_e"; // 6th column
		private static final String KEY_SAVEDMAZE_ENDX = "i_e_a_a";
		private static final String KEY_SAVEDMAZE_ENDY = "i_a_e_e";
		private static final String KEY_SAVEDMAZE_TIME = "l_a_a_a";
		private static final String KEY_SAVEDMAZE_WALKED = "l_e_e_e";

		private static final String KEY_SAVEDMAZE_DATA_ID = "id";
		private static final String KEY_SAVEDMAZE_DATA_NR = "player_nr";
		private static final String KEY_SAVEDMAZE_DATA_LONGS = "i_e_a_e";


		/**
		 * Player number and difficulty values written into the player_nr and difficulty columns
		 * and used as query filters.
		 */
		public final static int PLAYER1 = 1;
		public final static int DIFF_EASY = 0;
		public final static int DIFF_NORMAL = 1;
		public final static int DIFF_HARD = 2;

		public PlayerDB(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		// Creating Tables
		@Override
		public void onCreate(SQLiteDatabase db) {
			ContentValues values;

			// All statistic columns are INTEGER; SQLite stores those as up to 64-bit values, so
			// the long fields round-trip through getLong.
			String CREATE_DATA_TABLE = "CREATE TABLE " + TABLE_DATA + "(" + KEY_DATA_ID + " INTEGER PRIMARY KEY," + KEY_DATA_NR + " INTEGER," + KEY_DATA_LAST_SELECTED_LEVEL + " INTEGER," + KEY_DATA_WALKED_DISTANCE + " INTEGER," + KEY_DATA_PERFECT_LEVEL_COUNT + " INTEGER,"
					+ KEY_DATA_DIFFICULTY + " INTEGER," + KEY_DATA_FINISHED_MAX_LEVEL + " INTEGER," + KEY_DATA_PLAYED_LEVEL_COUNT + " INTEGER,"  + KEY_DATA_TIME_SPENT_LEVEL + " INTEGER," + KEY_DATA_PERFECT_ROW + " INTEGER," + KEY_DATA_PERFECT_ROW_MAX + " INTEGER)";
			db.execSQL(CREATE_DATA_TABLE);

			// Seeds one row per difficulty for PLAYER1 so getPlayerData finds a row for each
			// difficulty right after creation; the id values come from SQLite's INTEGER PRIMARY
			// KEY.
			values = new ContentValues();
			values.put(KEY_DATA_NR, PLAYER1);
			values.put(KEY_DATA_LAST_SELECTED_LEVEL, 0);
			values.put(KEY_DATA_WALKED_DISTANCE, 0);
			values.put(KEY_DATA_PERFECT_LEVEL_COUNT, 0);
			values.put(KEY_DATA_DIFFICULTY, DIFF_EASY);
			values.put(KEY_DATA_FINISHED_MAX_LEVEL, 0);
			values.put(KEY_DATA_PLAYED_LEVEL_COUNT, 0);
			values.put(KEY_DATA_TIME_SPENT_LEVEL,0);
			values.put(KEY_DATA_PERFECT_ROW, 0);
			values.put(KEY_DATA_PERFECT_ROW_MAX, 0);
			db.insert(TABLE_DATA, null, values);
			// clear() drops the previous row's values so the reused ContentValues holds only what
			// is put next.
			values.clear();
			values.put(KEY_DATA_NR, PLAYER1);
			values.put(KEY_DATA_LAST_SELECTED_LEVEL, 0);
			values.put(KEY_DATA_WALKED_DISTANCE, 0);
			values.put(KEY_DATA_PERFECT_LEVEL_COUNT, 0);
			values.put(KEY_DATA_DIFFICULTY, DIFF_NORMAL);
			values.put(KEY_DATA_FINISHED_MAX_LEVEL, 0);
			values.put(KEY_DATA_PLAYED_LEVEL_COUNT, 0);
			values.put(KEY_DATA_TIME_SPENT_LEVEL,0);
			values.put(KEY_DATA_PERFECT_ROW, 0);
			db.insert(TABLE_DATA, null, values);
			values.clear();
			values.put(KEY_DATA_NR, PLAYER1);
			values.put(KEY_DATA_LAST_SELECTED_LEVEL, 0);
			values.put(KEY_DATA_WALKED_DISTANCE, 0);
			values.put(KEY_DATA_PERFECT_LEVEL_COUNT, 0);
			values.put(KEY_DATA_DIFFICULTY, DIFF_HARD);
			values.put(KEY_DATA_FINISHED_MAX_LEVEL, 0);
			values.put(KEY_DATA_PLAYED_LEVEL_COUNT, 0);
			values.put(KEY_DATA_TIME_SPENT_LEVEL,0);
			values.put(KEY_DATA_PERFECT_ROW, 0);
			db.insert(TABLE_DATA, null, values);

			String CREATE_USER_DATA_TABLE = "CREATE TABLE " + TABLE_USER_DATA + "(" + KEY_USER_DATA_ID + " INTEGER PRIMARY KEY," + KEY_USER_DATA_NR + " INTEGER," + KEY_USER_DATA_TOKEN + " TEXT," + KEY_USER_DATA_ADD + " TEXT)";
			db.execSQL(CREATE_USER_DATA_TABLE);
			// One user row with null token and add is inserted so setPurchased always has a row to
			// update by id.
			values.clear();
			values.put(KEY_USER_DATA_NR, PLAYER1);
			values.put(KEY_USER_DATA_TOKEN, (String) null);
			values.put(KEY_USER_DATA_ADD, (String) null);
			db.insert(TABLE_USER_DATA, null, values);

			// Header table: one row per player holding positions, time and distance of the saved
			// maze.
			String CREATE_MAZE_TABLE = "CREATE TABLE " + TABLE_SAVEDMAZE + "("	+ KEY_SAVEDMAZE_ID + " INTEGER PRIMARY KEY," + KEY_SAVEDMAZE_NR + " INTEGER," + KEY_SAVEDMAZE_ACTX + " INTEGER," + KEY_SAVEDMAZE_ACTY + " INTEGER,"
							+ KEY_SAVEDMAZE_STARTX + " INTEGER," + KEY_SAVEDMAZE_STARTY + " INTEGER," +  KEY_SAVEDMAZE_ENDX + " INTEGER," + KEY_SAVEDMAZE_ENDY + " INTEGER," +  KEY_SAVEDMAZE_TIME +  " INTEGER," +  KEY_SAVEDMAZE_WALKED +  " INTEGER" + ")";
			db.execSQL(CREATE_MAZE_TABLE);

			// Body table: one row per long of the maze array; row order by id gives the array
			// order.
			String CREATE_MAZE_DATA_TABLE = "CREATE TABLE " + TABLE_SAVEDMAZE_DATA + "("	+ KEY_SAVEDMAZE_DATA_ID + " INTEGER PRIMARY KEY," + KEY_SAVEDMAZE_DATA_NR + " INTEGER," + KEY_SAVEDMAZE_DATA_LONGS + " INTEGER" + ")";
			db.execSQL(CREATE_MAZE_DATA_TABLE);
		}

		// Upgrading database
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		public PlayerDataObj getPlayerData(int playerNr, int difficulty){
			// Queries by player number and difficulty, uses only the first match, returns null
			// when there is none, and closes both cursor and database before returning.
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query(TABLE_DATA,null, KEY_DATA_NR + "=? AND " + KEY_DATA_DIFFICULTY + "=?", new String[]{String.valueOf(playerNr), String.valueOf(difficulty)},null,null,null, null);
			PlayerDataObj data = null;
			if (cursor != null && cursor.moveToFirst()) {
				data = new PlayerDataObj();
				data.ID = cursor.getInt(cursor.getColumnIndex(KEY_DATA_ID));
				data.Nr = cursor.getInt(cursor.getColumnIndex(KEY_DATA_NR));
				data.Difficulty = cursor.getInt(cursor.getColumnIndex(KEY_DATA_DIFFICULTY));
				data.FinishedMaxLevel = cursor.getInt(cursor.getColumnIndex(KEY_DATA_FINISHED_MAX_LEVEL));
				data.LastSelectedLevel = cursor.getInt(cursor.getColumnIndex(KEY_DATA_LAST_SELECTED_LEVEL));
				data.PerfectLevelCount = cursor.getInt(cursor.getColumnIndex(KEY_DATA_PERFECT_LEVEL_COUNT));
				data.PerfectLevelRow = cursor.getInt(cursor.getColumnIndex(KEY_DATA_PERFECT_ROW));
				data.PerfectLevelRowMax = cursor.getInt(cursor.getColumnIndex(KEY_DATA_PERFECT_ROW_MAX));
				data.PlayedLevelCount = cursor.getInt(cursor.getColumnIndex(KEY_DATA_PLAYED_LEVEL_COUNT));
				data.TimeSpent = cursor.getLong(cursor.getColumnIndex(KEY_DATA_TIME_SPENT_LEVEL));
				data.WalkedDistance = cursor.getLong(cursor.getColumnIndex(KEY_DATA_WALKED_DISTANCE));
			}
			if (cursor != null) cursor.close();
			db.close();
			return data;
		}

		public UserDataObj getUserData(){
			// Always looks up PLAYER1's row; returns null when that row is absent.
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query(TABLE_USER_DATA,null, KEY_USER_DATA_NR + "=?", new String[]{String.valueOf(PLAYER1)},null,null,null, null);
			UserDataObj uData = null;
			if (cursor != null && cursor.moveToFirst()) {
				uData = new UserDataObj();
				uData.ID = cursor.getInt(cursor.getColumnIndex(KEY_USER_DATA_ID));
				uData.Nr = cursor.getInt(cursor.getColumnIndex(KEY_USER_DATA_NR));
				uData.Token = cursor.getString(cursor.getColumnIndex(KEY_USER_DATA_TOKEN));
				uData.Add = cursor.getString(cursor.getColumnIndex(KEY_USER_DATA_ADD));
			}
			if (cursor != null) cursor.close();
			db.close();
			return uData;
		}

		public SavedMaze getSavedMaze(int playerNr){
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query(TABLE_SAVEDMAZE,null, KEY_SAVEDMAZE_NR + "=?", new String[]{String.valueOf(playerNr)},null,null,null, null);
			Cursor cursorData = db.query(TABLE_SAVEDMAZE_DATA,null, KEY_SAVEDMAZE_NR + "=?", new String[]{String.valueOf(playerNr)},null,null,KEY_SAVEDMAZE_ID + " ASC", null);
			SavedMaze maze = null;
			// A maze is built only when both the header and at least one data row exist; otherwise
			// null is returned.
			if ((cursor != null && cursorData != null) && (cursor.moveToFirst() && cursorData.moveToFirst())) {
				maze = new SavedMaze();
				maze.ActX = cursor.getInt(cursor.getColumnIndex(KEY_SAVEDMAZE_ACTX));
				maze.ActY = cursor.getInt(cursor.getColumnIndex(KEY_SAVEDMAZE_ACTY));
				maze.EndX = cursor.getInt(cursor.getColumnIndex(KEY_SAVEDMAZE_ENDX));
				maze.EndY = cursor.getInt(cursor.getColumnIndex(KEY_SAVEDMAZE_ENDY));
				maze.StartX = cursor.getInt(cursor.getColumnIndex(KEY_SAVEDMAZE_STARTX));
				maze.StartY = cursor.getInt(cursor.getColumnIndex(KEY_SAVEDMAZE_STARTY));
				maze.TimeElapsed = cursor.getLong(cursor.getColumnIndex(KEY_SAVEDMAZE_TIME));
				maze.WalkedDistance = cursor.getLong(cursor.getColumnIndex(KEY_SAVEDMAZE_WALKED));
				// The array length equals the data row count, and each long goes to its cursor
				// position: three rows sorted by id fill Maze[0], Maze[1] and Maze[2].
				maze.Maze = new long[cursorData.getCount()];

				do{
					long data = cursorData.getLong(cursorData.getColumnIndex(KEY_SAVEDMAZE_DATA_LONGS));
					int pos = cursorData.getPosition();
					maze.Maze[pos] = data;
				} while (cursorData.moveToNext());
			}
			if (cursor != null) cursor.close();
			if (cursorData != null) cursorData.close();
			db.close();
			return maze;
		}

		// Replaces the saved maze of the player
		public void setSavedMaze(int playerNr, SavedMaze maze){
			SQLiteDatabase db = this.getWritableDatabase();
			// Deletes and inserts share one transaction: if anything throws, endTransaction runs
			// without setTransactionSuccessful and the old maze stays intact.
			db.beginTransaction();
			try {
				db.delete(TABLE_SAVEDMAZE, KEY_SAVEDMAZE_NR + "=?", new String[]{String.valueOf(playerNr)});
				db.delete(TABLE_SAVEDMAZE_DATA, KEY_SAVEDMAZE_DATA_NR + "=?", new String[]{String.valueOf(playerNr)});

				ContentValues values = new ContentValues();
				values.put(KEY_SAVEDMAZE_NR, playerNr);
				values.put(KEY_SAVEDMAZE_ACTX, maze.ActX);
				values.put(KEY_SAVEDMAZE_ACTY, maze.ActY);
				values.put(KEY_SAVEDMAZE_STARTX, maze.StartX);
				values.put(KEY_SAVEDMAZE_STARTY, maze.StartY);
				values.put(KEY_SAVEDMAZE_ENDX, maze.EndX);
				values.put(KEY_SAVEDMAZE_ENDY, maze.EndY);
				values.put(KEY_SAVEDMAZE_TIME, maze.TimeElapsed);
				values.put(KEY_SAVEDMAZE_WALKED, maze.WalkedDistance);
				db.insert(TABLE_SAVEDMAZE, null, values);

				// Inserting in array order gives rising ids, which getSavedMaze sorts on to
				// rebuild the same order.
				for (long data : maze.Maze) {
					values.clear();
					values.put(KEY_SAVEDMAZE_DATA_NR, playerNr);
					values.put(KEY_SAVEDMAZE_DATA_LONGS, data);
					db.insert(TABLE_SAVEDMAZE_DATA, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.close();
		}

		public int setPurchased(String pToken, String pDeviceID){
			// getUserData opens and closes the database on its own before the writable handle is
			// opened below.
			UserDataObj uData = getUserData();
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_USER_DATA_NR, PLAYER1);
			values.put(KEY_USER_DATA_TOKEN, pToken);
			values.put(KEY_USER_DATA_ADD, pDeviceID);

			// Matches the row by the id just read and returns how many rows changed.
			int c = db.update(TABLE_USER_DATA, values, KEY_USER_DATA_ID + " = ?", new String[]{String.valueOf(uData.ID)});
			db.close();
			return c;
		}

		// Updating single player data
		public int updatePlayerData(PlayerDataObj playerData) {

			// Overwrites every column, Nr and Difficulty included, from the object, so the cached
			// record is what ends up stored; returns the count of rows changed.
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_DATA_NR, playerData.Nr);
			values.put(KEY_DATA_LAST_SELECTED_LEVEL, playerData.LastSelectedLevel);
			values.put(KEY_DATA_WALKED_DISTANCE, playerData.WalkedDistance);
			values.put(KEY_DATA_PERFECT_LEVEL_COUNT, playerData.PerfectLevelCount);
			values.put(KEY_DATA_DIFFICULTY, playerData.Difficulty);
			values.put(KEY_DATA_FINISHED_MAX_LEVEL, playerData.FinishedMaxLevel);
			values.put(KEY_DATA_PLAYED_LEVEL_COUNT, playerData.PlayedLevelCount);
			values.put(KEY_DATA_TIME_SPENT_LEVEL, playerData.TimeSpent);
			values.put(KEY_DATA_PERFECT_ROW, playerData.PerfectLevelRow);
			values.put(KEY_DATA_PERFECT_ROW_MAX, playerData.PerfectLevelRowMax);

			// updating row and returning the number of affected rows
			int c = db.update(TABLE_DATA, values, KEY_DATA_ID + " = ?",
					new String[] { String.valueOf(playerData.ID) });
			db.close();
			return c;
		}


	}
}
