/*
 * Exposes lookup of a single Tag by its id.
 */
package jallalor.dmp.tags.service;

import jallalor.dmp.tags.meta.Tag;

public interface ITagService {
    Tag getTagById(long id);
}
