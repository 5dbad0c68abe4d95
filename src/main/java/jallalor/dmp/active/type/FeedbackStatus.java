package jallalor.dmp.active.type;

/**
 * Partner callback outcome of an activation log, stored in dmp_active_log.feedback_status, where the statistics
 * count 0 as success and 1 as failure.
 */
public enum FeedbackStatus {
    NONE(-1),
    SUCCESS(0),
    FAIL(1);

    private final Integer code;

    FeedbackStatus(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
