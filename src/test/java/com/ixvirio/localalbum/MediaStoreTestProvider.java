/*
 * Stands in for the device's media store in tests. install registers a fresh provider, with its
 * own empty in-memory table, under the media authority. addPhoto writes a real PNG and inserts a
 * row through the app's content resolver. Queries pass the caller's projection, selection and sort
 * order straight to SQLite. Delete and update change nothing.
 */
package com.ixvirio.localalbum;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for tests: an in-memory SQLite table of images behind the "media"
 * authority, so the album's real queries (selection and sort order) run against it.
 */
public class MediaStoreTestProvider extends ContentProvider {

    /**
     * Created in onCreate, and holds only what addPhoto inserted into this provider instance.
     */
    private SQLiteDatabase db;

    public static void install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Creating the provider runs onCreate, so the table exists before any addPhoto call.
        Robolectric.buildContentProvider(MediaStoreTestProvider.class).create(info);
    }

    /**
     * Writes a PNG of the given size to {@code file} and records it in the media store.
     */
    public static void addPhoto(File file, int width, int height, long dateModified) throws IOException {
        // The photo's folders, such as DCIM/Camera, may not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even if compress throws, and closing before the length is read
            // below makes the size match the full file.
            out.close();
        }
        ContentValues values = new ContentValues();
        // The keys are the MediaStore column names that the table below declares, so each value
        // lands in its matching column.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateModified);
        // The insert goes through the content resolver, the same way the app reaches the media
        // store.
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        // Passing null creates an in-memory database, which is discarded with the provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " _display_name TEXT, _size INTEGER, mime_type TEXT, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored: every query reads the one images table.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the given URI with the new row id appended; the first photo gets id 1.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted; zero rows are reported.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is changed; zero rows are reported.
        return 0;
    }
}
