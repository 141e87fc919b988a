// Stand-in for the Tingyun APM agent's SocketEvent: one socket operation seen by its native
// monitor (none runs here).
package com.networkbench.agent.impl.tracing;

public class SocketEvent {
    private String host;
    private int socketType;
    private int fd;
    private long startTime;
    private long endTime;
    private int timeElapsed;
    private int errorNumber;

    public String getHost() {
        return host;
    }

    public int getSocketType() {
        return socketType;
    }

    public int getFd() {
        return fd;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setTimeElapsed(int timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    @Override
    public String toString() {
        return "SocketEvent{host=" + host + ", type=" + socketType + ", fd=" + fd + ", start=" + startTime
                + ", end=" + endTime + ", elapsed=" + timeElapsed + ", errno=" + errorNumber + "}";
    }
}
