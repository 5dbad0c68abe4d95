/*
 * Looks up CardItems through a remote service, behind a Guava cache that holds at most 1500 items,
 * each expiring 1440 minutes (one day) after it is written. Remote failures are logged inside the
 * loader and become a null result, which Guava rejects, so callers get null instead of an
 * exception.
 */
package jallalor.dmp.service;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

import jallalor.dmp.util.Toolkit;
import jallalor.peacock.api.rpc.service.ICardItemService;
import jallalor.peacock.meta.CardItem;

/**
 * 调用RPC Item服务，带缓存
 *
 */
@Service
@Deprecated
public class CardItemService {
	private static final Logger LOG = Logger.getLogger(CardItemService.class);
	/**item id缓存的最大个数 */
	private static final int CACHE_SIZE = 1500;
	/** 缓存过期时间 单位：分钟 */
	private static final long EXPIRE_DURATION = 24*60;

	@Resource
	private ICardItemService remoteCardItemService;
	/** guava的缓存，用来缓存CardItem */
	private Cache<Long, CardItem> cardItemCache = CacheBuilder.newBuilder().expireAfterWrite(EXPIRE_DURATION, TimeUnit.MINUTES).maximumSize(CACHE_SIZE).build();
	
	/**
	 * 根据itemId获取CardItem信息
	 * @param id
	 * @return
	 */
	public CardItem getCardItemById(final long id) {
		CardItem cardItem = null;
		try {
			// Concurrent misses for the same id wait on a single run of this loader instead of
			// each calling the remote service.
			cardItem = cardItemCache.get(id, new Callable<CardItem>() {
				@Override
				public CardItem call() throws Exception {
					CardItem item = null;
					try {
						// Because the error is caught here, it never reaches Guava as an
						// ExecutionException and shows up only as a null load.
						item = remoteCardItemService.getCardItemById(id);
					} catch (Exception e) {
						LOG.error("remote get cardItem by id error", e);
					}
					if (Toolkit.isNotNull(item)) {
						// 校验
						if (id==item.getId()) {
							cardItemCache.put(id, item);
						}
					}
					return item;
				}
			});
		} catch (ExecutionException | CacheLoader.InvalidCacheLoadException e) {
			// The method returns null after this log (also when the remote service has no such item).
			LOG.error("remote get cardItem by id error", e);
		}
		return cardItem;
	}
}
