/*
 * Guards calls to the item PV DAO. Both overloads return an empty JSONArray without querying when
 * there is nothing to look up. Otherwise they pass the ids and the single md value, or the md
 * array, straight to the matching DAO overload.
 */
package jallalor.dmp.stat.service;

import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import ssy.dmp.cruiser.encode.DecodeException;

import jallalor.dmp.stat.dao.hbase.AdsLogItemPvNdDao;
import jallalor.dmp.util.Toolkit;

@Service
public class AdsLogItemPvNdService {

    @Resource
    private AdsLogItemPvNdDao hBaseAdsLogItemPvNd;

    public JSONArray get(int[] ids, int md) throws IOException, ExecutionException, InstantiationException, IllegalAccessException, InvocationTargetException, DecodeException {
        // A null or zero-length ids array short-circuits before md plays any part.
        if(Toolkit.isNull(ids) || ids.length == 0){
            return new JSONArray();
        }

        return hBaseAdsLogItemPvNd.get(ids, md);
    }

    public JSONArray get(int[] ids, int[] mds) throws IllegalAccessException, ExecutionException, IOException, InstantiationException, DecodeException, InvocationTargetException {
        // In this overload an empty ids array or an empty mds array is enough to skip the query.
        if(ids.length == 0 || mds.length == 0){
            return new JSONArray();
        }
        return hBaseAdsLogItemPvNd.get(ids, mds);
    }

}
