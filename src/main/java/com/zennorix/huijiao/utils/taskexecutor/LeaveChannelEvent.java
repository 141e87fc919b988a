/*
 * Fieldless marker whose delivery makes HeartbeatHiidoReportUtil report exit.
 */
package com.zennorix.huijiao.utils.taskexecutor;

public class LeaveChannelEvent {

}
