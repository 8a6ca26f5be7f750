/*
 * Keeps one shared, process-wide handle to the "course_db" database and offers course CRUD
 * operations and lookups on it. Construction opens two helpers on the same file name: a
 * DevOpenHelper stored in devOpenHelper, and a MyOpenHelper whose writable database backs the
 * cached mDaoMaster and mDaoSession returned by getMaster, getSession and getNewSession. The CRUD
 * and query methods do not use those cached objects. Instead, each call builds a fresh DaoMaster
 * and DaoSession over devOpenHelper's database, so entities loaded in one call are not cached for
 * the next.
 */
package com.zenlador.main.activity.modular.mine.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 课程数据库
 */

public class CourseDBGreenDaoManager {

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Database file name passed to both helpers.
     */
    private String dbName="course_db";
    private static CourseDBGreenDaoManager mInstance;
    private DaoMaster.DevOpenHelper devOpenHelper;

    /**
     * Opens the database eagerly: devOpenHelper uses the application context, while getMaster's
     * MyOpenHelper uses the caller's context. It then caches one session.
     */
    public CourseDBGreenDaoManager(Context context){
        devOpenHelper = new DaoMaster.DevOpenHelper(ExampleApplication.getContext(), dbName, null);
        getMaster(context);
        getNewSession(context);
    }

    /**
     * Double-checked locking: only the first caller's context reaches the constructor, and later
     * contexts are ignored.
     */
    public static CourseDBGreenDaoManager getInstance(Context context){
        if (mInstance == null){
            synchronized(CourseDBGreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new CourseDBGreenDaoManager(context);
                    Log.i("getInstance", "getInstance: CourseDBGreenDaoManager");
                }
            }
        }
        return mInstance;
    }

    public DaoMaster getMaster(Context context){
        if (mDaoMaster == null){
            synchronized (CourseDBGreenDaoManager.class) {
                if (mDaoMaster == null) {
                    MyOpenHelper helper = new MyOpenHelper(context, dbName, null);
                    // mDaoMaster is set at most once; later calls return the same instance
                    // whatever context they pass.
                    mDaoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return mDaoMaster;
    }


    /**
     * Returns the session cached at construction; getNewSession creates a session only when none
     * exists, so this never changes.
     */
    public DaoSession getSession(){
        return mDaoSession;
    }


    public DaoSession getNewSession(Context context){
        if (mDaoSession == null) {
            synchronized (CourseDBGreenDaoManager.class) {
                mDaoSession = getMaster(context).newSession();
            }
        }
        return mDaoSession;
    }

    /**
     * Closes only devOpenHelper; later CRUD calls reopen the database on demand through the same
     * helper.
     */
    public void close(){
        if (devOpenHelper!= null){
            devOpenHelper.close();
        }
    }

    private SQLiteDatabase getReadableDatabase(){
        if (devOpenHelper == null){
            devOpenHelper = new DaoMaster.DevOpenHelper(ExampleApplication.getContext(), dbName, null);
        }
        return devOpenHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase(){
        if (devOpenHelper == null){
            devOpenHelper = new DaoMaster.DevOpenHelper(ExampleApplication.getContext(), dbName, null);
        }
        return devOpenHelper.getWritableDatabase();
    }

    /**
     * 添加到数据库
     * @param mUpLoad
     */
    public void insertUser(CourseDBBean mUpLoad) {
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseDBBeanDao mUserDao = mDaoSession.getCourseDBBeanDao();
        // With a null ID, SQLite assigns a new one and it is written back into the entity; with an
        // existing ID, the stored row is replaced.
        mUserDao.insertOrReplace(mUpLoad);
    }


    /**
     * 添加到数据--多条数据
     * @param mUpLoadList
     */
    public void insertUserList(List<CourseDBBean> mUpLoadList) {
        // A null or empty list returns before any database is opened.
        if (mUpLoadList == null || mUpLoadList.isEmpty()) {
            return;
        }
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseDBBeanDao mUpLoadDao = mDaoSession.getCourseDBBeanDao();
        // Inserts every entity in one transaction. Because this is a plain insert, an entity whose
        // ID already exists raises a constraint error instead of replacing the row.
        mUpLoadDao.insertInTx(mUpLoadList);
    }

    /**
     * 删除单条数据
     * @param mUsers
     */
    public void deleteMyUpLoad(CourseDBBean mUsers){
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseDBBeanDao mUserDao = mDaoSession.getCourseDBBeanDao();
        // Deletes by the entity's ID, so the entity must already carry one.
        mUserDao.delete( mUsers);
    }


    /**
     * 清空数据
     */
    public  void clearMyUpLoad() {
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseDBBeanDao mUserDao = mDaoSession.getCourseDBBeanDao();
        // Removes every course row for all users.
        mUserDao.deleteAll();
    }


    /**
     * 修改数据
     * @param user
     */
    public void updateUser(CourseDBBean user) {
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseDBBeanDao mUserDao = mDaoSession.getCourseDBBeanDao();
        // Matches the row by ID and overwrites all of its columns.
        mUserDao.update(user);
    }


    /**
     * 按用户id查询数据，并进行排序（升序）
     */
    public List<CourseDBBean> queryList(String userId) {
        DaoMaster mDaoMaster = new DaoMaster(getReadableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseDBBeanDao mUserDao = mDaoSession.getCourseDBBeanDao();
        QueryBuilder<CourseDBBean> qb = mUserDao.queryBuilder();
        // Returns the courses whose USER_ID equals userId.
        qb.where(CourseDBBeanDao.Properties.UserId.eq(userId)).orderAsc(CourseDBBeanDao.Properties.UserId);
        return qb.list();
    }

    /**
     * 根据课程id查找课程
     * @param userId 课程id
     * @return
     */
    public List<CourseDBBean> queryCourseList(String userId) {
        DaoMaster mDaoMaster = new DaoMaster(getReadableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseDBBeanDao mUserDao = mDaoSession.getCourseDBBeanDao();
        QueryBuilder<CourseDBBean> qb = mUserDao.queryBuilder();
        // The parameter holds a course ID and is matched against COURSE_ID.
        qb.where(CourseDBBeanDao.Properties.CourseId.eq(userId)).orderAsc(CourseDBBeanDao.Properties.CourseId);
        return qb.list();
    }

    /**
     * 根据课程id查找单个课程
     * @param userId 课程id
     * @return
     */
    public CourseDBBean queryListBeanInstent(String userId) {
        DaoMaster mDaoMaster = new DaoMaster(getReadableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseDBBeanDao mUserDao = mDaoSession.getCourseDBBeanDao();
        QueryBuilder<CourseDBBean> qb = mUserDao.queryBuilder();
        qb.where(CourseDBBeanDao.Properties.CourseId.eq(userId)).orderAsc(CourseDBBeanDao.Properties.CourseId);
        // unique() returns null when no row has this course ID and throws if more than one does.
        return qb.unique();
    }


}
