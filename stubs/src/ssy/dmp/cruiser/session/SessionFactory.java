// Stand-in for the maker's ssy.dmp.cruiser HBase object mapper: hands out Sessions over one shared HBase Connection
// per Configuration (a Connection is heavy; the DAOs open a session on every request and close it when done).
package ssy.dmp.cruiser.session;

import java.io.Closeable;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;

public class SessionFactory implements Closeable {

    /** Keyed by the Configuration instance itself (Configuration has no value equality). */
    private final Map<Configuration, Connection> connections = new IdentityHashMap<>();

    public Session openSession(Configuration configuration) throws IOException {
        return new Session(connection(configuration));
    }

    private synchronized Connection connection(Configuration configuration) throws IOException {
        Connection connection = connections.get(configuration);
        if (connection == null || connection.isClosed()) {
            connection = ConnectionFactory.createConnection(configuration);
            connections.put(configuration, connection);
        }
        return connection;
    }

    /** Closes the shared connections; Spring calls it when the context shuts down. */
    @Override
    public synchronized void close() throws IOException {
        for (Connection connection : connections.values()) {
            connection.close();
        }
        connections.clear();
    }
}
