package favourite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hindi.santabanta.com.MyApplication;
import hindi.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The favourites table in the app's SQLite database: one row per saved item, keyed by guid and
 * type ("sms", "hinglish", "restricted", "jokes", "video"). Callers open it, use it and close it.
 */
public class FavouriteTable {

    static final String DATABASE = "favourites.db";
    static final String TABLE = "favourite";

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public FavouriteTable(Context context) {
        // A favourites tab asks for its rows before it is attached, with no context yet; the
        // database is the app's, so the app's context serves.
        helper = new SQLiteOpenHelper(context != null ? context.getApplicationContext() : MyApplication.getInstance(),
                DATABASE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        db = null;
    }

    /**
     * Creates the table when it is absent.
     */
    public void CreateTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "guid TEXT, type TEXT, url TEXT, title TEXT, description TEXT, catname TEXT, "
                + "caturl TEXT, image TEXT, ratingurl TEXT, picsms TEXT)");
    }

    public boolean hasRow(String guid, String type) {
        return count("guid = ? AND type = ?", guid, type) > 0;
    }

    public void deleteRow(String guid, String type) {
        db.delete(TABLE, "guid = ? AND type = ?", new String[]{guid, type});
    }

    public void addRow(String guid, String type, String url, String title, String description,
                       String catname, String caturl, String image, String ratingurl, String picsms) {
        ContentValues row = new ContentValues();
        row.put("guid", guid);
        row.put("type", type);
        row.put("url", url);
        row.put("title", title);
        row.put("description", description);
        row.put("catname", catname);
        row.put("caturl", caturl);
        row.put("image", image);
        row.put("ratingurl", ratingurl);
        row.put("picsms", picsms);
        db.insert(TABLE, null, row);
    }

    /**
     * Rows of one type; opens the table itself when it is not open.
     */
    public int countRows(String type) {
        boolean opened = db == null;
        if (opened) {
            open();
            CreateTable();
        }
        try {
            return count("type = ?", type);
        } finally {
            if (opened) {
                close();
            }
        }
    }

    /**
     * Up to top rows of one type after skipping skip, newest first unless order is RSSNode.Asc,
     * each in the form LazyAdapterFavourite reads.
     */
    ArrayList<HashMap<Object, Object>> rows(String type, int top, int skip, String order) {
        String direction = RSSNode.Asc.equalsIgnoreCase(order) ? "ASC" : "DESC";
        Cursor cursor = db.query(TABLE, null, "type = ?", new String[]{type}, null, null,
                "_id " + direction, skip + "," + top);
        ArrayList<HashMap<Object, Object>> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                HashMap<Object, Object> row = new HashMap<>();
                for (String column : new String[]{RSSNode.Guid, RSSNode.Title, RSSNode.Description,
                        RSSNode.Url, RSSNode.Image, RSSNode.Picsms}) {
                    row.put(column, text(cursor, column));
                }
                HashMap<Object, Object> att = new HashMap<>();
                for (String column : new String[]{RSSNode.CatName, RSSNode.CatUrlItem, RSSNode.RatingUrlItem}) {
                    att.put(column, text(cursor, column));
                }
                row.put(RSSNode.ItemAtt, att);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    private int count(String where, String... args) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + where, args);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
