/*
 * Picks the server IP addresses and ports a client should connect to, and tracks which ip:port
 * pairs have failed. The address list comes from the first non-empty of three sources: the debug
 * hosts (when debug mode is on), the fallback list (when the flag set by getAddrs is on), or the
 * main server host. Main-server DNS results are cached in memory after the first lookup that
 * returns anything. Callers report failures through addBadAddr; resolveAddrs then drops an IP once
 * it has as many bad ports as the active port list, and getPort picks a random port not yet marked
 * bad. When filtering leaves nothing, getAddrs hands back the bad IPs and clears the record, so a
 * new round of attempts begins.
 */
package com.melvirex.duowan.mobile.framework;

import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.IpUtils;
import com.melvirex.duowan.mobile.utils.KeyValueStore;
import com.melvirex.duowan.mobile.utils.TextUtils;
import com.yy.pushsvc.util.PushLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ServerAddrManager {
    /**
     * One static Random, seeded with the current time, shared by getPort and shuffleList across
     * all instances.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    private KeyValueStore cacheStore;

    /**
     * 默认使用的SERVER
     */
    private AtomicReference<String> serverAddr = new AtomicReference<String>();
    /**
     * Normal port list; it is used unless debug mode is on and debug ports are set.
     */
    private List<Integer> ports = new ArrayList<Integer>();

    /**
     * 启用备用服务器地址
     */
    private AtomicBoolean useFallbackAddr = new AtomicBoolean(false);
    /**
     * 备用服务器地址
     */
    private List<String> fallbackAddrs = new ArrayList<String>();

    /**
     * 是否使用DEBUG模式
     */
    private AtomicBoolean useDebugAddr = new AtomicBoolean(false);
    /**
     * DEBUG服务器地址
     */
    private List<String> debugAddrs = new ArrayList<String>();
    /**
     * DEBUG服务器端口
     */
    private List<Integer> debugPorts = new ArrayList<Integer>();

    /**
     * 前置机地址
     */
    private AtomicReference<String> frontIp = new AtomicReference<String>();

    /**
     * 解析地址的失败记录，key是地址，value为端口集合
     */
    private ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>> badAddrs =
            new ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>>();

    /**
     * 缓存的解析地址
     */
    private List<String> cachedAddrs = new ArrayList<String>();

    /**
     * 添加一个坏的地址:端口
     * @param ip 坏地址的IP地址
     * @param port 服务器的端口
     */
    public void addBadAddr(String ip, int port) {
        // Get-or-create through putIfAbsent: if two threads add the first bad port for the same
        // IP, putIfAbsent returns the set that was stored first, and both threads add to that one
        // set.
        CopyOnWriteArraySet<Integer> badPorts = badAddrs.get(ip);
        if (badPorts == null) {
            CopyOnWriteArraySet<Integer> newPorts = new CopyOnWriteArraySet<Integer>();
            badPorts = badAddrs.putIfAbsent(ip, newPorts);
            if (badPorts == null) {
                badPorts = newPorts;
            }
        }
        badPorts.add(port);
        badAddrs.put(ip, badPorts);
    }

    /**
     * Runs the full resolveAddrs path, so it may do a DNS lookup or start a background refresh. It
     * returns true when every candidate IP was filtered out as bad.
     */
    public boolean isAllAddrBad() {
        return CollectionUtils.empty(resolveAddrs());
    }

    public void clearBadAddrs() {
        badAddrs.clear();
    }

    public void setUseDebugAddr(boolean useDebugAddr) {
        this.useDebugAddr.set(useDebugAddr);
    }

    public boolean isUseDebugAddr() {
        return this.useDebugAddr.get();
    }

    public String getServerAddr() {
        return serverAddr.get();
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr.set(serverAddr);
    }

    public void setFallbackAddr(List<String> fallbackAddr) {
        this.fallbackAddrs.clear();
        this.fallbackAddrs.addAll(fallbackAddr);
    }

    /**
     * Port count of the active port set. resolveAddrs compares each IP's bad-port count to this
     * number. For example, with ports [80, 443] and two bad ports recorded for an IP, that IP
     * counts as fully bad.
     */
    private int getAddrCount() {
        return (isUseDebugAddr() && !CollectionUtils.empty(debugPorts)) ? debugPorts.size() : ports.size();
    }
    /**
     * Example: ports [80, 8080, 443] with 8080 bad for this ip gives a random pick from [80, 443].
     * If no ports are configured and none are bad for this ip, the list is empty and nextInt(0)
     * throws IllegalArgumentException.
     */
    public int getPort(String ip) {
        List<Integer> selectedPorts =
                (isUseDebugAddr() && !CollectionUtils.empty(debugPorts)) ?
                        CollectionUtils.toList(debugPorts) : CollectionUtils.toList(ports);
        Set<Integer> badPorts = badAddrs.get(ip);
        if (!CollectionUtils.empty(badPorts)) {
            selectedPorts.removeAll(badPorts);
            if (CollectionUtils.empty(selectedPorts)) {
                // 所有端口都是坏的，至少返回上次的一个
                selectedPorts.addAll(badPorts);
            }
        }
        return selectedPorts.get(random.nextInt(selectedPorts.size()));
    }

    public void setPort(List<Integer> port) {
        this.ports.clear();
        this.ports.addAll(port);
    }

    public List<String> getDebugAddr() {
        List<String> addrs = new ArrayList<String>();
        if (this.debugAddrs != null) {
            addrs.addAll(this.debugAddrs);
        }
        return addrs;
    }

    public void setDebugAddr(List<String> debugAddrs) {
        this.debugAddrs.clear();
        this.debugAddrs.addAll(CollectionUtils.toList(debugAddrs));
    }

    public void setDebugPort(List<Integer> port) {
        this.debugPorts.clear();
        this.debugPorts.addAll(port);
    }

    public String getFrontIp() {
        return frontIp.get();
    }

    public void setFrontIp(String frontIp) {
        this.frontIp.set(frontIp);
    }

    /**
     * Copies the list under the instance lock, then shuffles the copy outside the lock, so each
     * caller gets its own random order.
     */
    private List<String> getCachedAddrs() {
        List<String> addrs;
        synchronized (this) {
            addrs = CollectionUtils.toList(cachedAddrs);
        }
        return shuffleList(addrs);
    }

    /**
     * Appends rather than replaces. resolveAddrs calls this only when the cache was empty.
     */
    private void addCachedAddrs(List<String> addrs) {
        List<String> copy = CollectionUtils.toList(addrs);
        synchronized (this) {
            cachedAddrs.addAll(copy);
        }
    }


    /**
     * When the debug or fallback source yields an empty list, it falls through to the main server.
     * That path returns the shuffled cache and refreshes DNS in the background, or, if the cache
     * is empty, does a blocking lookup and caches the result. The list returned is never null.
     */
    private List<String> resolveAddrs() {
        List<String> addrs = null;
        if (isUseDebugAddr()) {
            List<String> debugAddrs = getDebugAddr();
            if (!CollectionUtils.empty(debugAddrs)) {
                // A HashSet merges IPs shared by several debug hosts, at the cost of the shuffled
                // order from getInetAddress.
                Set<String> ips = new HashSet<String>();
                for (final String addr : debugAddrs) {
                    ips.addAll(getInetAddress(addr));
                }
                addrs = CollectionUtils.toList(ips);
            }
        }
        else if (useFallbackAddr.get()) {
            // Fallback entries are shuffled but not resolved; they are used exactly as given.
            addrs = shuffleList(fallbackAddrs);

        }
        if (CollectionUtils.empty(addrs)) {
            final String addr = serverAddr.get();
            addrs = getCachedAddrs();
            if (!CollectionUtils.empty(addrs)) {
                // The background lookup's result is discarded. Its only effect is the
                // saveNetAddress write inside getInetAddress; the in-memory cache is not updated.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getInetAddress(addr);
                    }
                });
                t.start();
            } else {
                // If DNS fails, this returns an empty list and nothing is cached, so the next call
                // tries the lookup again.
                addrs = getInetAddress(addr);
                addCachedAddrs(addrs);
            }
        }

        if (!badAddrs.isEmpty()) {
            int addrCount = getAddrCount();
            for (Map.Entry<String, CopyOnWriteArraySet<Integer>> entry : badAddrs.entrySet()) {
                if (entry.getValue().size() == addrCount) {
                    addrs.remove(entry.getKey());
                }
            }
        }

        return addrs;
    }

    /**
     * Builds a random permutation in a new list by drawing random indices until an unused one
     * comes up. A null input gives an empty list. Draws grow faster than the list size, which is
     * acceptable for short address lists.
     */
    public static <T> List<T> shuffleList(List<T> list) {
        List<T> results = new ArrayList<T>();
        if (list != null) {
            int size = list.size();
            Set<Integer> indices = new HashSet<Integer>();
            for (int i = 0; i < list.size(); ++i) {
                boolean found = false;
                do {
                    int index = random.nextInt(size);
                    if (indices.add(index)) {
                        results.add(list.get(index));
                        found = true;
                    }
                } while (!found);
            }
        }
        return results;
    }

    private enum ENTRY {
        NET_ADDRESS_CACHE
    }

    public void saveNetAddress(List<InetAddress> addresses) {
        StringBuilder sb = new StringBuilder();
        for (InetAddress ia : addresses) {
            sb.append(IpUtils.getIpString(ia.getAddress()));
            sb.append(';');
        }
        if (cacheStore != null) {
            cacheStore.setString(ENTRY.NET_ADDRESS_CACHE, sb.toString());
        }
    }

    /**
     * A literal IPv4 string is returned as is, without a lookup. Otherwise every resolved address
     * is saved and returned in shuffled order. An UnknownHostException is logged and yields an
     * empty list.
     */
    public List<String> getInetAddress(String domain) {
        List<String> ips = new ArrayList<String>();
        if (TextUtils.isIpv4Addr(domain)) {
            ips.add(domain);
        }
        else {
            try {
                List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(domain));
                saveNetAddress(addresses);
                for (InetAddress inetAddress : addresses) {
                    ips.add(IpUtils.getIpString(inetAddress.getAddress()));
                }
                ips = shuffleList(ips);
            } catch (UnknownHostException e) {
                PushLog.inst().log("getInetAddress fail " + e.getMessage());
            }
        }
        return ips;
    }

    /**
     * The logined flag stays in shared state, so later isAllAddrBad calls also use the fallback
     * list.
     */
    public List<String> getAddrs(boolean logined) {
        useFallbackAddr.set(logined);
        List<String> ips = resolveAddrs();
        // keySet is a live view of badAddrs, so the IPs must be copied into ips before
        // clearBadAddrs empties the map.
        Set<String> bads = badAddrs.keySet();
        if (!CollectionUtils.empty(bads) && CollectionUtils.empty(ips)) {
            ips.addAll(bads);
            clearBadAddrs();
        }
        return ips;
    }
}
