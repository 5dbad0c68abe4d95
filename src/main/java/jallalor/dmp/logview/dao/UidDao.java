/*
 * Persists Uid records through the no-cache DAO base, inserting a new uid or refreshing
 * update_time on one that exists.
 */
package jallalor.dmp.logview.dao;

import org.springframework.stereotype.Repository;

import jallalor.dmp.logview.domain.Uid;
import jallalor.framework.dao.AbstractNoCacheDao;

@Repository
public class UidDao extends AbstractNoCacheDao<Uid> {

    @Override
    public Class<Uid> getDomainClass() {
        return Uid.class;
    }

    public void put(Uid uid) {
        // Locking on the class object makes the read-then-write sequence run one call at a time
        // across every UidDao instance in this JVM.
        synchronized (UidDao.class) {
            Uid oldUid = getById(uid.getUid());
            if (oldUid != null && oldUid.getUid() == uid.getUid()) {
                // Only update_time is changed on an existing row.
                update(uid.getUid(), "update_time", uid.getUpdateTime());
            } else {
                add(uid);
            }
        }
    }
}
