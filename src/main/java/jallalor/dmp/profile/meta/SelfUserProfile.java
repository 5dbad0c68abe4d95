/*
 * Holds one device's profile for storage in the HBase table named in @HTable, with annotated
 * fields mapped to qualifiers in column family T. Three tag lists (info, base, interests) are kept
 * alongside semicolon-joined string forms. Each add method appends to its list and rebuilds that
 * list's string. refreshTags rebuilds all three strings after the lists are changed directly
 * through their getters. Only baseTagsString and interestsString carry @Column, so infoTagsString
 * and uid are not among the mapped columns.
 */
package jallalor.dmp.profile.meta;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

import jallalor.libs.meta.Bean;

@HTable(tableName = "hbase_ods_dmp_user_profile")
public class SelfUserProfile implements Bean {
    
    @Column(columnFamily = "T", qualifier = "device_id", encode = Encode.None)
    private String devId; // 终端id
    private String uid; // 用户id
    @Column(columnFamily = "T", qualifier = "device", encode = Encode.None)
    private String device; // 终端
    private List<UserTag> infoTags; // 用户信息标签
    private List<UserTag> baseTags; // 用户属性标签
    private List<UserTag> interests; // 用户兴趣标签
    private String infoTagsString; // 用户信息标签字符串
    @Column(columnFamily = "T", qualifier = "base_tags", encode = Encode.None)
    private String baseTagsString; // 用户属性标签字符串
    @Column(columnFamily = "T", qualifier = "interests", encode = Encode.None)
    private String interestsString; // 用户兴趣标签字符串
    @Column(columnFamily = "T", qualifier = "timetag", encode = Encode.None)
    private String timetag; // 时间标记

    /**
     * The lists start empty, and the tag strings and timetag stay null until an add method,
     * refreshTags or setTimetag sets them.
     */
    public SelfUserProfile(String devId, String uid,String device) {
        this.devId = devId;
        this.uid = uid;
        this.device = device;
        this.infoTags = Lists.newArrayList();
        this.baseTags = Lists.newArrayList();
        this.interests = Lists.newArrayList();
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
    
    public List<UserTag> getBaseTags() {
        return baseTags;
    }
    
    /**
     * A null or empty list fails the precondition with IllegalArgumentException. The string joins
     * each UserTag's toString with ";".
     */
    public void addBaseTags(List<UserTag> tags){
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(tags));
        this.baseTags.addAll(tags);
        this.baseTagsString = StringUtils.join(this.getBaseTags(), ";");
    }

    public List<UserTag> getInterests() {
        return interests;
    }
    
    public void addInterests(List<UserTag> tags){
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(tags));
        this.interests.addAll(tags);
        this.interestsString = StringUtils.join(this.getInterests(), ";");
    }

    public List<UserTag> getInfoTags() {
        return infoTags;
    }
    
    public void addInfoTags(List<UserTag> tags){
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(tags));
        this.infoTags.addAll(tags);
        this.infoTagsString = StringUtils.join(this.getInfoTags(), ";");
    }

    public String getBaseTagsString() {
        return baseTagsString;
    }

    public String getInterestsString() {
        return interestsString;
    }

    public String getInfoTagsString() {
        return infoTagsString;
    }

    public String getTimetag() {
        return timetag;
    }

    public void setTimetag(String timetag) {
        this.timetag = timetag;
    }
    
    /**
     * Needed whenever a caller changes a list through its getter, because the string fields are
     * not updated otherwise. An empty list joins to "", not null.
     */
    public void refreshTags() {
        this.infoTagsString = StringUtils.join(this.getInfoTags(), ";");
        this.baseTagsString = StringUtils.join(this.getBaseTags(), ";");
        this.interestsString = StringUtils.join(this.getInterests(), ";");
    }
}
