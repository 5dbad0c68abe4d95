/*
 * Reads data dictionary values by dictionary id through DataDictValueDao; getMallOverviewTypes is
 * a fixed-id shortcut for "mall_overview_type".
 */
package jallalor.dmp.stat.service;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.dmp.stat.dao.mysql.DataDictValueDao;
import jallalor.dmp.stat.domain.DataDictValue;

@Service
public class DataDictionaryService {
    @Resource
    private DataDictValueDao dataDictValueDao;

    public List<DataDictValue> getMallOverviewTypes() {
        return getValuesByDictId("mall_overview_type");
    }

    public List<DataDictValue> getValuesByDictId(String dictId) {
        return dataDictValueDao.getListByDictId(dictId);
    }
}
