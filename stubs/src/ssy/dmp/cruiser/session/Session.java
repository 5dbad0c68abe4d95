// Stand-in for the maker's ssy.dmp.cruiser HBase object mapper: reads rows into @HTable objects and writes them back,
// over the shared Connection of its SessionFactory. close() releases the tables this session opened.
package ssy.dmp.cruiser.session;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;

import ssy.dmp.cruiser.encode.DecodeException;

public class Session implements Closeable {

    private final Connection connection;
    private final Map<String, Table> tables = new HashMap<>();

    Session(Connection connection) {
        this.connection = connection;
    }

    /** The row as an object, or null when the row does not exist. */
    public <T> T get(Get get, Class<T> type) throws IOException, DecodeException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        EntityMapping<T> mapping = EntityMapping.of(type);
        Result result = table(mapping.tableName()).get(get);
        return result.isEmpty() ? null : mapping.toObject(result);
    }

    /**
     * One object per Get, in the order of the Gets. A Get whose row does not exist gives an object with
     * no column set (every field at its default), so positions always match the Gets.
     */
    public <T> List<T> getList(List<Get> gets, Class<T> type) throws IOException, DecodeException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        EntityMapping<T> mapping = EntityMapping.of(type);
        Result[] results = table(mapping.tableName()).get(gets);
        List<T> list = new ArrayList<>(results.length);
        for (Result result : results) {
            list.add(mapping.toObject(result));
        }
        return list;
    }

    /** Every row the scan returns, in row-key order. */
    public <T> List<T> scan(Scan scan, Class<T> type) throws IOException, DecodeException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        EntityMapping<T> mapping = EntityMapping.of(type);
        List<T> list = new ArrayList<>();
        try (ResultScanner scanner = table(mapping.tableName()).getScanner(scan)) {
            for (Result result : scanner) {
                list.add(mapping.toObject(result));
            }
        }
        return list;
    }

    /** Writes each object under its row key: one cell per non-null @Column field. */
    public <T> void put(Map<byte[], T> rows, Class<T> type) throws IOException {
        EntityMapping<T> mapping = EntityMapping.of(type);
        List<Put> puts = new ArrayList<>(rows.size());
        for (Map.Entry<byte[], T> row : rows.entrySet()) {
            Put put = mapping.toPut(row.getKey(), row.getValue());
            if (!put.isEmpty()) {
                puts.add(put);
            }
        }
        table(mapping.tableName()).put(puts);
    }

    /** The row keys (UTF-8) of every row the scan returns from the named table, in a mutable list. */
    public List<String> getRowKeyStringList(Scan scan, String tableName) throws IOException {
        List<String> rowKeys = new ArrayList<>();
        try (ResultScanner scanner = table(tableName).getScanner(scan)) {
            for (Result result : scanner) {
                rowKeys.add(Bytes.toString(result.getRow()));
            }
        }
        return rowKeys;
    }

    @Override
    public void close() throws IOException {
        for (Table table : tables.values()) {
            table.close();
        }
        tables.clear();
    }

    private Table table(String tableName) throws IOException {
        Table table = tables.get(tableName);
        if (table == null) {
            table = connection.getTable(TableName.valueOf(tableName));
            tables.put(tableName, table);
        }
        return table;
    }
}
