package jallalor.dmp.active.dao;

import java.sql.SQLException;
import java.util.List;

import jallalor.dmp.active.domain.Event;

/**
 * Storage operations for events, looked up by name or by int id and listed with or without paging.
 */
public interface EventDao {
    /**
     * 增加事件
     * 
     * @param event
     *            事件信息
     * @return 事件
     * @throws SQLException
     */
    public Event add(Event event) throws SQLException;

    /**
     * 更新事件属性信息
     * 
     * @param event
     *            事件信息
     * @return 事件
     * @throws SQLException
     */
    public Event update(Event event) throws SQLException;

    /**
     * 删除特定事件
     * 
     * @param id
     *            事件id
     * @return 是否成功
     * @throws SQLException
     */
    public boolean deleteById(int id) throws SQLException;

    /**
     * 获取事件
     * 
     * @param name
     *            事件名称
     * @return 事件
     * @throws SQLException
     */
    public Event getEvent(String name) throws SQLException;

    /**
     * 查询事件个数.
     *
     * @return the int
     * @throws SQLException
     *             the sQL exception
     */
    int count() throws SQLException;

    /**
     * Gets the list.
     *
     * @param offset
     *            the offset
     * @param limit
     *            the limit
     * @return the list
     * @throws SQLException
     *             the sQL exception
     */
    List<Event> getList(final int offset, int limit) throws SQLException;

    /**
     * Returns every event without paging, unlike getList.
     */
    List<Event> getAll() throws SQLException;
}
