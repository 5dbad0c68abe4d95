package jallalor.dmp.stat.domain;

/**
 * One tag's 30-day UV from GeTui (个推) on one date, with its rank and the change against the
 * previous ranking. rank and the delta values stay null when the table holds no value.
 */
public class TagUvDomain {

    // 日期 yyyyMMdd
    private String date;

    // 类型: tag (用户属性) 或 interest (兴趣)
    private String type;

    // 排名
    private Integer rank;

    // 标签id
    private long tagId;

    // 标签名称
    private String name;

    // 30日uv
    private long uv;

    // uv变化量
    private Long deltaUV;

    // 排名变化
    private Integer deltaRank;

    // uv变化百分比
    private Double deltaPercent;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUv() {
        return uv;
    }

    public void setUv(long uv) {
        this.uv = uv;
    }

    public Long getDeltaUV() {
        return deltaUV;
    }

    public void setDeltaUV(Long deltaUV) {
        this.deltaUV = deltaUV;
    }

    public Integer getDeltaRank() {
        return deltaRank;
    }

    public void setDeltaRank(Integer deltaRank) {
        this.deltaRank = deltaRank;
    }

    public Double getDeltaPercent() {
        return deltaPercent;
    }

    public void setDeltaPercent(Double deltaPercent) {
        this.deltaPercent = deltaPercent;
    }
}
