/*
 * Drives lookups for a request id over UDP, HTTP and the system resolver. sendRequest sends UDP
 * queries at once and, for each name, either sends an HTTP query immediately or adds a delayed
 * task. Delayed tasks wait in tasksByHost, keyed by host then name. A Timer tick about every 30 ms
 * runs the due tasks (type bit 1 to the HTTP querier, bit 2 to the ISP resolver), then asks the
 * UDP client to resend. Per-name tallies in udpCounts steer that choice.
 */
package com.c.a.dns;

import android.util.Log;

import com.c.a.SmartDnsConstants;
import com.c.a.SmartDnsContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DnsScheduler {

    SmartDnsContext context;

    /**
     * Guarded by synchronizing on the map; onNetChanged clears it.
     */
    public HashMap<String, Integer> udpCounts = new HashMap<String, Integer>();
    public UdpDnsClient udpLinks = null;
    public HttpDnsQuerier dnsQuery = null;
    public IspDnsResolver ispDnsResolver = null;
    private AtomicBoolean stopped = new AtomicBoolean(false);

    Timer timer;
    TimerTask timerTask;

    /**
     * Guarded by synchronizing on the map, since both the timer thread and callers touch it.
     */
    HashMap<String, HashMap<String, DnsTask>> tasksByHost;

    public DnsScheduler(SmartDnsContext context)
    {
        this.context = context;
        tasksByHost = new HashMap<String, HashMap<String, DnsTask>>();
        timer = new Timer();
        timerTask  = new TimerTask() {
            @Override
            public void run() {
                onSendTimer();
            }
        };

        udpLinks = new UdpDnsClient(this);
        dnsQuery = new HttpDnsQuerier(this);
        ispDnsResolver = new IspDnsResolver(this);
    }

    /**
     * srvAddrs must be non-null, since its size is logged first.
     */
    public void initYYHttpSrv(ArrayList<String> srvAddrs) {
        Log.i("smartdns", "initYYHttpSrv, srvAddrs.size=" + srvAddrs.size());
        udpLinks.preInitUdpLink(srvAddrs);
    }

    /**
     * The first tick comes after 100 ms, then fixed-delay runs about every 30 ms. A TimerTask
     * cannot be scheduled twice, and stop cancels the Timer, so this can be called only once.
     */
    public void start()
    {
        timer.schedule(timerTask, 100, 30);
    }

    /**
     * The flag is checked at the top of each tick and before each collected task, so a tick
     * already running stops issuing further queries.
     */
    public void stop() {
        stopped.set(true);
        timer.cancel();
        udpLinks.stop();
    }

    /**
     * True once addUdpResCnt has added 2 or more for the name since the last onNetChanged.
     */
    private boolean isUdpFailing(String name)
    {
        synchronized (udpCounts)
        {
            Integer integer = udpCounts.get(name);
            if (integer != null)
            {
                if (integer >= 2)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public void onNetChanged()
    {
        synchronized (udpCounts)
        {
            udpCounts.clear();
        }
    }

    public void addUdpResCnt(String name, int numIps)
    {
        synchronized (udpCounts)
        {
            Integer value = udpCounts.get(name);
            Integer newVal = value == null ? numIps : value + numIps;
            udpCounts.put(name, newVal);
        }
    }


    /**
     * Every name sent gets a UDP query. The loop ends once count exceeds udpIpsCnt, so with
     * udpIpsCnt 2 and four names the first three are sent. A negative udpIpsCnt breaks before any
     * send and returns -1. Null or empty names, or a udpIpsCnt of 0, return 0.
     */
    public int sendRequest(ArrayList<String> names, String host, int requestId, Integer extra, int udpIpsCnt) {
        int count = 0;

        if (names == null || names.size() == 0 || udpIpsCnt == 0)
        {
            return 0;
        }

        for (String domain : names)
        {
            if (count > udpIpsCnt) {
                break;
            }

            udpLinks.queryByName(host, requestId, domain, extra);
            // When the name already has 2 or more tallied results, the HTTP query is put off by
            // 120 ms through a task instead of being sent now.
            if (isUdpFailing(domain)) {
                scheduleTask(domain, host, 120L, requestId, extra);
            } else {
                dnsQuery.queryByName(host, requestId, domain, extra);
            }
            count = count + 1;
        }

        if (count == 0 && names.size() != 0)
        {
            return -1;
        }

        return count;
    }

    /**
     * An existing task for the host and name keeps its createdAt and only has its interval
     * replaced, so the deadline is still measured from when it was first scheduled.
     */
    public void scheduleTask(String domain, String host, long sendIntervalMs, int requestId, Integer extra)
    {
        if (domain == null || host == null)
            return;

        synchronized (tasksByHost)
        {
            HashMap<String, DnsTask> hostTaskMap = tasksByHost.get(host);
            if (hostTaskMap == null)
            {
                hostTaskMap = new HashMap<String, DnsTask>();
                tasksByHost.put(host, hostTaskMap);
            }

            DnsTask dnsTask = hostTaskMap.get(domain);
            if (dnsTask == null)
            {
                dnsTask = new DnsTask(sendIntervalMs, host, 1, extra, domain, requestId);
                hostTaskMap.put(domain, dnsTask);
            }

            dnsTask.setInterval(sendIntervalMs);
        }
    }

    // 使用计时器排程分组HTTP请求发送
    public void ScheduleRequest(ArrayList<String> names, String host, int requestId, Integer extra)
    {
        if (names == null || names.size() == 0 || host == null)
        {
            return;
        }

        synchronized (tasksByHost)
        {
            HashMap<String, DnsTask> hostTaskMap = tasksByHost.get(host);
            if (hostTaskMap == null)
            {
                hostTaskMap = new HashMap<String, DnsTask>();
                tasksByHost.put(host, hostTaskMap);
            }

            int nameIdx = 0;
            for (String name : names)
            {
                long sendIntervalMs;

                // 前三个新加入的成员1秒后发送HTTP请求，其余1.5秒后发送
                if (nameIdx < 3)
                {
                    sendIntervalMs = 1000;
                }
                else
                {
                    sendIntervalMs = 1500;
                }

                // Names already scheduled keep their task and do not use up one of the first three
                // slots. For names a to e with b already pending, a, c and d get 1000 ms and e
                // gets 1500 ms.
                if (!hostTaskMap.containsKey(name))
                {
                    DnsTask dnsTask = new DnsTask(sendIntervalMs, host, 1, extra, name, requestId);
                    hostTaskMap.put(name, dnsTask);
                    ++nameIdx;
                }
            }
        }
    }

    /**
     * The delay comes from timeoutInterval: below 1500 gives 1000, 1500 to 4000 gives 1500, and
     * above 4000 gives timeoutInterval minus 1500, so 6000 gives 4500. The fixed key means a
     * second call for the host replaces the pending task and restarts its clock.
     */
    public void scheduleGetApiTask(String host, int requestId, Integer extra, long timeoutInterval) {
        if (host == null)
        {
            return;
        }

        synchronized (tasksByHost)
        {
            HashMap<String, DnsTask> hostTaskMap = tasksByHost.get(host);
            if (hostTaskMap == null)
            {
                hostTaskMap = new HashMap<String, DnsTask>();
                tasksByHost.put(host, hostTaskMap);
            }

            long sendIntervalMs = 1500;
            if (timeoutInterval < 1500)
            {
                sendIntervalMs = 1000;
            } else if (timeoutInterval > 4000)
            {
                sendIntervalMs = timeoutInterval - 1500;
            }

            String timeoutTask = "timeoutTask";
            DnsTask dnsTask = new DnsTask(sendIntervalMs, host, 2, extra, timeoutTask, requestId);
            hostTaskMap.put(timeoutTask, dnsTask);
        }
    }

    /**
     * Drops every pending task for the host; tasks that a tick has already collected still run.
     */
    public void cancelRequest(String host)
    {
        if (host == null)
            return;

        synchronized (tasksByHost)
        {
            tasksByHost.remove(host);
        }
    }

    public void onSendTimer()
    {
        if (stopped.get())
        {
            return;
        }

        ArrayList<DnsTask> tasksToRun = new ArrayList<DnsTask>();

        synchronized (tasksByHost)
        {
            // An empty table returns before onResendTimer, so UDP resends happen only on ticks
            // with at least one pending task.
            if (tasksByHost.size() == 0)
            {
                return;
            }

            long currTime = System.currentTimeMillis();
            Iterator<String> iterator = tasksByHost.keySet().iterator();
            while (iterator.hasNext())
            {
                String hostname = iterator.next();
                HashMap<String, DnsTask> taskMap = tasksByHost.get(hostname);
                Iterator<Map.Entry<String, DnsTask>> entryIterator = taskMap.entrySet().iterator();
                while (entryIterator.hasNext())
                {
                    Map.Entry<String, DnsTask> ent = entryIterator.next();
                    DnsTask dnsTask = ent.getValue();
                    // A task is due only when the elapsed time is strictly greater: a 1000 ms task
                    // created at t is skipped at t+1000 and taken at a later tick.
                    if (currTime - dnsTask.createdAt > dnsTask.intervalMs)
                    {
                        // 如果达到时限，运行排程任务并删除任务
                        tasksToRun.add(dnsTask);
                        entryIterator.remove();
                    }
                }

                // 删除空的主机任务表
                if (taskMap.isEmpty())
                {
                    iterator.remove();
                }
            }
        }

        // 运行排程计时器任务
        for (DnsTask task : tasksToRun)
        {
            if (stopped.get())
            {
                break;
            }

            // Queries run outside the table lock so slow sends do not hold up scheduling. Each
            // runs while holding the request's extra object, the same object that
            // IspDnsResolver.runIspQuery notifies on.
            synchronized (task.extra)
            {
                if ((task.type & 1) != 0)
                {
                    // http task
                    dnsQuery.queryByName(task.host, task.requestId, task.name, task.extra);
                } else if ((task.type & 2) != 0) {
                    Log.i(SmartDnsConstants.TAG, "run ISPDns request, host="+ task.host);
                    ispDnsResolver.scheduleQueryByName(task.host, task.requestId, task.extra, 0);
                }
            }
        }

       // 计时器到，发送UDP
       udpLinks.onResendTimer();
    }

    /**
     * Forwards the slower periodic work; for the ISP resolver this prunes error counters older
     * than 30 s.
     */
    public void onDelayWorkTimer() {
        udpLinks.onDelayTimer();
        ispDnsResolver.onDelayTimer();
    }

}
