/*
 * Registers DNS server addresses grouped under ISP names, ranks them by RTT score and hands out
 * address lists for queries. Each server lives in srvInfoByAddr and in its ISP's lists in ispAddrs
 * (shuffled addresses) and ispInfos (infos kept sorted by score); setRtt feeds samples in and
 * re-sorts from time to time. Persisted scores come back through restore() into restoreData and
 * reach a server only when InsertHttpDnsSrv adds that address. The maps are guarded by lock and
 * each ispInfos list by its own monitor; where both are held, lock is taken first.
 */
package com.c.a.policy;

import android.util.Log;

import com.c.a.SmartDnsConstants;
import com.c.a.SmartDnsContext;
import com.c.a.util.BinaryPacker;
import com.c.a.util.DnsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class HttpSrvManager {

	public static String[] DIANXIN_SRVS = { "203.0.113.1", "203.0.113.2", "203.0.113.3" };

	public static String[] LIANTONG_SRVS = { "203.0.113.4", "203.0.113.5" };

	public static String[] JIAOYUWANG_SRVS = { "203.0.113.6" };

	public static String[] YIDONG_SRVS = { "203.0.113.7", "203.0.113.8" };

	public SmartDnsContext context = null;
	public HashMap<String, HttpSrvInfo> srvInfoByAddr = new HashMap<String, HttpSrvInfo>();
	public HashMap<String, ArrayList<String>> ispAddrs = new HashMap<String, ArrayList<String>>();
	/**
	 * Makes setDefaultHttpSrv insert or remove the defaults once per switch, not on every call.
	 */
	private AtomicBoolean defaultsApplied;
	public HashMap<String, ArrayList<HttpSrvInfo>> ispInfos = null;
	public SrvSelectPolicy updater = null;
	public ConcurrentHashMap<String, byte[]> restoreData = null;
	/**
	 * Per-ISP count of RTT samples that setRtt uses to decide when to re-sort; present while the
	 * ISP has addresses.
	 */
	public ConcurrentHashMap<String, AtomicLong> ispCounters = null;
	public Object lock = null;
	
	public HttpSrvManager(SmartDnsContext context) {
		this.context = context;
		defaultsApplied = new AtomicBoolean(false);
		ispInfos = new HashMap<String, ArrayList<HttpSrvInfo>>();
		updater = new SrvSelectPolicy(this);
		restoreData = new ConcurrentHashMap<String, byte[]>();
		ispCounters = new ConcurrentHashMap<String, AtomicLong>();
		lock = new Object();
		setDefaultHttpSrv(true);
	}

	/**
	 * One list is reused for all four groups; InsertHttpDnsSrv only reads it, so clearing it
	 * between calls does not touch registered servers. The removal branch names each of the eight
	 * default addresses.
	 */
	public void setDefaultHttpSrv(boolean enable){
		if(enable){
			if (!defaultsApplied.getAndSet(true)) {
				ArrayList<String> array = new ArrayList<String>();
				array.addAll(Arrays.asList(YIDONG_SRVS));
				InsertHttpDnsSrv(array, "ISP_YiDong");

				array.clear();
				array.addAll(Arrays.asList(DIANXIN_SRVS));
				InsertHttpDnsSrv(array, "ISP_DianXin");

				array.clear();
				array.addAll(Arrays.asList(LIANTONG_SRVS));
				InsertHttpDnsSrv(array, "ISP_LianTong");

				array.clear();
				array.addAll(Arrays.asList(JIAOYUWANG_SRVS));
				InsertHttpDnsSrv(array, "ISP_JiaoYuWang");
			}
		}else{
			if(defaultsApplied.getAndSet(false)){
				ArrayList<String> list = new ArrayList<String>();
				list.add(YIDONG_SRVS[0]);
				list.add(YIDONG_SRVS[1]);
				list.add(DIANXIN_SRVS[0]);
				list.add(DIANXIN_SRVS[1]);
				list.add(DIANXIN_SRVS[2]);
				list.add(LIANTONG_SRVS[0]);
				list.add(LIANTONG_SRVS[1]);
				list.add(JIAOYUWANG_SRVS[0]);
				removeHttpDnsSrv(list);
			}
		}
	}
	
	/**
	 * Samples for unknown addresses are dropped.
	 */
	public void setRtt(SmartDnsConstants.NetworkInfo2 networkInfo, String srvAddr, long rttCost) {
		HttpSrvInfo httpSrvInfo = null;
		synchronized (lock) {
			httpSrvInfo = srvInfoByAddr.get(srvAddr);
		}

		if (httpSrvInfo == null) {
			return;
		}

		httpSrvInfo.addRtt(networkInfo, new SmartDnsConstants.RttSample(rttCost));
		AtomicLong counter = ispCounters.get(httpSrvInfo.isp);
		if (null != counter) {
			// getAndAdd returns the count before this sample: samples 0 to 9 each trigger a sort,
			// then 10, 15, 20 and so on.
			long value = counter.getAndAdd(1);
			// Re-sort on each of the first samples, then only every fifth one
			if (value < 10 || value % 5 == 0) {
				ArrayList<HttpSrvInfo> infos = null;
				synchronized (lock) {
					infos = ispInfos.get(httpSrvInfo.isp);
				}

				if (null != infos) {
					synchronized (infos) {
						// Sorting under the list's monitor keeps readers such as getByScore from
						// seeing a half-sorted list.
						Collections.sort(infos, new ScoreComparator(this));
					}
				}
			}
		}

		return;
	}

	public void dealloc() {
		store();
	}

	/**
	 * Creates and registers an empty list when isp has none, so callers never get null.
	 */
	private ArrayList<String> getIspAddrs(String isp, boolean b) {
		ArrayList<String> addrs = ispAddrs.get(isp);
		if (null == addrs) {
			addrs = new ArrayList<String>();
			ispAddrs.put(isp, addrs);
		}

		return addrs;
	}

	private ArrayList<HttpSrvInfo> getIspInfos(String isp, boolean b) {
		ArrayList<HttpSrvInfo> httpSrvInfos = ispInfos.get(isp);
		if (null == httpSrvInfos) {
			httpSrvInfos = new ArrayList<HttpSrvInfo>();
			ispInfos.put(isp, httpSrvInfos);
		}

		return httpSrvInfos;
	}

	/**
	 * An address already registered under any ISP is skipped, so it stays with the ISP it was
	 * first added under. Restored score bytes are applied only to newly created entries.
	 */
	public void InsertHttpDnsSrv(ArrayList<String> srvList, String isp) {
		if (srvList.size() == 0) {
			return;
		}

		synchronized (lock) {
			ArrayList<String> addrs = getIspAddrs(isp, true);
			ArrayList<HttpSrvInfo> httpSrvInfos = getIspInfos(isp, true);
			synchronized (httpSrvInfos) {
				for (String addr : srvList) {
					if (!srvInfoByAddr.containsKey(addr)) {
						HttpSrvInfo httpSrvInfo = new HttpSrvInfo(isp, addr);
						srvInfoByAddr.put(addr, httpSrvInfo);
						httpSrvInfos.add(httpSrvInfo);
						addrs.add(addr);
						byte[] data = restoreData.get(addr);
						if (data != null) {
							httpSrvInfo.restore(data);
						}
					}
				}
			}
			// The whole address list is reshuffled on every insert; ispInfos keeps its order until
			// the next sort.
			Collections.shuffle(addrs);
			if (!ispCounters.containsKey(isp)) {
				ispCounters.put(isp, new AtomicLong(0));
			}
		}
	}

	public void dumpScore(String isp) {
		ArrayList<HttpSrvInfo> snapServers = null;
		synchronized (lock) {
			snapServers = ispInfos.get(isp);
		}

		if (snapServers != null) {
			synchronized (snapServers) {
				Collections.sort(snapServers, new ScoreComparator(this));
				SmartDnsConstants.NetworkInfo2 networkInfo = context.curentNetworkInfo();
				for (HttpSrvInfo srv : snapServers) {
					Log.i("smartdns", "dumpScore: httpdns=" + srv.srvAddr + ", score="
							+ srv.getScore(networkInfo) + " networkInfo=" + networkInfo.toString());
				}
			}
		}
	}

	/**
	 * Unknown addresses are skipped. When an ISP loses its last address, its address list and
	 * counter are dropped, and its info list goes once empty.
	 */
	public void removeHttpDnsSrv(ArrayList<String> srvList) {
		if (srvList.size() == 0) {
			return;
		}

		synchronized (lock) {
			for (String iter : srvList) {
				HttpSrvInfo info = srvInfoByAddr.get(iter);
				if (info == null) {
					continue;
				}
				ArrayList<String> addrs = getIspAddrs(info.isp, false);
				if (null != addrs) {
					addrs.remove(iter);
					if (addrs.size() == 0) {
						ispAddrs.remove(info.isp);
						ispCounters.remove(info.isp);
					}
				}

				ArrayList<HttpSrvInfo> infos = getIspInfos(info.isp, false);
				synchronized (infos) {
					if (null != infos) {
						infos.remove(info);
						if (infos.size() == 0) {
							ispInfos.remove(info.isp);
						}
					}
				}

				srvInfoByAddr.remove(iter);
			}
		}
	}

	/**
	 * Returns null for levelNum <= 0, levelDefaultNum > levelNum, the name ISP_UNKNWON, or an ISP
	 * with no list. Example: five servers, levelNum 3, levelDefaultNum 1 gives the first server in
	 * score order plus two of the other four at random.
	 */
	public ArrayList<String> getByScoreAndIsp(int levelNum, int levelDefaultNum, String ispName) {
		ArrayList<String> scoreOutList = null;
		if (levelDefaultNum > levelNum || levelNum <= 0 || ispName.equals("ISP_UNKNWON")) {
			return scoreOutList;
		}

		ArrayList<HttpSrvInfo> srvInfos = null;
		synchronized (lock) {
			srvInfos = ispInfos.get(ispName);
		}
		if (srvInfos != null) {
			synchronized (srvInfos) {
				scoreOutList = new ArrayList<String>();
				ArrayList<String> remainList = new ArrayList<String>();

				// Best-scored servers first, the rest picked at random
				int index = 0;
				// A negative levelDefaultNum leaves remainList empty, so the result is an empty
				// list.
				if (levelDefaultNum >= 0) {
					for (HttpSrvInfo iter : srvInfos) {
						if (index < levelDefaultNum) {
							scoreOutList.add(iter.srvAddr);
						} else {
							remainList.add(iter.srvAddr);
						}
						++index;
					}
				}

				int need = levelNum - levelDefaultNum;
				if (need > remainList.size()) {
					need = remainList.size();
				}

				if (need > 0) {
					Collections.shuffle(remainList);

					index = 0;
					for (String remain : remainList) {
						if (index >= need) {
							break;
						}

						scoreOutList.add(remain);
						++index;
					}
				}
			}
		}

		return scoreOutList;
	}

	/**
	 * Takes the first levelNum servers in the list's current order, that is ascending score as of
	 * the last sort.
	 */
	public synchronized ArrayList<String> getByScore(int levelNum, String ispName) {
		if (levelNum <= 0) {
			return null;
		}

		ArrayList<HttpSrvInfo> srvInfos = null;
		synchronized (lock) {
			srvInfos = ispInfos.get(ispName);
		}
		if (srvInfos != null) {
			synchronized (srvInfos) {
				ArrayList<String> scoreOutList = new ArrayList<String>();
				int index = 0;
				for (HttpSrvInfo iter : srvInfos) {
					++index;
					if (index > levelNum) {
						break;
					}

					scoreOutList.add(new String(iter.srvAddr));
				}

				return scoreOutList;
			}
		} else {
			return null;
		}
	}

	/**
	 * Layout: an int count, then for each address its bytes and that server's storeInfo bytes;
	 * written under the key smartdns_httpsrv, which restore() reads.
	 */
	public void store() {
		synchronized (lock) {
			try {
				BinaryPacker packer = new BinaryPacker(true);
				packer.pushInt(srvInfoByAddr.size());

				for (Map.Entry<String, HttpSrvInfo> entry : srvInfoByAddr.entrySet()) {
					packer.pushBytes(entry.getKey().getBytes());
					packer.pushBytes(entry.getValue().storeInfo());
				}

				byte[] data = packer.marshall();
				DnsUtil.cacheData("smartdns_httpsrv", data, context.getContext());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public synchronized void clearRestoreData() {
		restoreData.clear();
	}

	/**
	 * Only fills restoreData. Scores reach a server when InsertHttpDnsSrv adds the matching
	 * address. A pair is skipped when either part is null.
	 */
	public synchronized void restore() {
		byte[] data = DnsUtil.getDataFromCache("smartdns_httpsrv", context.getContext());
		if (null == data) {
			return;
		}

		try {
			BinaryPacker packer = new BinaryPacker(false);
			// Reads the layout written by store(); an exception stops reading and keeps the pairs
			// already put.
			packer.unmarshall(data);

			int size = packer.popInt();
			for (int i = 0; i < size; ++i) {
				byte[] keyBytes = packer.popBytes();
				byte[] valBytes = packer.popBytes();
				if (keyBytes == null || valBytes == null) {
					continue;
				}

				restoreData.put(new String(keyBytes), valBytes);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shuffles a copy, so the shared list's order is untouched, and keeps at most levelNum
	 * addresses.
	 */
	public synchronized ArrayList<String> getByIsp(String ispName, int levelNum) {
		if (levelNum <= 0) {
			return null;
		}

		ArrayList<String> sourceList = null;
		synchronized (lock) {
			sourceList = ispAddrs.get(ispName);
		}
		if (null == sourceList) {
			return null;
		}

		ArrayList<String> outList = null;
		synchronized (lock) {
			outList = new ArrayList<String>(sourceList);
		}
		Collections.shuffle(outList);
		if (outList.size() > levelNum) {
			try {
				outList = new ArrayList<String>(outList.subList(0, levelNum));
			} catch (Exception ex) {
				Log.i("smartdns", "getByIsp exception, message: " + ex.toString());
			}
		}

		return outList;
	}

	/**
	 * Takes up to levelNum random addresses from each other ISP, then shuffles them together; with
	 * levelNum 1 and three other ISPs that is at most three. Returns null when nothing is found.
	 */
	public ArrayList<String> getExcluIsp(String ispName, int levelNum) {
		if (levelNum <= 0) {
			return null;
		}

		ArrayList<String> outList = new ArrayList<String>();
		synchronized (lock) {
			for (Map.Entry<String, ArrayList<String>> entry : ispAddrs.entrySet()) {
				if (!entry.getKey().equals(ispName)) {
					List<String> valList = new ArrayList<String>(entry.getValue());
					Collections.shuffle(valList);
					if (valList.size() > levelNum) {
						valList = valList.subList(0, levelNum);
					}

					outList.addAll(valList);
				}
			}
		}

		if (outList.size() == 0) {
			return null;
		} else {
			Collections.shuffle(outList);
			return outList;
		}
	}

	/**
	 * Works like getExcluIsp but draws from every ISP, including the caller's.
	 */
	public ArrayList<String> getAllIsp(int levelNum) {
		if (levelNum <= 0) {
			return null;
		}

		ArrayList<String> outList = new ArrayList<String>();
		synchronized (lock) {
			for (Map.Entry<String, ArrayList<String>> entry : ispAddrs.entrySet()) {
				List<String> valList = new ArrayList<String>(entry.getValue());
				Collections.shuffle(valList);
				if (valList.size() > levelNum) {
					valList = valList.subList(0, levelNum);
				}

				outList.addAll(valList);
			}
		}

		if (outList.size() == 0) {
			return null;
		} else {
			Collections.shuffle(outList);
			return outList;
		}
	}

	/**
	 * Orders servers by ascending score for whatever network is current at each comparison.
	 */
	public static class ScoreComparator implements Comparator {
		private HttpSrvManager manager;

		public ScoreComparator(HttpSrvManager manager) {
			this.manager = manager;
		}

		@Override
		public int compare(Object srv1, Object srv2) {
			HttpSrvInfo info1 = (HttpSrvInfo) srv1;
			HttpSrvInfo info2 = (HttpSrvInfo) srv2;
			SmartDnsConstants.NetworkInfo2 networkInfo = manager.context.curentNetworkInfo();
			long score1 = info1.getScore(networkInfo);
			long score2 = info2.getScore(networkInfo);
			return (int) (score1 - score2);
		}
	}
}
