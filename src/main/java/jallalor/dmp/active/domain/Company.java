package jallalor.dmp.active.domain;

import org.msgpack.annotation.Message;

import jallalor.framework.dao.annotation.Table;

/**
 * A partner company whose app installs are reported to /cooperate/up and called back on activation.
 * Stored in dmp_active_company and cached as MessagePack bytes in Redis (CompanyCache).
 */
@Message
@Table("dmp_active_company")
public class Company {

    private Long id;
    private String name;
    /**
     * AES key that decrypts the partner's requests; set by CompanyService.add.
     */
    private String secretKey;
    /**
     * Partner URL called back when an activated device reports its event.
     */
    private String feedbackUrl;
    /**
     * Hours an activation waits in the cache for its event; 24 when not positive. Read as 0 when none
     * is stored.
     */
    private Integer sessionTtl;
    private long createTime; // epoch ms

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public Integer getSessionTtl() {
        return sessionTtl != null ? sessionTtl : 0;
    }

    public void setSessionTtl(Integer sessionTtl) {
        this.sessionTtl = sessionTtl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
