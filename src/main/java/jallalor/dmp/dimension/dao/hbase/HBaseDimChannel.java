/*
 * Reads channel names from the HBase table hbase_dim_channel as row-key strings, either all of
 * them or only those starting with a given prefix, ignoring case. Each call opens its own session
 * from the injected factory and configuration, runs one Scan through it and closes it in a finally
 * block, so calls share nothing but the two injected beans.
 */
package jallalor.dmp.dimension.dao.hbase;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.Filter;
import org.apache.hadoop.hbase.filter.RegexStringComparator;
import org.apache.hadoop.hbase.filter.RowFilter;
import org.springframework.stereotype.Repository;

import ssy.dmp.cruiser.session.Session;
import ssy.dmp.cruiser.session.SessionFactory;

import jallalor.dmp.dimension.dao.DimChannelDao;

@Repository
public class HBaseDimChannel implements DimChannelDao {
    private static final String TABLE_NAME = "hbase_dim_channel";

    @Resource
    private Configuration hbaseConf;
    @Resource
    private SessionFactory sessionFactory;

    public HBaseDimChannel() {
    }

    @Override
    public List<String> getChannels() throws IOException {
        Session session = null;
        try {
            // The session stays null if openSession throws, which is why the finally block checks
            // it before closing.
            session = sessionFactory.openSession(hbaseConf);
            Scan scan = new Scan();
            return session.getRowKeyStringList(scan, TABLE_NAME);
        }
        finally {
            if(session != null) {
                session.close();
            }
        }
    }

    @Override
    public List<String> query(String pre) throws IOException {
        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);

            // Null and empty prefixes both become "", whose quoted pattern matches at the start of
            // every key, so the filter then lets every row through.
            pre = StringUtils.isEmpty(pre) ? "" : pre;
            //^((?i)\Qmiga2\E)(.*?)
            String reg = "^((?i)" + Pattern.quote(pre) + ")(.*?)";
            Filter filter = new RowFilter(CompareFilter.CompareOp.EQUAL,
                    new RegexStringComparator(reg));

            Scan scan = new Scan();
            scan.setFilter(filter);

            return session.getRowKeyStringList(scan, TABLE_NAME);
        }
        finally {
            if(session != null) {
                session.close();
            }
        }
    }
}
