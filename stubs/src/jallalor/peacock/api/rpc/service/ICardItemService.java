// Stand-in for the peacock system's remote card item service; that system is not rebuilt here.
package jallalor.peacock.api.rpc.service;

import jallalor.peacock.meta.CardItem;

public interface ICardItemService {

    /** The card item with this id, or null. */
    CardItem getCardItemById(long id);
}
