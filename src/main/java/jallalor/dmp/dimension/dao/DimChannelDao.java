package jallalor.dmp.dimension.dao;

import java.io.IOException;
import java.util.List;

/**
 * Read access to channel names; any lookup may fail with IOException.
 */
public interface DimChannelDao {
    /**
     * 获取所有渠道信息
     * @return List<String>, 所有的渠道名称
     */
    public List<String> getChannels()throws IOException;

    /**
     * 查询渠道信息的接口,按照前缀查询
     * @param pre 前缀信息
     * @return List<String>,所有符合前缀条件的渠道信息
     */
    public List<String> query(String pre)throws IOException;
}
