/*
 * Moves saved ID photos and recent specs between their entity classes and two tables of
 * PhotoDatabase, through one shared instance. insertPhoto and loadIdPhotos write and read the
 * photo table column by column. updateEntity, queryRecentData and the delete methods maintain the
 * recent table, and updateEntity first reads the list to drop earlier copies of a spec before
 * inserting it again. Each method asks PhotoDatabase for the database on every call rather than
 * keeping it.
 */
package provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.photoeditor.manager.data.CountryEntity;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import database.PhotoDatabase;
import idphoto.IdPhotoManager;

/**
 * Saved ID photos (My studio) and the recently used specs, kept in PhotoDatabase. A kind tells
 * the recent lists apart: 0 for specs made into photos, 1 for specs cropped to.
 */
public class IdPhotoDataProvider {
    /**
     * The instance is created when the class loads, so getInstance needs no locking.
     */
    private static final IdPhotoDataProvider instance = new IdPhotoDataProvider();

    public static IdPhotoDataProvider getInstance() {
        return instance;
    }

    private SQLiteDatabase db() {
        // The writable database is used for reads as well as writes.
        return PhotoDatabase.getInstance().getWritableDatabase();
    }

    /** A photo saved again at the same path replaces its record, since the id is the path's. */
    public void insertPhoto(IDPhoto photo) {
        ContentValues v = new ContentValues();
        v.put("id", photo.getId());
        v.put("path", photo.getPath());
        v.put("title", photo.getTitle());
        v.put("modify_time", photo.getModifyTime());
        v.put("add_time", photo.getAddTime());
        v.put("pixel_width", photo.getPixelWidth());
        v.put("pixel_height", photo.getPixelHeight());
        v.put("color_index", photo.getColorIndex());
        v.put("country_index", photo.getCountryIndex());
        v.put("dpi", photo.getDpi());
        v.put("size_type", photo.getSizeType());
        v.put("inch_width", photo.getInchWidth());
        v.put("inch_height", photo.getInchHeight());
        v.put("mm_width", photo.getMmWidth());
        v.put("mm_height", photo.getMmHeight());
        v.put("cutout_path", photo.getCutoutPath());
        v.put("result_path", photo.getResultPath());
        v.put("thumb_path", photo.getThumbPath());
        v.put("flag", photo.getFlag());
        v.put("scale", photo.getScale());
        v.put("rotation", photo.getRotation());
        v.put("bg_index", photo.getBgIndex());
        // The format is written to the temp_path column, and loadIdPhotos reads it back from
        // there.
        v.put("temp_path", photo.getFormat());
        // CONFLICT_REPLACE deletes any row with the same id and inserts the new values, so saving
        // again is not an error.
        db().insertWithOnConflict(PhotoDatabase.TABLE_ID_PHOTO, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The saved photos, the newest first. */
    public ArrayList<IDPhoto> loadIdPhotos() {
        ArrayList<IDPhoto> photos = new ArrayList<>();
        // try-with-resources closes the cursor even if a lookup throws. getColumnIndexOrThrow
        // throws IllegalArgumentException for a column the table lacks.
        try (Cursor c = db().query(PhotoDatabase.TABLE_ID_PHOTO, null, null, null, null, null, "add_time DESC")) {
            while (c.moveToNext()) {
                IDPhoto photo = new IDPhoto();
                photo.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                photo.setPath(c.getString(c.getColumnIndexOrThrow("path")));
                photo.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                photo.setModifyTime(c.getLong(c.getColumnIndexOrThrow("modify_time")));
                photo.setAddTime(c.getLong(c.getColumnIndexOrThrow("add_time")));
                photo.setPixelWidth(c.getFloat(c.getColumnIndexOrThrow("pixel_width")));
                photo.setPixelHeight(c.getFloat(c.getColumnIndexOrThrow("pixel_height")));
                photo.setColorIndex(c.getInt(c.getColumnIndexOrThrow("color_index")));
                photo.setCountryIndex(c.getInt(c.getColumnIndexOrThrow("country_index")));
                photo.setDpi(c.getInt(c.getColumnIndexOrThrow("dpi")));
                photo.setSizeType(c.getInt(c.getColumnIndexOrThrow("size_type")));
                photo.setInchWidth(c.getFloat(c.getColumnIndexOrThrow("inch_width")));
                photo.setInchHeight(c.getFloat(c.getColumnIndexOrThrow("inch_height")));
                photo.setMmWidth(c.getFloat(c.getColumnIndexOrThrow("mm_width")));
                photo.setMmHeight(c.getFloat(c.getColumnIndexOrThrow("mm_height")));
                photo.setCutoutPath(c.getString(c.getColumnIndexOrThrow("cutout_path")));
                photo.setResultPath(c.getString(c.getColumnIndexOrThrow("result_path")));
                photo.setThumbPath(c.getString(c.getColumnIndexOrThrow("thumb_path")));
                photo.setFlag(c.getInt(c.getColumnIndexOrThrow("flag")));
                photo.setScale(c.getFloat(c.getColumnIndexOrThrow("scale")));
                photo.setRotation(c.getFloat(c.getColumnIndexOrThrow("rotation")));
                photo.setBgIndex(c.getInt(c.getColumnIndexOrThrow("bg_index")));
                photo.setFormat(c.getString(c.getColumnIndexOrThrow("temp_path")));
                photos.add(photo);
            }
        }
        return photos;
    }

    /** The recent specs of a kind, the latest used first; each entity's id is its row. */
    public ArrayList<IDPhotoEntity> queryRecentData(int kind) {
        ArrayList<IDPhotoEntity> entities = new ArrayList<>();
        // The kind is passed as a bound argument, and rows with the same time come out in
        // descending id order.
        try (Cursor c = db().query(PhotoDatabase.TABLE_RECENT, null, "kind = ?", new String[]{String.valueOf(kind)},
                null, null, "time DESC, id DESC")) {
            while (c.moveToNext()) {
                String key = c.getString(c.getColumnIndexOrThrow("country"));
                CountryEntity country = null;
                // A spec stored without a country keeps a null country. Otherwise the stored
                // country key is turned back into its entity through IdPhotoManager's list index.
                if (key != null) {
                    IdPhotoManager manager = IdPhotoManager.getInstance();
                    country = manager.getCountries().get(manager.getCountryIndex(key));
                }
                IDPhotoEntity entity = new IDPhotoEntity(country, c.getString(c.getColumnIndexOrThrow("title")),
                        c.getInt(c.getColumnIndexOrThrow("bg_color")), c.getInt(c.getColumnIndexOrThrow("size_type")),
                        c.getInt(c.getColumnIndexOrThrow("photo_type")), 0, 0, c.getInt(c.getColumnIndexOrThrow("dpi")));
                // The row id is kept so that delete can later remove exactly this row.
                entity.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                entity.setInchWidth(c.getFloat(c.getColumnIndexOrThrow("inch_width")));
                entity.setInchHeight(c.getFloat(c.getColumnIndexOrThrow("inch_height")));
                entity.setMmWidth(c.getFloat(c.getColumnIndexOrThrow("mm_width")));
                entity.setMmHeight(c.getFloat(c.getColumnIndexOrThrow("mm_height")));
                entity.setPixelWidth(c.getFloat(c.getColumnIndexOrThrow("pixel_width")));
                entity.setPixelHeight(c.getFloat(c.getColumnIndexOrThrow("pixel_height")));
                entities.add(entity);
            }
        }
        return entities;
    }

    /** Marks the spec as just used in the kind's recent list, once. */
    public void updateEntity(IDPhotoEntity entity, int kind) {
        // The spec is compared against every stored spec of the kind, and every matching row is
        // deleted, including duplicates. A match needs equals and an equal title id, with two null
        // title ids counting as equal.
        for (IDPhotoEntity recent : queryRecentData(kind)) {
            if (recent.equals(entity) && Objects.equals(recent.getTitleId(), entity.getTitleId())) {
                delete(recent);
            }
        }
        ContentValues v = new ContentValues();
        v.put("kind", kind);
        // The current time puts the new row first in queryRecentData's time DESC order.
        v.put("time", System.currentTimeMillis());
        // The country is stored by its key, which queryRecentData resolves back into an entity.
        v.put("country", entity.getCountry() == null ? null : entity.getCountry().getCountry());
        v.put("title", entity.getTitleId());
        v.put("bg_color", entity.getBgColor());
        v.put("size_type", entity.getRequiredSizeType());
        v.put("photo_type", entity.getIdPhotoType());
        v.put("inch_width", entity.getInchWidth());
        v.put("inch_height", entity.getInchHeight());
        v.put("mm_width", entity.getMmWidth());
        v.put("mm_height", entity.getMmHeight());
        v.put("pixel_width", entity.getPixelWidth());
        v.put("pixel_height", entity.getPixelHeight());
        v.put("dpi", entity.getDpi());
        db().insert(PhotoDatabase.TABLE_RECENT, null, v);
    }

    /** Removes a spec read from a recent list. */
    public void delete(IDPhotoEntity entity) {
        // Only the recent table is touched, and the entity's id must be the row id that
        // queryRecentData set.
        db().delete(PhotoDatabase.TABLE_RECENT, "id = ?", new String[]{String.valueOf(entity.getId())});
    }

    public void deleteIdPhotos(List<IDPhotoEntity> entities) {
        // Each entity goes through delete, so rows leave the recent table one statement at a time.
        for (IDPhotoEntity entity : entities) {
            delete(entity);
        }
    }

    /** Removes a saved photo from My studio. */
    public void deletePhoto(IDPhoto photo) {
        // The photo's id, as stored by insertPhoto, selects its row in the photo table.
        db().delete(PhotoDatabase.TABLE_ID_PHOTO, "id = ?", new String[]{String.valueOf(photo.getId())});
    }
}
