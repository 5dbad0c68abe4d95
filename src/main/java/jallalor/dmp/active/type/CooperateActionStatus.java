package jallalor.dmp.active.type;

/**
 * The ret codes and default messages of the cooperate (partner) API replies.
 */
public enum CooperateActionStatus {
    SUCCESS(0, "success."),
    EXISTS(1, "device_id exists!"),
    PARAM_ERROR(2, "param error."),
    SERVER_ERROR(3, "server error.");

    private final int ret;
    private final String msg;

    CooperateActionStatus(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
