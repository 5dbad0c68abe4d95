package jallalor.dmp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.util.DigestUtils;
import org.springframework.web.context.WebApplicationContext;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;

/**
 * Loads the application's own Spring contexts (root and DispatcherServlet) against the real servers that
 * stubs/services.sh starts, and gives each test MockMvc plus plain access to the stores it seeds.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
        @ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
        @ContextConfiguration(name = "web", locations = "classpath:spring/dispatcher-servlet.xml")})
public abstract class WebTestBase {

    private static Connection hbase;

    @Autowired
    protected WebApplicationContext wac;

    @Resource
    protected DataSource dataSource;

    @Resource
    protected DataSource phoenixDataSource;

    @Resource
    protected Configuration hbaseConf;

    protected MockMvc mvc;

    protected JdbcTemplate mysql;

    protected JdbcTemplate phoenix;

    @Before
    public void setUpWeb() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        mysql = new JdbcTemplate(dataSource);
        phoenix = new JdbcTemplate(phoenixDataSource);
    }

    /** Puts one row of text cells (qualifier, value, qualifier, value, ...) into family T of an HBase table. */
    protected void hbasePut(String table, String rowKey, String... qualifiersAndValues) throws IOException {
        Put put = new Put(Bytes.toBytes(rowKey));
        for (int i = 0; i < qualifiersAndValues.length; i += 2) {
            put.addColumn(Bytes.toBytes("T"), Bytes.toBytes(qualifiersAndValues[i]), Bytes.toBytes(qualifiersAndValues[i + 1]));
        }
        hbasePut(table, put);
    }

    protected synchronized void hbasePut(String table, Put put) throws IOException {
        if (hbase == null) {
            hbase = ConnectionFactory.createConnection(hbaseConf);
        }
        try (Table t = hbase.getTable(TableName.valueOf(table))) {
            t.put(put);
        }
    }

    /** Runs Phoenix statements (UPSERT, DELETE) on one connection and commits them (Phoenix does not auto-commit). */
    protected void phoenixCommit(String... statements) {
        phoenix.execute((ConnectionCallback<Void>) connection -> {
            try (Statement statement = connection.createStatement()) {
                for (String sql : statements) {
                    statement.executeUpdate(sql);
                }
            }
            connection.commit();
            return null;
        });
    }

    /** md5x(s) of JOBS.md 1.3: the first 4 hex characters of MD5(s), the hash prefix of the HBase row keys. */
    protected static String md5x(String s) {
        return DigestUtils.md5DigestAsHex(s.getBytes(StandardCharsets.UTF_8)).substring(0, 4);
    }

    /** GETs url with Accept: application/json, expects 200 and returns the body (UTF-8). */
    protected String getJson(String url) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.get(url).accept(MediaType.APPLICATION_JSON))
                .andExpect(MockMvcResultMatchers.status().isOk()).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    /** One Hessian 2 call of a service exported at /hessian/{service}, as other systems make it; a fault is thrown. */
    protected Object hessian(String service, String method, Object... args) throws Throwable {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Hessian2Output out = new Hessian2Output(bytes);
        out.call(method, args);
        out.flush();
        byte[] reply = mvc.perform(MockMvcRequestBuilders.post("/hessian/" + service).contentType("x-application/hessian")
                .content(bytes.toByteArray())).andExpect(MockMvcResultMatchers.status().isOk()).andReturn().getResponse().getContentAsByteArray();
        // a Hessian 2 reply starts with 'H' major minor, then the reply itself
        return new Hessian2Input(new ByteArrayInputStream(reply, 3, reply.length - 3)).readReply(null);
    }

    private final List<Logger> capturedLoggers = new CopyOnWriteArrayList<>();
    private final List<String> logLines = new CopyOnWriteArrayList<>();
    private final AppenderSkeleton logCapture = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            logLines.add(event.getLoggerName() + " " + event.getLevel() + " " + event.getRenderedMessage());
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }

        @Override
        public void close() {
        }
    };

    /** Collects, until the test ends, the lines ("logger LEVEL message") written to the named loggers. */
    protected List<String> captureLog(String... loggers) {
        for (String logger : loggers) {
            Logger.getLogger(logger).addAppender(logCapture);
            capturedLoggers.add(Logger.getLogger(logger));
        }
        return logLines;
    }

    @After
    public void releaseLog() {
        for (Logger logger : capturedLoggers) {
            logger.removeAppender(logCapture);
        }
    }

    @AfterClass
    public static synchronized void closeHBase() throws IOException {
        if (hbase != null) {
            hbase.close();
            hbase = null;
        }
    }
}
