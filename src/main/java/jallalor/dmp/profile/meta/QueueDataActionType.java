/*
 * Names the two kinds of change that UserProfileQueueData carries with a profile.
 */
package jallalor.dmp.profile.meta;

public enum QueueDataActionType {
    CREATE,
    UPDATE
}
