/*
 * Collects two string-to-string maps for a date, one keyed for play time and one for pv. Entries
 * are added one at a time through putPlayTime and putPV.
 */
package jallalor.dmp.stat.domain;

import com.google.common.collect.Maps;

import java.util.Map;

public class ScreenSaverHotMap {

    private String date;
    /**
     * Both maps start empty, so the put methods work without calling a setter first. A setter
     * swaps in the caller's map, and later puts then write into that map.
     */
    private Map<String, String> playTimeHotMap = Maps.newHashMap();
    private Map<String, String> pvHotMap = Maps.newHashMap();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Map<String, String> getPlayTimeHotMap() {
        return playTimeHotMap;
    }

    public void setPlayTimeHotMap(Map<String, String> playTimeHotMap) {
        this.playTimeHotMap = playTimeHotMap;
    }

    public Map<String, String> getPvHotMap() {
        return pvHotMap;
    }

    public void setPvHotMap(Map<String, String> pvHotMap) {
        this.pvHotMap = pvHotMap;
    }

    /**
     * A key that is already present has its value overwritten.
     */
    public void putPlayTime(String key,String val){
        this.playTimeHotMap.put(key,val);
    }

    public void putPV(String key,String val){
        this.pvHotMap.put(key,val);
    }

    @Override
    public String toString() {
        return "ScreenSaverHotMap{" +
                "date='" + date + '\'' +
                ", playTimeHotMap=" + playTimeHotMap +
                ", pvHotMap=" + pvHotMap +
                '}';
    }
}
