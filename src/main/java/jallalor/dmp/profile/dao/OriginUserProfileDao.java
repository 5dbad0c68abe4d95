/*
 * Loads and saves OriginUserProfile rows through DomainDaoSupport, calling toMap on each loaded
 * profile and persistMap on each profile before it is added or updated.
 */
package jallalor.dmp.profile.dao;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.profile.meta.OriginUserProfile;
import jallalor.framework.dao.DomainDaoSupport;

@Repository
public class OriginUserProfileDao {

	private DomainDaoSupport<OriginUserProfile> domainDaoSupport;
	
	@Autowired
	public void setDomainDaoSupport(DomainDaoSupport<OriginUserProfile> domainDaoSupport) {
		this.domainDaoSupport = domainDaoSupport;
		// initConfig binds the support object to OriginUserProfile and must run before any query,
		// which the autowired setter ensures.
		this.domainDaoSupport.initConfig(OriginUserProfile.class);
	}
	
	public OriginUserProfile getById(String id){
		// Blank ids return null without a query.
		if(StringUtils.isBlank(id)) return null;
		
		OriginUserProfile profile = domainDaoSupport.getByWhere(
				" `id` = ?", new Object[]{id});
		if(profile != null){
			profile.toMap();
		}
		
		return profile;
	}
	
	public OriginUserProfile add(OriginUserProfile userProfile){
		userProfile.persistMap();
		return domainDaoSupport.add(userProfile);
	}
	
	public OriginUserProfile update(OriginUserProfile userProfile){
		userProfile.persistMap();
		return domainDaoSupport.update(userProfile);
	}
}
