package jallalor.dmp.dimension.dao;

import java.io.IOException;
import java.util.List;

/**
 * Read access to app version names; any lookup may fail with IOException.
 */
public interface DimAppVersionDao {
    /**
     * 获取所有版本信息
     * @return List<String>, 所有的版本名称
     */
    public List<String> getVersions()throws IOException ;

    /**
     * 查询版本信息的接口,按照前缀查询
     * @param pre 前缀信息
     * @return List<String>,所有符合前缀条件的版本信息
     */
    public List<String> query(String pre) throws IOException ;
}
