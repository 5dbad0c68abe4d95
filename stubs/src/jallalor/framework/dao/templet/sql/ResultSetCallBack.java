// Stand-in for the maker's jallalor.framework.dao library: callback that reads a query's ResultSet.
package jallalor.framework.dao.templet.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetCallBack {
    void call(ResultSet rs) throws SQLException;
}
