// Stand-in for the peacock system's remote card item service: answers from the local MariaDB table stub_card_item
// (stubs/stand-in-schema.sql) instead of calling that system.
package jallalor.peacock.api.rpc.service;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import jallalor.peacock.meta.CardItem;

public class CardItemServiceStandIn implements ICardItemService {

    private JdbcTemplate jdbcTemplate;

    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public CardItem getCardItemById(long id) {
        List<CardItem> items = jdbcTemplate.query("SELECT id, title FROM stub_card_item WHERE id = ?", (rs, rowNum) -> {
            CardItem item = new CardItem();
            item.setId(rs.getLong("id"));
            item.setTitle(rs.getString("title"));
            return item;
        }, id);
        return items.isEmpty() ? null : items.get(0);
    }
}
