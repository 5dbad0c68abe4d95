/*
 * Converts tags to and from id:name text.
 */
package jallalor.dmp.util;

import com.google.common.base.Preconditions;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;

import jallalor.dmp.tags.meta.Tag;

public class TagUtil {

    public static String toTagString(Tag tag){
        // A null tag fails with IllegalArgumentException.
        Preconditions.checkArgument(tag != null);
        return tag.getId() + ":" + tag.getName();
    }

    /**
     * @param tagStr like 43304:体育:阿森纳
     */
    public static Tag parse(String tagStr){
        if (StringUtils.isBlank(tagStr)){
            throw new IllegalArgumentException("tag string null");
        }
        // StringUtils.split drops empty tokens, so 12::a yields id 12 and name a; parts after the
        // second are ignored.
        String [] parts = StringUtils.split(tagStr,":");
        if(parts.length < 2){
            throw  new IllegalArgumentException("tag string illegal");
        }
        // A non-numeric id becomes 0 through NumberUtils.toLong instead of failing.
        return Tag.newBuilder().setId(NumberUtils.toLong(parts[0]))
            .setName(parts[1]).build();
    }
}
