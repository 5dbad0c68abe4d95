// Stand-in for the peacock system's remote advert service; that system is not rebuilt here.
package jallalor.peacock.api.rpc.service;

import jallalor.peacock.meta.Advert;

public interface IAdvertService {

    /** The advert with this id, or null. */
    Advert getAdvertById(long id);
}
