package com.zenlador.main.activity.modular.mine.download.db;

import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity type for a single database session. The constructor clones each shared
 * DaoConfig so this session gets its own identity scope of the requested type. It builds
 * CourseDBBeanDao and CourseSectionDBBeanDao on those copies and registers them, so session-level
 * calls can find the DAO by entity class. clear empties both scopes.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig courseDBBeanDaoConfig;
    private final DaoConfig courseSectionDBBeanDaoConfig;

    private final CourseDBBeanDao courseDBBeanDao;
    private final CourseSectionDBBeanDao courseSectionDBBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's DaoConfig untouched, so sessions opened from the same map do
        // not share cached entities.
        courseDBBeanDaoConfig = daoConfigMap.get(CourseDBBeanDao.class).clone();
        courseDBBeanDaoConfig.initIdentityScope(type);

        courseSectionDBBeanDaoConfig = daoConfigMap.get(CourseSectionDBBeanDao.class).clone();
        courseSectionDBBeanDaoConfig.initIdentityScope(type);

        courseDBBeanDao = new CourseDBBeanDao(courseDBBeanDaoConfig, this);
        courseSectionDBBeanDao = new CourseSectionDBBeanDao(courseSectionDBBeanDaoConfig, this);

        registerDao(CourseDBBean.class, courseDBBeanDao);
        registerDao(CourseSectionDBBean.class, courseSectionDBBeanDao);
    }
    
    /**
     * Drops the cached entities so later loads build fresh objects from the database.
     */
    public void clear() {
        courseDBBeanDaoConfig.clearIdentityScope();
        courseSectionDBBeanDaoConfig.clearIdentityScope();
    }

    public CourseDBBeanDao getCourseDBBeanDao() {
        return courseDBBeanDao;
    }

    public CourseSectionDBBeanDao getCourseSectionDBBeanDao() {
        return courseSectionDBBeanDao;
    }

}
