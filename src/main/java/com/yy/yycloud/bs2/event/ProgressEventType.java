package com.yy.yycloud.bs2.event;

/**
 * The stages of a transfer that a {@link ProgressEvent} reports.
 */
public enum ProgressEventType {
    TRANSFER_STARTED_EVENT,
    TRANSFER_PART_STARTED_EVENT,
    TRANSFER_PART_COMPLETED_EVENT,
    TRANSFER_COMPLETED_EVENT,
    TRANSFER_FAILED_EVENT,
    TRANSFER_CANCELED_EVENT
}
