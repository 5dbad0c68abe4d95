/*
 * Reads app version names from the HBase table hbase_dim_app_version as row-key strings, either
 * the full list or those whose key begins with a prefix in any letter case. Every call opens a
 * fresh session with the injected configuration, passes a single Scan and the table name to it,
 * and closes the session in finally, even when the scan throws.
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

import jallalor.dmp.dimension.dao.DimAppVersionDao;

@Repository
public class HBaseDimVersion implements DimAppVersionDao {
    private static final String TABLE_NAME = "hbase_dim_app_version";

    @Resource
    private Configuration hbaseConf;
    @Resource
    private SessionFactory sessionFactory;

    public HBaseDimVersion() {
    }

    @Override
    public List<String> getVersions() throws IOException {
        Session session = null;
        try {
            // If openSession fails, session is still null, hence the guard in the finally block.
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
    public List<String> query(String pre) throws IOException{
        Session session = null;
        try {
            session = sessionFactory.openSession(hbaseConf);
            // A null prefix would break the quoting below, so null and empty both become "", and
            // that pattern matches every row key.
            pre = StringUtils.isEmpty(pre) ? "" : pre;
            // Quoting keeps dots in versions literal, so "2.1" matches "2.1.3" but not "201". The
            // case-insensitive flag applies to the prefix, and ^ anchors it at the key start.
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
