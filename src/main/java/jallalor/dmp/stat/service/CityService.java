/*
 * Finds district names matching a search term through CityDao.queryLike and returns them as a set
 * of strings.
 */
package jallalor.dmp.stat.service;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.CityDao;
import jallalor.dmp.stat.domain.City;

@Service
public class CityService {
    @Resource
    private CityDao cityDao;

    public Set<String> queryCityByDistName(String distName) throws IOException {
        // The HashSet drops repeated district names and keeps no order; an empty DAO result gives
        // an empty set.
        Set<String> cs = new HashSet<>();
        List<City> lst = cityDao.queryLike(distName);
        for(City city : lst) {
            cs.add(city.getDistName());
        }

        return cs;
    }
}
