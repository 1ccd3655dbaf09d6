/*
 * Maps EqualizerValue2 objects to rows of EQUALIZER_VALUE: an auto-increment ID, a name and ten
 * REAL band values. Column order is written out four times: in the Properties ordinals, the CREATE
 * statement, bindValues' 1-based slots and readEntity's 0-based cursor offsets. All four must
 * shift together when a column is added or moved. AbstractDao calls bindValues for inserts and
 * updates, and readEntity and readKey when loading. It calls updateKeyAfterInsert to put the new
 * row ID back on the entity.
 */
package com.telrizo.control.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.equalizer.model.EqualizerValue2;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EQUALIZER_VALUE".
 */
public class EqualizerValueDao extends AbstractDao<EqualizerValue2, Long> {

    /**
     * createTable and dropTable quote the name by hand, so a rename must change those strings too.
     */
    public static final String TABLENAME = "EQUALIZER_VALUE";

    /**
     * Properties of entity EqualizerValue2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and matches the cursor offset in readEntity;
         * only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Band31 = new Property(2, Float.class, "band31", false, "BAND31");
        public final static Property Band62 = new Property(3, Float.class, "band62", false, "BAND62");
        public final static Property Band125 = new Property(4, Float.class, "band125", false, "BAND125");
        public final static Property Band250 = new Property(5, Float.class, "band250", false, "BAND250");
        public final static Property Band500 = new Property(6, Float.class, "band500", false, "BAND500");
        public final static Property Band1k = new Property(7, Float.class, "band1k", false, "BAND1K");
        public final static Property Band2k = new Property(8, Float.class, "band2k", false, "BAND2K");
        public final static Property Band4k = new Property(9, Float.class, "band4k", false, "BAND4K");
        public final static Property Band8k = new Property(10, Float.class, "band8k", false, "BAND8K");
        public final static Property Band16k = new Property(11, Float.class, "band16k", false, "BAND16K");
    }


    public EqualizerValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign IDs itself. No column is NOT NULL, so every band and
        // the name may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUALIZER_VALUE\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"BAND31\" REAL," + // 2: band31
                "\"BAND62\" REAL," + // 3: band62
                "\"BAND125\" REAL," + // 4: band125
                "\"BAND250\" REAL," + // 5: band250
                "\"BAND500\" REAL," + // 6: band500
                "\"BAND1K\" REAL," + // 7: band1k
                "\"BAND2K\" REAL," + // 8: band2k
                "\"BAND4K\" REAL," + // 9: band4k
                "\"BAND8K\" REAL," + // 10: band8k
                "\"BAND16K\" REAL);"); // 11: band16k
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUALIZER_VALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EqualizerValue2 entity) {
        // The statement may be reused, so earlier values are cleared first. A null field then
        // leaves its slot unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding slots are 1-based, one above the column ordinal: ID is slot 1 and BAND16K is
            // slot 12. With a null ID the column is left to AUTOINCREMENT on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Float band31 = entity.getBand31();
        if (band31 != null) {
            // bindDouble widens the Float without loss, and getFloat in readEntity narrows it
            // back. A value such as 1.5f therefore returns unchanged.
            stmt.bindDouble(3, band31);
        }
 
        Float band62 = entity.getBand62();
        if (band62 != null) {
            stmt.bindDouble(4, band62);
        }
 
        Float band125 = entity.getBand125();
        if (band125 != null) {
            stmt.bindDouble(5, band125);
        }
 
        Float band250 = entity.getBand250();
        if (band250 != null) {
            stmt.bindDouble(6, band250);
        }
 
        Float band500 = entity.getBand500();
        if (band500 != null) {
            stmt.bindDouble(7, band500);
        }
 
        Float band1k = entity.getBand1k();
        if (band1k != null) {
            stmt.bindDouble(8, band1k);
        }
 
        Float band2k = entity.getBand2k();
        if (band2k != null) {
            stmt.bindDouble(9, band2k);
        }
 
        Float band4k = entity.getBand4k();
        if (band4k != null) {
            stmt.bindDouble(10, band4k);
        }
 
        Float band8k = entity.getBand8k();
        if (band8k != null) {
            stmt.bindDouble(11, band8k);
        }
 
        Float band16k = entity.getBand16k();
        if (band16k != null) {
            stmt.bindDouble(12, band16k);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. A NULL ID reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EqualizerValue2 readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 11 follow the Properties ordinals. Each column is checked with isNull, so
        // an unset band stays a null Float.
        EqualizerValue2 entity = new EqualizerValue2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // band31
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // band62
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // band125
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // band250
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // band500
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // band1k
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // band2k
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // band4k
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // band8k
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11) // band16k
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EqualizerValue2 entity, int offset) {
        // Refills an existing object instead of building a new one. It uses the same offsets and
        // null checks as the constructor form above, so the two must change in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBand31(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setBand62(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setBand125(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setBand250(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setBand500(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setBand1k(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setBand2k(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setBand4k(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setBand8k(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setBand16k(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
     }

    @Override
    protected Long updateKeyAfterInsert(EqualizerValue2 entity, long rowId) {
        // rowId is the ID SQLite gave the new row, which for an INTEGER PRIMARY KEY column is the
        // ID value. Writing it back lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EqualizerValue2 entity) {
        // A null entity gives a null key instead of an exception; an entity not yet inserted also
        // gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows AbstractDao to run UPDATE statements for this entity, matched by ID.
        return true;
    }

}
