// Stand-in for the maker's jallalor.framework.dao library: raw SQL queries over a DataSource.
package jallalor.framework.dao.templet.sql;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs a query with positional parameters and hands its open ResultSet to a callback.
 */
public class ISqlTemplet {

    private JdbcTemplate jdbcTemplate;

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * The callback is called once and reads the rows itself; the statement is closed after it
     * returns. SQL errors come out as Spring's unchecked DataAccessException.
     */
    public void excuteQuery(final ResultSetCallBack callBack, String sql, Object... params) {
        jdbcTemplate.query(sql, rs -> {
            callBack.call(rs);
            return null;
        }, params);
    }
}
