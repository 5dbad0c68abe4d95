/*
 * Spring service that looks up an Advert by id by handing the id straight to the injected remote
 * IAdvertService, with no caching or error handling.
 */
package jallalor.dmp.service;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import jallalor.peacock.api.rpc.service.IAdvertService;
import jallalor.peacock.meta.Advert;

@Service
@Deprecated
public class AdvertItemService {

	@Resource
	private IAdvertService remoteAdvertService;
	
	public Advert getAdvertById(long id) {
		return remoteAdvertService.getAdvertById(id);
	}
}
