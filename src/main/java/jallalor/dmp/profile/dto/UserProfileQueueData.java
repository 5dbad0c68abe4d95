/*
 * Pairs a UserProfile with a QueueDataActionType saying whether it is to be created or updated, as
 * a mutable holder.
 */
package jallalor.dmp.profile.dto;

import jallalor.dmp.profile.meta.QueueDataActionType;
import jallalor.dmp.profile.meta.UserProfile;
import jallalor.libs.meta.Bean;

public class UserProfileQueueData implements Bean {

    private QueueDataActionType actionType;
    private UserProfile data;

    public UserProfileQueueData(QueueDataActionType actionType, UserProfile data) {
        this.actionType = actionType;
        this.data = data;
    }

    public QueueDataActionType getActionType() {
        return actionType;
    }

    public void setActionType(QueueDataActionType actionType) {
        this.actionType = actionType;
    }

    public UserProfile getData() {
        return data;
    }

    public void setData(UserProfile data) {
        this.data = data;
    }
}
