/*
 * Persists links between a device and a uid in the table configured for UserDevice, and lists the
 * links for a device.
 */
package jallalor.dmp.profile.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.profile.meta.UserDevice;
import jallalor.framework.dao.DomainDaoSupport;

/**
 * Module: UserDeviceDao
 */
@Repository
public class UserDeviceDao {

	private DomainDaoSupport<UserDevice> domainDaoSupport;

	@Autowired
	public void setDomainDaoSupport(DomainDaoSupport<UserDevice> domainDaoSupport) {
		this.domainDaoSupport = domainDaoSupport;
		// initConfig supplies the table name that addOrUpdate reads, so it must run before any
		// call.
		this.domainDaoSupport.initConfig(UserDevice.class);
	}
	
	/**
	 * 把记录插入或者更新到数据库
	 * 
	 * @param userDevice
	 */
	public boolean addOrUpdate(UserDevice userDevice){
		long now = System.currentTimeMillis();
		// Values bind by position: devId, uid and now twice for the insert. When the key already
		// exists, only update_time is reset to the same now.
		return domainDaoSupport.update("insert into `"+domainDaoSupport.getTableConfig().getTableName()+"` values(?,?,?,?)"
				+ " ON DUPLICATE KEY UPDATE update_time=?",
				userDevice.getDevId(),userDevice.getUid(),now,now,now);
	}
	
	/**
	 * 根据devId返回UserDevice列表
	 * 
	 * @param devId
	 */
	public List<UserDevice> getListByDevId(String devId){
		return domainDaoSupport.getListByWhere(" dev_id = ?", devId);
	}
	
}
