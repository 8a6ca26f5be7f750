/*
 * greenDAO mapping between CourseSectionDBBean and the course_section_db table. DaoMaster calls
 * createTable and dropTable. The bindValues overloads write an entity's fields into insert and
 * update statements by column position, and the readEntity methods turn cursor rows back into
 * entities. Both depend on one shared column order: Properties ordinals, the CREATE TABLE list,
 * the bind indexes and the cursor offsets. After an insert, updateKeyAfterInsert copies the SQLite
 * rowid into the entity's ID, so later update and delete calls can find the row.
 */
package com.zenlador.main.activity.modular.mine.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "course_section_db".*/
public class CourseSectionDBBeanDao extends AbstractDao<CourseSectionDBBean, Long> {

    public static final String TABLENAME = "course_section_db";

    /**
     * Properties of entity CourseSectionDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column 0 and statement parameter 1. Adding a column means changing
         * the ordinals here, the CREATE TABLE list, the bindValues indexes and the readEntity
         * offsets together.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property SectionId = new Property(2, String.class, "sectionId", false, "SECTION_ID");
        public final static Property SectionName = new Property(3, String.class, "sectionName", false, "SECTION_NAME");
    }

    public CourseSectionDBBeanDao(DaoConfig config) {
        super(config);
    }

    public CourseSectionDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are left untouched. MyOpenHelper
        // relies on this during upgrades.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"course_section_db\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"SECTION_ID\" TEXT," + // 2: sectionId
                "\"SECTION_NAME\" TEXT);"); // 3: sectionName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_section_db\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseSectionDBBean entity) {
        // Statements are reused and a null field skips its bind, so without clearing, the previous
        // entity's value would stay bound. After clearing, any unbound parameter is written as
        // NULL.
        stmt.clearBindings();

        Long ID = entity.getID();
        // A null ID leaves parameter 1 as NULL, so the AUTOINCREMENT primary key assigns a new
        // rowid on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(3, sectionId);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(4, sectionName);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement path; any change to the overload above must be
     * repeated here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseSectionDBBean entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(3, sectionId);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(4, sectionName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is non-zero when the
        // row comes from a join; the entity's first column is the _id key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseSectionDBBean readEntity(Cursor cursor, int offset) {
        // Argument order follows the four-argument constructor of CourseSectionDBBean: ID,
        // courseId, sectionId, sectionName. A NULL column becomes a null field.
        CourseSectionDBBean entity = new CourseSectionDBBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sectionId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sectionName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseSectionDBBean entity, int offset) {
        // Refills an existing instance in place instead of creating one; a NULL column resets the
        // matching field to null.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSectionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSectionName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseSectionDBBean entity, long rowId) {
        // Example: an entity inserted with a null ID that SQLite stores as rowid 7 gets ID 7, and
        // 7 is returned as its key.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseSectionDBBean entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseSectionDBBean entity) {
        // An entity that has not been inserted yet has a null ID and so reports no key.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() for these entities, which matches rows on _id.
        return true;
    }

}
