/*
 * Writes a self user profile to HBase through a session opened from the injected Hadoop
 * configuration. The profile is stamped with today's date and stored under the device-id row, and
 * also under the uid row when the uid is valid.
 */
package jallalor.dmp.profile.dao;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.hadoop.conf.Configuration;
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.profile.meta.SelfUserProfile;
import jallalor.dmp.profile.util.ProfileUtil;
import jallalor.libs.util.JallalorDateUtil;

@Repository
public class SelfUserProfileHbaseDao {
	
	@Resource
	private Configuration hbaseConf;
	
	@Resource
	private SessionFactory sessionFactory;
	
	/**
	 * 更新用户画像信息selfUserProfile到hbase
	 * 
	 * @param selfUserProfile
	 */
	
	public void updateUserProfile(SelfUserProfile selfUserProfile) throws IOException {

		selfUserProfile.setTimetag(JallalorDateUtil.today());
		Map<byte[], SelfUserProfile> map = Maps.newHashMap();
		// getBytes uses the platform default charset to form row keys, and a null device id throws
		// NullPointerException here.
		map.put(selfUserProfile.getDevId().getBytes(), selfUserProfile);
		if (ProfileUtil.checkId(selfUserProfile.getUid())) {
			map.put(selfUserProfile.getUid().getBytes(), selfUserProfile);
		}
		Session session = null;
		try {
			session = sessionFactory.openSession(hbaseConf);
			session.put(map, SelfUserProfile.class);
		} catch (Exception e) {
			// Errors from opening the session or writing go to the caller as the declared
			// IOException.
			throw new IOException("update user profile error", e);
		} finally {
			// The session is closed in finally, whether the put succeeded or failed.
			if (session != null) {
				session.close();
			}
		}
	}
}
