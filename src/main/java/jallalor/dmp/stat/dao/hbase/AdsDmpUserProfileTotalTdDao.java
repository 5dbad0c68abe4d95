/*
 * Fetches the single user-profile total row for a statistics date, opening and closing a session
 * around the one Get.
 */
package jallalor.dmp.stat.dao.hbase;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Get;
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.encode.DecodeException;
import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.stat.domain.hbase.mapper.AdsDmpUserProfileTotalTdMapper;

@Repository
public class AdsDmpUserProfileTotalTdDao {

    @Resource
    private Configuration hbaseConf;

    @Resource
    private SessionFactory sessionFactory;

    public AdsDmpUserProfileTotalTdMapper getUserProfileTotalTd(String statDate)
            throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {

        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            // The row key is the date string itself in UTF-8, with no hash prefix or dimension
            // parts; a null statDate throws a NullPointerException here before any read.
            Get get = new Get(statDate.getBytes(Charset.forName("UTF-8")));
            return session.get(get, AdsDmpUserProfileTotalTdMapper.class);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
}
