/*
 * Declares persistence operations for activity log records: inserting one and updating one.
 */
package jallalor.dmp.active.dao;

import java.sql.SQLException;

import jallalor.dmp.active.domain.ActiveLog;

public interface ActiveLogDao {
    public ActiveLog add(ActiveLog activeLog) throws SQLException;

    public boolean update(ActiveLog log) throws SQLException;
}
