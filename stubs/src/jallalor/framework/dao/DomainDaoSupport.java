// Stand-in for the maker's jallalor.framework.dao library: generic JDBC DAO of one entity class over a DataSource.
package jallalor.framework.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.util.ReflectionUtils;

import jallalor.framework.dao.annotation.Column;
import jallalor.framework.dao.annotation.Table;
import jallalor.framework.dao.annotation.Transient;

/**
 * Reads and writes one entity class in its table. The table and primary-key column come from the
 * entity's {@link Table}; every non-static field of a simple type (primitive, wrapper, String,
 * ...) is a column named by the snake_case of the field name, or by its {@link Column}; fields
 * marked {@link Transient} and fields of other types (maps, lists) are not stored.
 * <p>
 * One instance serves one entity class: the DAO that receives it calls {@link #initConfig(Class)}
 * first. "Where" arguments are SQL fragments put after WHERE, with ? placeholders bound in order
 * to the params. Database errors come out as Spring's unchecked DataAccessException.
 */
public class DomainDaoSupport<T> {

    private JdbcTemplate jdbcTemplate;
    private Class<T> domainClass;
    private TableConfig tableConfig;
    /** Column name → field, in declaration order. */
    private Map<String, Field> columns;
    /** Lower-cased column name → field, for reading result sets. */
    private Map<String, Field> columnsByLabel;
    private Field idField;
    private RowMapper<T> rowMapper;

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Binds this support to the entity class: reads its table, id column and column fields.
     */
    public void initConfig(Class<T> domainClass) {
        Table table = domainClass.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(domainClass.getName() + " has no @Table");
        }
        this.domainClass = domainClass;
        this.tableConfig = new TableConfig(table.value(), table.id());
        this.columns = new LinkedHashMap<>();
        this.columnsByLabel = new HashMap<>();
        for (Class<?> c = domainClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
                        || !BeanUtils.isSimpleValueType(field.getType())) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                String name = column != null ? column.value() : toColumnName(field.getName());
                ReflectionUtils.makeAccessible(field);
                columns.putIfAbsent(name, field);
                columnsByLabel.putIfAbsent(name.toLowerCase(), field);
            }
        }
        this.idField = columns.get(table.id());
        if (idField == null) {
            throw new IllegalArgumentException(domainClass.getName() + " has no field for id column " + table.id());
        }
        this.rowMapper = this::mapRow;
    }

    public TableConfig getTableConfig() {
        return tableConfig;
    }

    public T getById(Object id) {
        return getByWhere(quote(tableConfig.getIdColumn()) + " = ?", id);
    }

    /**
     * Same as getById, for tables whose primary key is not numeric.
     */
    public T getByPrimary(Object primary) {
        return getById(primary);
    }

    /**
     * First row matching the where fragment, or null when none does.
     */
    public T getByWhere(String where, Object... params) {
        List<T> list = getListByWhere(where, params);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> getListByWhere(String where, Object... params) {
        return getList(selectFrom() + where, params);
    }

    /**
     * One page of the rows matching the where fragment: {@code limit} rows after skipping
     * {@code offset}. Note the order, limit before offset, and that both come before the where
     * params. They are boxed so that a call with two int arguments after the where fragment picks
     * this method rather than the plain params one.
     */
    public List<T> getListByWhere(String where, Integer limit, Integer offset, Object... params) {
        Object[] args = new Object[params.length + 2];
        System.arraycopy(params, 0, args, 0, params.length);
        args[params.length] = offset;
        args[params.length + 1] = limit;
        return getList(selectFrom() + where + " limit ?, ?", args);
    }

    /**
     * Runs a full SELECT and maps its rows to the entity class; columns without a field are
     * ignored.
     */
    public List<T> getList(String sql, Object... params) {
        return jdbcTemplate.query(sql, rowMapper, params);
    }

    public int getCountByWhere(String where, Object... params) {
        Integer count = jdbcTemplate.queryForObject("select count(*) from " + quote(tableConfig.getTableName())
                + " where " + where, Integer.class, params);
        return count == null ? 0 : count;
    }

    /**
     * Inserts the non-null fields. An id that is null or zero is left to the database
     * (AUTO_INCREMENT) and the generated value is set on the entity, which is returned.
     */
    public T add(T entity) {
        return insert(entity, "insert into ") ? entity : null;
    }

    /**
     * Inserts each entity with INSERT IGNORE, so a row that clashes with a unique key is skipped
     * instead of failing the batch. Returns the entities that were stored, with their ids set.
     */
    public List<T> batchAddIgnoreError(List<T> entities) {
        List<T> stored = new ArrayList<>();
        for (T entity : entities) {
            if (insert(entity, "insert ignore into ")) {
                stored.add(entity);
            }
        }
        return stored;
    }

    /**
     * Writes every column of the entity to the row with its id. Returns the entity, or null when
     * no row has that id.
     */
    public T update(T entity) {
        StringBuilder sql = new StringBuilder("update ").append(quote(tableConfig.getTableName())).append(" set ");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            if (column.getValue() == idField) {
                continue;
            }
            if (!args.isEmpty()) {
                sql.append(", ");
            }
            sql.append(quote(column.getKey())).append(" = ?");
            args.add(ReflectionUtils.getField(column.getValue(), entity));
        }
        sql.append(" where ").append(quote(tableConfig.getIdColumn())).append(" = ?");
        args.add(ReflectionUtils.getField(idField, entity));
        return jdbcTemplate.update(sql.toString(), args.toArray()) > 0 ? entity : null;
    }

    /**
     * Runs a full INSERT, UPDATE or DELETE statement. True when it touched at least one row.
     */
    public Boolean update(String sql, Object... params) {
        return jdbcTemplate.update(sql, params) > 0;
    }

    public boolean delete(T entity) {
        return deleteById(ReflectionUtils.getField(idField, entity));
    }

    public boolean deleteById(Object id) {
        return update("delete from " + quote(tableConfig.getTableName()) + " where "
                + quote(tableConfig.getIdColumn()) + " = ?", id);
    }

    private boolean insert(T entity, String verb) {
        List<String> names = new ArrayList<>();
        final List<Object> args = new ArrayList<>();
        boolean generated = false;
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            Object value = ReflectionUtils.getField(column.getValue(), entity);
            if (column.getValue() == idField && (value == null || (value instanceof Number && ((Number) value).longValue() == 0))) {
                generated = true;
                continue;
            }
            if (value != null) {
                names.add(quote(column.getKey()));
                args.add(value);
            }
        }
        final String sql = verb + quote(tableConfig.getTableName()) + " (" + String.join(", ", names)
                + ") values (" + String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
        KeyHolder keyHolder = new GeneratedKeyHolder();
        int rows = jdbcTemplate.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.size(); i++) {
                ps.setObject(i + 1, args.get(i));
            }
            return ps;
        }, keyHolder);
        if (rows > 0 && generated && !keyHolder.getKeyList().isEmpty() && !keyHolder.getKeyList().get(0).isEmpty()) {
            Object key = keyHolder.getKeyList().get(0).values().iterator().next();
            ReflectionUtils.setField(idField, entity, convertNumber((Number) key, idField.getType()));
        }
        return rows > 0;
    }

    private T mapRow(ResultSet rs, int rowNum) throws SQLException {
        T entity = BeanUtils.instantiateClass(domainClass);
        ResultSetMetaData meta = rs.getMetaData();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            Field field = columnsByLabel.get(JdbcUtils.lookupColumnName(meta, i).toLowerCase());
            if (field == null) {
                continue;
            }
            Object value = JdbcUtils.getResultSetValue(rs, i, field.getType());
            if (value != null || !field.getType().isPrimitive()) {
                ReflectionUtils.setField(field, entity, value);
            }
        }
        return entity;
    }

    private static Object convertNumber(Number n, Class<?> type) {
        if (type == Integer.class || type == int.class) {
            return n.intValue();
        }
        if (type == String.class) {
            return n.toString();
        }
        return n.longValue();
    }

    private String selectFrom() {
        return "select * from " + quote(tableConfig.getTableName()) + " where ";
    }

    /** Backticks guard column names that are reserved words, such as key and desc. */
    private static String quote(String name) {
        return "`" + name + "`";
    }

    /** createTime → create_time, pTable → p_table. */
    private static String toColumnName(String fieldName) {
        StringBuilder sb = new StringBuilder();
        for (char c : fieldName.toCharArray()) {
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Table name and primary-key column of the bound entity class.
     */
    public static class TableConfig {
        private final String tableName;
        private final String idColumn;

        public TableConfig(String tableName, String idColumn) {
            this.tableName = tableName;
            this.idColumn = idColumn;
        }

        public String getTableName() {
            return tableName;
        }

        public String getIdColumn() {
            return idColumn;
        }
    }
}
