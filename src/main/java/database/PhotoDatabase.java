/*
 * Opens one SQLite database file at version 1 through a single shared helper, creates its three
 * tables on first open, and upserts rows of the broken-photo table. getInstance compares the held
 * context with the Application from ApplicationHolder and closes and reopens the helper when they
 * differ, so callers should fetch the instance each time rather than hold on to it. Only the photo
 * table is written here; the names of the other two tables are public constants.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.entity.Photo;

/**
 * The app's database: saved ID photos (id_photo), the specs used lately (recent, by kind) and the
 * gallery photos found broken (photo).
 */
public class PhotoDatabase extends SQLiteOpenHelper {
    public static final String TABLE_ID_PHOTO = "id_photo";
    public static final String TABLE_RECENT = "recent";
    private static final String TABLE_PHOTO = "photo";
    /**
     * Shared helper, read and replaced only inside the synchronized getInstance.
     */
    private static PhotoDatabase instance;
    private final Context context;

    /** Opened anew for a newer Application, as ApplicationHolder.init replaces an older one. */
    public static synchronized PhotoDatabase getInstance() {
        Context application = ApplicationHolder.getInstance().getApplication();
        // The check is by identity: any other Application object forces a reopen, even an equal
        // one.
        if (instance == null || instance.context != application) {
            if (instance != null) {
                // Closing the old helper first releases its connection before a second helper
                // opens the same file.
                instance.close();
            }
            instance = new PhotoDatabase(application);
        }
        return instance;
    }

    private PhotoDatabase(Context context) {
        // A null cursor factory gives the default cursors; onUpgrade runs only once this version
        // number is raised.
        super(context, "photo_editor.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so it is the row id and each saved photo is found and
        // replaced by it.
        db.execSQL("CREATE TABLE " + TABLE_ID_PHOTO + " (id INTEGER PRIMARY KEY, path TEXT, title TEXT,"
                + " modify_time INTEGER, add_time INTEGER, pixel_width REAL, pixel_height REAL, color_index INTEGER,"
                + " country_index INTEGER, dpi INTEGER, size_type INTEGER, inch_width REAL, inch_height REAL,"
                + " mm_width REAL, mm_height REAL, cutout_path TEXT, result_path TEXT, thumb_path TEXT, flag INTEGER,"
                + " scale REAL, rotation REAL, bg_index INTEGER, temp_path TEXT)");
        // AUTOINCREMENT stops ids of deleted recent rows from being reused; kind keeps the
        // separate lists apart in one table.
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kind INTEGER, time INTEGER,"
                + " country TEXT, title TEXT, bg_color INTEGER, size_type INTEGER, photo_type INTEGER, inch_width REAL,"
                + " inch_height REAL, mm_width REAL, mm_height REAL, pixel_width REAL, pixel_height REAL, dpi INTEGER)");
        // is_error holds the flag as an integer, because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + TABLE_PHOTO + " (id INTEGER PRIMARY KEY, data TEXT, is_error INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts or replaces the row keyed by the photo's id. With CONFLICT_REPLACE, a second call
     * with the same id overwrites data and is_error instead of failing, so the table holds at most
     * one row per id.
     */
    public void updatePhoto(Photo photo) {
        ContentValues values = new ContentValues();
        values.put("id", photo.getId());
        values.put("data", photo.getData());
        values.put("is_error", photo.getIsError());
        getWritableDatabase().insertWithOnConflict(TABLE_PHOTO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
