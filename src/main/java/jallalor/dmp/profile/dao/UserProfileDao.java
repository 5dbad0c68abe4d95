/*
 * Reads DmpUserProfile rows from dmp_user_profile: one row by id, a total count, and pages of
 * rows.
 */
package jallalor.dmp.profile.dao;

import com.google.common.base.Preconditions;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import jallalor.dmp.profile.meta.DmpUserProfile;
import jallalor.framework.dao.DomainDaoSupport;

@Repository
public class UserProfileDao {

	private DomainDaoSupport<DmpUserProfile> domainDaoSupport;
	
	@Autowired
	public void setDomainDaoSupport(DomainDaoSupport<DmpUserProfile> domainDaoSupport) {
		this.domainDaoSupport = domainDaoSupport;
		this.domainDaoSupport.initConfig(DmpUserProfile.class);
	}
	
	public DmpUserProfile getById(String id){
		// A blank id throws IllegalArgumentException.
		Preconditions.checkArgument(StringUtils.isNotBlank(id));
		
		return domainDaoSupport.getByWhere(
				" `id` = ?", new Object[]{id});
	}
	
	public int getCount(){
		return domainDaoSupport.getCountByWhere("1=1");
	}
	
	public List<DmpUserProfile> getAll(int offset, int limit){
		// The subquery picks the page of ids by offset and limit with no ordering of its own, and
		// the join fetches their full rows. Sorting by create_time descending applies only within
		// that page; offset 20 and limit 10 take rows 21 to 30 in the database's scan order.
		return domainDaoSupport.getList("SELECT * FROM dmp_user_profile a JOIN (select id from dmp_user_profile limit ?, ?) b ON a.id = b.id order by create_time desc",
				new Object[]{offset, limit});
	}
}
