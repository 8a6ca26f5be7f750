/*
 * Keeps one shared, process-wide handle to the "courseSection_db" database, which stores lesson
 * rows as CourseSectionDBBean, and offers CRUD operations and lookups by course and section ID.
 * Construction opens a DevOpenHelper kept for later calls, plus a MyOpenHelper behind the cached
 * mDaoMaster and mDaoSession. Each CRUD and query method instead builds a new DaoMaster and
 * DaoSession over devOpenHelper's database, so entities loaded by one call are not reused by the
 * next.
 */
package com.zenlador.main.activity.modular.mine.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 课时数据库
 */

public class CourseSectionDBGreenDaoManager {

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * A separate file from "course_db", so lessons and courses are not stored in the same database
     * file.
     */
    private String dbName="courseSection_db";
    private static CourseSectionDBGreenDaoManager mInstance;
    private DaoMaster.DevOpenHelper devOpenHelper;

    /**
     * Opens both helpers eagerly: devOpenHelper uses the application context, while MyOpenHelper
     * uses the caller's context.
     */
    public CourseSectionDBGreenDaoManager(Context context){
        devOpenHelper = new DaoMaster.DevOpenHelper(ExampleApplication.getContext(), dbName, null);
        getMaster(context);
        getNewSession(context);
    }

    /**
     * Only the first caller's context is used; the same instance is returned to every later
     * caller.
     */
    public static CourseSectionDBGreenDaoManager getInstance(Context context){
        if (mInstance == null){
            synchronized(CourseSectionDBGreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new CourseSectionDBGreenDaoManager(context);
                    Log.i("getInstance", "getInstance: GreenDaoManager");
                }
            }
        }
        return mInstance;
    }

    public DaoMaster getMaster(Context context){
        if (mDaoMaster == null){
            // Locks on CourseDBGreenDaoManager.class, the same monitor the course manager uses, so
            // initialization in the two managers is serialized against each other.
            synchronized (CourseDBGreenDaoManager.class) {
                if (mDaoMaster == null) {
                    MyOpenHelper helper = new MyOpenHelper(context, dbName, null);
                    mDaoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return mDaoMaster;
    }


    public DaoSession getSession(){
        return mDaoSession;
    }


    public DaoSession getNewSession(Context context){
        // A session is created only when none exists yet, so it stays the one made in the
        // constructor.
        if (mDaoSession == null) {
            synchronized (CourseDBGreenDaoManager.class) {
                mDaoSession = getMaster(context).newSession();
            }
        }
        return mDaoSession;
    }

    /**
     * Closes devOpenHelper only; later CRUD calls reopen it on demand.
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
    public void insertUser(CourseSectionDBBean mUpLoad) {
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseSectionDBBeanDao mUserDao = mDaoSession.getCourseSectionDBBeanDao();
        // insertOrReplace overwrites a stored row that has the same primary key instead of
        // failing.
        mUserDao.insertOrReplace(mUpLoad);
    }


    /**
     * 添加到数据--多条数据
     * @param mUpLoadList
     */
    public void insertUserList(List<CourseSectionDBBean> mUpLoadList) {
        // A null or empty list returns before the database is touched.
        if (mUpLoadList == null || mUpLoadList.isEmpty()) {
            return;
        }
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseSectionDBBeanDao mUpLoadDao = mDaoSession.getCourseSectionDBBeanDao();
        // All rows are inserted in one transaction. Unlike insertUser this is a plain insert, so a
        // row whose key already exists makes the insert fail rather than replace.
        mUpLoadDao.insertInTx(mUpLoadList);
    }

    /**
     * 删除单条数据
     * @param mUsers
     */
    public void deleteMyUpLoad(CourseSectionDBBean mUsers){
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseSectionDBBeanDao mUserDao = mDaoSession.getCourseSectionDBBeanDao();
        // Deletes by primary key, so the entity must carry its key.
        mUserDao.delete( mUsers);
    }


    /**
     * 清空数据
     */
    public  void clearMyUpLoad() {
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseSectionDBBeanDao mUserDao = mDaoSession.getCourseSectionDBBeanDao();
        // Empties the lesson table for every course.
        mUserDao.deleteAll();
    }


    /**
     * 修改数据
     * @param user
     */
    public void updateUser(CourseSectionDBBean user) {
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseSectionDBBeanDao mUserDao = mDaoSession.getCourseSectionDBBeanDao();
        // Finds the row by the entity's key and rewrites its columns.
        mUserDao.update(user);
    }


    /**
     * 查询全部数据
     */
    public List<CourseSectionDBBean> queryList() {
        DaoMaster mDaoMaster = new DaoMaster(getReadableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseSectionDBBeanDao mUserDao = mDaoSession.getCourseSectionDBBeanDao();
        QueryBuilder<CourseSectionDBBean> qb = mUserDao.queryBuilder();
        // With no filter, returns every lesson row in the table for all courses.
        return qb.list();
    }

    /**
     * 根据课程id查找课时
     * @param userId 课程id
     * @return
     */
    public List<CourseSectionDBBean> queryList(String userId) {
        DaoMaster mDaoMaster = new DaoMaster(getReadableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseSectionDBBeanDao mUserDao = mDaoSession.getCourseSectionDBBeanDao();
        QueryBuilder<CourseSectionDBBean> qb = mUserDao.queryBuilder();
        // The parameter holds a course ID; this returns all lessons of that course.
        qb.where(CourseSectionDBBeanDao.Properties.CourseId.eq(userId)).orderAsc(CourseSectionDBBeanDao.Properties.CourseId);
        return qb.list();
    }

    /**
     * 根据课程id和课时id查找单个课时
     * @param courseId 课程id
     * @param userId 课时id
     * @return
     */
    public CourseSectionDBBean queryListBeanInstent(String courseId,String userId) {
        DaoMaster mDaoMaster = new DaoMaster(getReadableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        CourseSectionDBBeanDao mUserDao = mDaoSession.getCourseSectionDBBeanDao();
        QueryBuilder<CourseSectionDBBean> qb = mUserDao.queryBuilder();
        // Both conditions are ANDed, so a row must match both courseId and the section ID.
        // unique() returns null when none match and throws if more than one does.
        qb.where(CourseSectionDBBeanDao.Properties.CourseId.eq(courseId),CourseSectionDBBeanDao.Properties.SectionId.eq(userId)).orderAsc(CourseSectionDBBeanDao.Properties.CourseId);
        return qb.unique();
    }
}
