/*
 * Lends connections from the injected DBCP pool and closes connections, statements and result sets
 * without throwing. Each release overload skips null and logs any SQLException. The three-argument
 * form closes in reverse order of opening, and the DAOs call it from finally blocks.
 */
package jallalor.dmp.stat.dao.phoenix;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.Resource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

import jallalor.dmp.util.Toolkit;

@Repository
public class PhoenixJDBCManager {
	
	private static final Logger LOG = Logger.getLogger(PhoenixJDBCManager.class);
	
	@Resource
	private BasicDataSource phoenixDataSource;
	
	
	/**
	 * 获取数据库连接
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		return phoenixDataSource.getConnection();
	}

	/**
	 * 1.关闭连接
	 * 
	 * @param connection
	 */
	public void release(Connection connection) {
		// Close failures are logged, not rethrown, so a caller's finally block cannot replace the
		// query's own exception.
		if (Toolkit.isNotNull(connection)) {
			try {
				connection.close();
			} catch (SQLException e) {
				LOG.error(e, e);
			}
		}
	}

	/**
	 * 2.关闭声明
	 * 
	 * @param statement
	 */
	public void release(Statement statement) {
		if (Toolkit.isNotNull(statement)) {
			try {
				statement.close();
			} catch (SQLException e) {
				LOG.error(e, e);
			}
		}
	}

	/**
	 * 3.关闭结果集
	 * 
	 * @param rs
	 */
	public void release(ResultSet rs) {
		if (Toolkit.isNotNull(rs)) {
			try {
				rs.close();
			} catch (SQLException e) {
				LOG.error(e, e);
			}
		}
	}

	/**
	 * 4.关闭声明和连接
	 * 
	 * @param conn
	 * @param stmt
	 */
	public void release(Connection conn, Statement stmt) {
		release(conn, stmt, null);
	}

	/**
	 * Nested finally blocks still close the statement and connection if an earlier close throws an
	 * unchecked exception.
	 */
	public void release(Connection conn, Statement stmt, ResultSet rs) {
		try {
			release(rs);
		} finally {
			try {
				release(stmt);
			} finally {
				release(conn);
			}
		}
	}

}
