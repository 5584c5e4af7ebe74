/*
 * Builds one working set of the eight DAOs for a shared database. The constructor clones each
 * DaoConfig from the master's map, applies the requested identity scope to the copy, creates the
 * DAO around that copy, and registers it against its entity class. Getters then return these fixed
 * instances, and clear empties every per-DAO identity scope. Each session owns its configs, so
 * caches are never shared between sessions.
 */
package com.brilenia.hotspot.dbhelper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope for one
     * table.
     */
    private final DaoConfig wifiPointDaoConfig;
    private final DaoConfig wifiCatalogDaoConfig;
    private final DaoConfig bulletinDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig newsCategoryDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig dataDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters for the life of the
     * session.
     */
    private final WifiPointDao wifiPointDao;
    private final WifiCatalogDao wifiCatalogDao;
    private final BulletinDao bulletinDao;
    private final UserDao userDao;
    private final CityDao cityDao;
    private final NewsCategoryDao newsCategoryDao;
    private final NewsDao newsDao;
    private final DataDao dataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's map, so two sessions opened
        // with different scope types do not affect each other; a missing map entry gives null here
        // and the clone call throws.
        wifiPointDaoConfig = daoConfigMap.get(WifiPointDao.class).clone();
        wifiPointDaoConfig.initIdentityScope(type);

        wifiCatalogDaoConfig = daoConfigMap.get(WifiCatalogDao.class).clone();
        wifiCatalogDaoConfig.initIdentityScope(type);

        bulletinDaoConfig = daoConfigMap.get(BulletinDao.class).clone();
        bulletinDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        newsCategoryDaoConfig = daoConfigMap.get(NewsCategoryDao.class).clone();
        newsCategoryDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        dataDaoConfig = daoConfigMap.get(DataDao.class).clone();
        dataDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO
        // receives its config at construction.
        wifiPointDao = new WifiPointDao(wifiPointDaoConfig, this);
        wifiCatalogDao = new WifiCatalogDao(wifiCatalogDaoConfig, this);
        bulletinDao = new BulletinDao(bulletinDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        newsCategoryDao = new NewsCategoryDao(newsCategoryDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        dataDao = new DataDao(dataDaoConfig, this);

        // Registering by entity class lets the inherited session operations locate the right DAO
        // from an entity object alone.
        registerDao(WifiPoint.class, wifiPointDao);
        registerDao(WifiCatalog.class, wifiCatalogDao);
        registerDao(Bulletin.class, bulletinDao);
        registerDao(User.class, userDao);
        registerDao(City.class, cityDao);
        registerDao(NewsCategory.class, newsCategoryDao);
        registerDao(News.class, newsDao);
        registerDao(Data.class, dataDao);
    }
    
    /**
     * Drops cached entities for all eight tables; later loads read rows from the database again
     * instead of returning earlier instances.
     */
    public void clear() {
        wifiPointDaoConfig.getIdentityScope().clear();
        wifiCatalogDaoConfig.getIdentityScope().clear();
        bulletinDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
        newsCategoryDaoConfig.getIdentityScope().clear();
        newsDaoConfig.getIdentityScope().clear();
        dataDaoConfig.getIdentityScope().clear();
    }

    public WifiPointDao getWifiPointDao() {
        return wifiPointDao;
    }

    public WifiCatalogDao getWifiCatalogDao() {
        return wifiCatalogDao;
    }

    public BulletinDao getBulletinDao() {
        return bulletinDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public NewsCategoryDao getNewsCategoryDao() {
        return newsCategoryDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public DataDao getDataDao() {
        return dataDao;
    }

}
