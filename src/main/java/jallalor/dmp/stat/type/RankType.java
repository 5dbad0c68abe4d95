/*
 * Deprecated enum of five rank keys, named as they stand.
 */
package jallalor.dmp.stat.type;

@Deprecated
public enum RankType {
    pv,clk,
    channel,
    city,
    version
}
