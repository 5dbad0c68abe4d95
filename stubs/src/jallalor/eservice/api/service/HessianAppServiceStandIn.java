// Stand-in for the eservice system's remote app service: answers from the local MariaDB table stub_app
// (stubs/stand-in-schema.sql) instead of calling that system. The API token is not checked.
package jallalor.eservice.api.service;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import jallalor.eservice.meta.App;

public class HessianAppServiceStandIn implements IHessianAppService {

    private static final String COLUMNS = "SELECT app_key, name, platform FROM stub_app";

    private static final RowMapper<App> APP = (rs, rowNum) -> {
        App app = new App();
        app.setAppKey(rs.getString("app_key"));
        app.setName(rs.getString("name"));
        app.setPlatform(rs.getString("platform"));
        return app;
    };

    private JdbcTemplate jdbcTemplate;

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public List<App> getAppList(String token, int offset, int limit) {
        return jdbcTemplate.query(COLUMNS + " ORDER BY app_key LIMIT ? OFFSET ?", APP, limit, offset);
    }

    @Override
    public App getAppByAppKey(String token, String appKey) {
        List<App> apps = jdbcTemplate.query(COLUMNS + " WHERE app_key = ?", APP, appKey);
        return apps.isEmpty() ? null : apps.get(0);
    }
}
