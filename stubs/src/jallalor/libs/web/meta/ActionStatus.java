// Stand-in for the maker's jallalor.libs web library: the status codes put into JSON replies.
package jallalor.libs.web.meta;

public enum ActionStatus {
    NORMAL_RETURNED(0),
    PARAMAS_ERROR(1),
    UNKNOWN(-1);

    private final int value;

    ActionStatus(int value) {
        this.value = value;
    }

    /**
     * The int code written to the reply.
     */
    public int inValue() {
        return value;
    }
}
