// Stand-in for the peacock system's remote advert service: answers from the local MariaDB table stub_advert
// (stubs/stand-in-schema.sql) instead of calling that system.
package jallalor.peacock.api.rpc.service;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import jallalor.peacock.meta.Advert;

public class AdvertServiceStandIn implements IAdvertService {

    private JdbcTemplate jdbcTemplate;

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public Advert getAdvertById(long id) {
        List<Advert> adverts = jdbcTemplate.query("SELECT id, title FROM stub_advert WHERE id = ?", (rs, rowNum) -> {
            Advert advert = new Advert();
            advert.setId(rs.getLong("id"));
            advert.setTitle(rs.getString("title"));
            return advert;
        }, id);
        return adverts.isEmpty() ? null : adverts.get(0);
    }
}
