// Part of the servers script (stubs/services.sh), not of the program: creates the HBase tables listed in
// src/main/resources/hbase-tables.txt ("table family[,family]") and runs the Phoenix DDL of src/main/resources/phoenix.sql.
// Run as a single-file program on the server classpath: java -cp CP CreateTables.java TABLES_FILE PHOENIX_SQL
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.ColumnFamilyDescriptorBuilder;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.TableDescriptorBuilder;

public class CreateTables {
    public static void main(String[] args) throws Exception {
        Configuration conf = HBaseConfiguration.create();
        conf.set("hbase.zookeeper.quorum", "localhost");
        try (Connection connection = ConnectionFactory.createConnection(conf); Admin admin = connection.getAdmin()) {
            for (String line : Files.readAllLines(Paths.get(args[0]))) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2 || parts[0].startsWith("#") || admin.tableExists(TableName.valueOf(parts[0]))) {
                    continue;
                }
                TableDescriptorBuilder table = TableDescriptorBuilder.newBuilder(TableName.valueOf(parts[0]));
                for (String family : parts[1].split(",")) {
                    table.setColumnFamily(ColumnFamilyDescriptorBuilder.of(family));
                }
                admin.createTable(table.build());
                System.out.println("created " + parts[0]);
            }
        }
        try (java.sql.Connection connection = DriverManager.getConnection("jdbc:phoenix:localhost:2181");
             Statement statement = connection.createStatement()) {
            StringBuilder text = new StringBuilder();
            for (String line : Files.readAllLines(Paths.get(args[1]))) {
                text.append(line.trim().startsWith("--") ? "" : line).append('\n');
            }
            for (String sql : text.toString().split(";\\s*\\n")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql.trim());
                }
            }
        }
        System.out.println("tables ready");
    }
}
