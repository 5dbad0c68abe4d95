package jallalor.dmp.stat.dao;

import java.io.IOException;
import java.util.List;

import jallalor.dmp.stat.domain.City;

/**
 * Finds cities by name abbreviation. The lookup may fail with an IOException.
 */
public interface CityDao {

    /**
     * 根据名称缩写返回城市列表
     * 
     * @param abbr
     *            字符缩写: sh 上海
     * @throws IOException
     * @return java.util.List<jallalor.dmp.stat.domain.City>
     */
    public List<City> queryLike(String abbr) throws IOException;
}
