/*
 * Maps course rows between the SQLite table "course_db" and CourseDBBean objects for greenDAO.
 * Properties gives each field a column ordinal, and createTable lays the columns out in that same
 * order. bindValues writes an entity into a statement at ordinal plus one, and both readEntity
 * forms read a cursor at offset plus ordinal, so these four must change together. After an insert
 * the new row ID is copied back into the entity, and getKey and hasKey expose that ID as the
 * primary key.
 */
package com.zenlador.main.activity.modular.mine.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "course_db".*/
public class CourseDBBeanDao extends AbstractDao<CourseDBBean, Long> {

    /**
     * Table name; createTable and dropTable hard-code the same quoted name, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "course_db";

    /**
     * Properties of entity CourseDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, flagged by true, and maps to "_id". Each ordinal must
         * equal the cursor position readEntity uses: IsCheck, ordinal 8, is read at offset + 8 and
         * bound at parameter 9.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property CoursePic = new Property(2, String.class, "coursePic", false, "COURSE_PIC");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseDownState = new Property(4, int.class, "courseDownState", false, "COURSE_DOWN_STATE");//课程下载的当前状态
        public final static Property CourseIntroduce = new Property(5, String.class, "courseIntroduce", false, "COURSE_INTRODUCE");
        public final static Property CourseType = new Property(6, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property VipType = new Property(7, int.class, "vipType", false, "VIP_TYPE");
        /**
         * Booleans are stored as INTEGER 1 or 0; see bindValues and readEntity.
         */
        public final static Property IsCheck = new Property(8, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property CacheCount = new Property(9, int.class, "cacheCount", false, "CACHE_COUNT");
        public final static Property WatchCount = new Property(10, int.class, "watchCount", false, "WATCH_COUNT");
        public final static Property IsChapter = new Property(11, boolean.class, "isChapter", false, "IS_CHAPTER");
        public final static Property UserId = new Property(12, String.class, "userId", false, "USER_ID");
    }

    /**
     * Builds the DAO without a session; the second constructor links it to its DaoSession, which
     * is how DaoSession itself creates it.
     */
    public CourseDBBeanDao(DaoConfig config) {
        super(config);
    }

    public CourseDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the integer primary key stops SQLite from reusing a deleted row's ID.
        // Primitive fields are NOT NULL, while the text columns and the ID may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"course_db\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"COURSE_PIC\" TEXT," + // 2: coursePic
                "\"COURSE_NAME\" TEXT," + // 3: courseName
                "\"COURSE_DOWN_STATE\" INTEGER NOT NULL ," + // 4: courseDownState
                "\"COURSE_INTRODUCE\" TEXT," + // 5: courseIntroduce
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 6: courseType
                "\"VIP_TYPE\" INTEGER NOT NULL ," + // 7: vipType
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 8: isCheck
                "\"CACHE_COUNT\" INTEGER NOT NULL ," + // 9: cacheCount
                "\"WATCH_COUNT\" INTEGER NOT NULL ," + // 10: watchCount
                "\"IS_CHAPTER\" INTEGER NOT NULL ," + // 11: isChapter
                "\"USER_ID\" TEXT);"); // 12: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"course_db\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseDBBean entity) {
        // Statements are reused across entities, so clearing first makes every field skipped below
        // (a null string or null ID) bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long ID = entity.getID();
        // A null ID leaves parameter 1 as NULL, so SQLite assigns the next autoincrement value on
        // insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String coursePic = entity.getCoursePic();
        if (coursePic != null) {
            stmt.bindString(3, coursePic);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
        stmt.bindLong(5, entity.getCourseDownState());

        String courseIntroduce = entity.getCourseIntroduce();
        if (courseIntroduce != null) {
            stmt.bindString(6, courseIntroduce);
        }
        stmt.bindLong(7, entity.getCourseType());
        stmt.bindLong(8, entity.getVipType());
        // true binds 1 and false binds 0; on read, any non-zero value becomes true again.
        stmt.bindLong(9, entity.getIsCheck() ? 1L: 0L);
        stmt.bindLong(10, entity.getCacheCount());
        stmt.bindLong(11, entity.getWatchCount());
        stmt.bindLong(12, entity.getIsChapter() ? 1L: 0L);

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for the raw Android statement; the two bodies
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseDBBean entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String coursePic = entity.getCoursePic();
        if (coursePic != null) {
            stmt.bindString(3, coursePic);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
        stmt.bindLong(5, entity.getCourseDownState());

        String courseIntroduce = entity.getCourseIntroduce();
        if (courseIntroduce != null) {
            stmt.bindString(6, courseIntroduce);
        }
        stmt.bindLong(7, entity.getCourseType());
        stmt.bindLong(8, entity.getVipType());
        stmt.bindLong(9, entity.getIsCheck() ? 1L: 0L);
        stmt.bindLong(10, entity.getCacheCount());
        stmt.bindLong(11, entity.getWatchCount());
        stmt.bindLong(12, entity.getIsChapter() ? 1L: 0L);

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0. The offset lets reading start partway through a row,
        // for example where this entity's columns follow another table's in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseDBBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 12 in Properties order.
        // Nullable text and the ID go through isNull to give null; primitive columns are read
        // directly, and booleans use getShort != 0.
        CourseDBBean entity = new CourseDBBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coursePic
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseName
                cursor.getInt(offset + 4), // courseDownState
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // courseIntroduce
                cursor.getInt(offset + 6), // courseType
                cursor.getInt(offset + 7), // vipType
                cursor.getShort(offset + 8) != 0, // isCheck
                cursor.getInt(offset + 9), // cacheCount
                cursor.getInt(offset + 10), // watchCount
                cursor.getShort(offset + 11) != 0, // isChapter
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseDBBean entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // form, so the two reads must stay in step.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursePic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourseDownState(cursor.getInt(offset + 4));
        entity.setCourseIntroduce(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourseType(cursor.getInt(offset + 6));
        entity.setVipType(cursor.getInt(offset + 7));
        entity.setIsCheck(cursor.getShort(offset + 8) != 0);
        entity.setCacheCount(cursor.getInt(offset + 9));
        entity.setWatchCount(cursor.getInt(offset + 10));
        entity.setIsChapter(cursor.getShort(offset + 11) != 0);
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseDBBean entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so it is the SQLite rowid and the insert's rowId is
        // the new ID. For example, the first insert into an empty table gives 1, which is written
        // back into the entity.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseDBBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseDBBean entity) {
        // True only once the entity carries an ID, either set by the caller or written back after
        // insert.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update() on entities of this type.
        return true;
    }

}
