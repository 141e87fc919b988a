/*
 * Sends single-domain DNS queries over UDP links and matches each reply to its request by a
 * sequence id. queryByName puts a UdpRequest into the shared requests map under a fresh id before
 * sending, so a reply parsed on a pool thread can find it. UdpLinkManager keeps one link per
 * server address and passes received bytes through UdpLinkHandler to onData. Two timers must be
 * driven from outside: onResendTimer retransmits unanswered requests, and onDelayTimer reports and
 * evicts finished ones, which is the only place entries leave the map. Successful replies update
 * the cache, context and server RTT scores; failures hand the query to ispDnsResolver.
 */
package com.c.a.dns;

import android.util.Log;

import com.c.a.DnsStats;
import com.c.a.SmartDnsConstants;
import com.c.a.SmartDnsContext;
import com.c.a.ThreadPool;
import com.c.a.netmgr.LinkEngine;
import com.c.a.netmgr.NetEventListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class UdpDnsClient {
	/**
	 * Live requests keyed by seqId; an entry stays after it finishes until onDelayTimer records
	 * its stats and removes it.
	 */
	private ConcurrentHashMap<Long, UdpRequest> requests = new ConcurrentHashMap<Long, UdpRequest>();
	/**
	 * Incremented before use, so the first id handed out is 1 and none equals the -1 that onData
	 * skips.
	 */
	private AtomicLong seqCounter = new AtomicLong(0);
	private UdpLinkManager linkManager = null;
	private DnsScheduler engine = null;

	public UdpDnsClient(DnsScheduler engine) {
		this.engine = engine;
		this.linkManager = new UdpLinkManager(this);
		return;
	}

	public void stop() {

	}

	/**
	 * Opens a link to each address ahead of time so the first query to it finds one in
	 * UdpLinkManager; addresses that already have a link are left as they are.
	 */
	public void preInitUdpLink(ArrayList<String> IPList){
		for(String ip : IPList){
			linkManager.getUdpLinkId(ip, true);
		}
	}

	/**
	 * Copies the readable bytes out of buffer at once, because parsing runs later on a pool
	 * thread; they are decoded with the platform default charset. Returns -1 when the pool rejects
	 * the task, else 0.
	 */
	public int onData(ByteBuffer buffer, final String SrvAddr) {
		final long receiveTime = System.currentTimeMillis();
		int len = buffer.remaining();
		byte[] data = new byte[len];
		buffer.get(data);
		final String text = new String(data);

		try {
			getThreadPool().addTask(new Runnable() {
				@Override
				public void run() {
					HttpDnsModels.HttpDnsResponse response = new HttpDnsModels.HttpDnsResponse();
					// onResponse is called whether or not parsing succeeded, as long as seqId is
					// not -1; the parsed flag picks the error or success path there.
					boolean parsed = response.parse(text);
					if (response.seqId != -1) {
						UdpRequest req = getUdpRequest(response.seqId);
						if (req == null) {
							Log.i("smartdns", "YYUdpDns onData, damn can't find request, seqid=" + response.seqId);
							// Lists the pending ids to show why the lookup missed, for example
							// when onDelayTimer already evicted the finished request before this
							// late reply arrived.
							dumpUdpRequest();
						}
						if (req != null)
							req.onResponse(response, receiveTime, parsed);
					}
				}
			});
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Log.i(SmartDnsConstants.TAG, "YYUdpDns thread reject task, " + getThreadPool().dump());
			return -1;
		}
		return 0;
	}

	void queryByName(String domain, int requestId, String SrvAddr, Integer lock) {
		Log.i("smartdns", "YYUdpDns queryByName");
		// Ids go up by one per call; retransmissions of this request reuse the same id, so a reply
		// to any attempt matches it.
		long seqId = seqCounter.addAndGet(1);
		UdpRequest req = new UdpRequest(this, domain, requestId, seqId, SrvAddr, lock);
		// Registered before query() sends, so a fast reply cannot arrive before the map holds the
		// request.
		requests.put(seqId, req);
		req.query();
	}

	public UdpRequest getUdpRequest(long seqId) {
		return requests.get(seqId);
	}

	private void dumpUdpRequest() {
		Log.i("smartdns", "dumpUdpRequest, begin");
		// The map's monitor also keeps this dump from running at the same time as the two timer
		// sweeps, which take the same monitor.
		synchronized (requests) {
			Set set = requests.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				Log.i("smartdns", "dumpUdpRequest, seqid=" + (Long) me.getKey());
			}
		}
		Log.i("smartdns", "dumpUdpRequest, end");
	}

	public void onResendTimer() {
		long timeNow = System.currentTimeMillis();
		// An unfinished request whose retries are used up is marked finished by onReSendTimer here
		// and evicted by the next onDelayTimer.
		synchronized (requests) {
			Set set = requests.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();

				UdpRequest req = (UdpRequest) me.getValue();
				if (!req.finished()) {
					req.onReSendTimer(timeNow);
				}
			}
		}
	}

	public void onDelayTimer() {
		synchronized (requests) {
			Set set = requests.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();

				UdpRequest req = (UdpRequest) me.getValue();
				if (req.finished()) {
					// Stats are written once per request, just before eviction; removing the
					// current key while iterating is allowed by ConcurrentHashMap's weakly
					// consistent iterator.
					getContext().getStats().setRequestDetai(req.requestId, req.state);
					requests.remove(me.getKey());
				}
			}
		}
	}

	SmartDnsContext getContext() {
		return engine.context;
	}

	ThreadPool getThreadPool() {
		return engine.context.getThreadPool();
	}

	/**
	 * Tracks one query's retries, timing and result; finished stops resending, and responded lets
	 * only the first reply be processed.
	 */
	public static class UdpRequest {
		// Resend delays in ms, indexed by retry count
		private static final int[] DOMESTIC_IP_DELAY = { 80, 160, 1000, 3000, 5000 };
		public String domain;
		public int requestId;
		public String serverAddr;
		public Integer lock;
		/**
		 * query() seeds result as unres_timeout, which stays if no reply is processed.
		 */
		DnsStats.RequestRecord state = null;
		private int retryCount = 0;
		private long startTime = 0;
		private long seqId = 0;
		private long lastSendTime = 0;
		private UdpDnsClient mclient;
		AtomicBoolean finished = new AtomicBoolean(false);
		private AtomicBoolean responded = new AtomicBoolean(false);

		public UdpRequest(UdpDnsClient client, String domain, int requestId, long seqId, String serverAddr,
				Integer lock) {
			this.domain = domain;
			this.requestId = requestId;
			this.serverAddr = serverAddr;
			this.lock = lock;
			this.mclient = client;
			this.state = new DnsStats.RequestRecord();
			this.seqId = seqId;
		}

		public boolean finished() {
			return finished.get();
		}

		/**
		 * Stamps lastSendTime before sending, since the resend timer measures from it; when
		 * Serialize returns null nothing is sent but the timestamp still moves.
		 */
		public void doQuery() {
			lastSendTime = System.currentTimeMillis();

			Log.i("smartdns", "YYUDPRequest, doQuery, begin srvAddr=" + this.serverAddr + " rid=" + requestId);

			ArrayList<String> domains = new ArrayList<String>();
			domains.add(domain);

			HttpDnsModels.HttpDnsRequest yyRequest = new HttpDnsModels.HttpDnsRequest(this.seqId, domains);
			byte[] bytes = yyRequest.Serialize();
			if (bytes != null)
				mclient.linkManager.sendData(bytes, this.serverAddr);

			Log.i("smartdns", "YYUDPRequest, doQuery, end SrvAddr=" + this.serverAddr + " rid=" + this.requestId);
		}

		public void onResponse(final HttpDnsModels.HttpDnsResponse response, final long receiveTime,
				boolean isParseSuccess) {
			// Later replies, such as one to a retransmission, return here; finished is set right
			// after so the resend timer stops.
			if (!responded.compareAndSet(false, true))
				return;
			finished.set(true);

			// do/while(false) lets each failure break to the shared fallback below, while success
			// returns early.
			do {
				if (!isParseSuccess) {
					state.error = "EParse";
					break;
				}

				// 判断状态是否正确
				if (response.status != 0) {
					state.error = "EResFail-" + response.status;
					break;
				}

				// A negative return from the cache insert counts as failure and sends the domain
				// to the fallback.
				int ret = mclient.getContext().getCacheMgr().currentCache().insertYYResult(response);
				if (ret < 0) {
					// very bad insert failed
					state.error = "EIPS";
					break;
				}
				state.result = "res_sucess";
				mclient.getContext().setIsp(response.userIsp);
				mclient.getContext().getCacheMgr().currentCache().setUserWanIP(response.userIp);

				// costMs first holds receive time minus start time for stats and RTT scoring, then
				// is overwritten with the time at the end of processing.
				state.costMs = receiveTime - this.startTime;

				if (state.costMs != 0)
					mclient.getContext().getStats().setRequestInfo(requestId, serverAddr, state.costMs, "yyudp", 2);
				// Waiters on lock are woken here only on success; the failure path passes lock to
				// ispDnsResolver instead.
				synchronized (lock) {
					Log.i(SmartDnsConstants.TAG,
							"YYUdpRequest.run notify , time=" + System.currentTimeMillis() + ",SrvAddr=" + serverAddr);
					lock.notifyAll();
				}

				mclient.engine.addUdpResCnt(serverAddr, 1);
				mclient.getContext().getHttpSrvMgr().setRtt(mclient.getContext().curentNetworkInfo(), serverAddr,
						state.costMs);
				state.costMs = System.currentTimeMillis() - this.startTime;
				return;
			} while (false);

			state.result = "res_fail";
			// Reached for parse errors, non-zero status and cache insert failures alike.
			mclient.engine.ispDnsResolver.queryOrSchedule(domain, requestId, lock, true);
			state.costMs = System.currentTimeMillis() - this.startTime;

			return;
		}

		public void query() {
			Log.i("smartdns", "YYUDPRequest, query begin rid=" + requestId + " seqid=" + seqId);
			this.startTime = System.currentTimeMillis();

			this.state.channel = "yyudp";
			this.state.serverAddr = this.serverAddr;
			this.state.result = "unres_timeout";
			mclient.getContext().getStats().insertRequestInfo(requestId);
			doQuery();
		}

		/**
		 * Example: sent at t=0 with retryCount 0, a tick at t=90 exceeds 80 ms, so retryCount
		 * becomes 1 and doQuery resets lastSendTime to 90; the next resend needs a tick after
		 * t=250. After five resends the following tick marks the request finished without sending.
		 */
		public void onReSendTimer(long timenow) {
			if (retryCount >= DOMESTIC_IP_DELAY.length) {
				finished.set(true);
				return;
			}

			int waitTime = DOMESTIC_IP_DELAY[retryCount];

			if (timenow - lastSendTime > waitTime) {
				++retryCount;
				Log.i("smartdns", "YYUDPRequest.resend request, rid=" + requestId + " mRetryCnt=" + retryCount
						+ " seqid=" + seqId);

				this.doQuery();
			}
		}
	}

	/**
	 * Holds one link per server address, shared by all requests to that address, and passes
	 * received data back to the client.
	 */
	public static class UdpLinkManager {
		public UdpDnsClient client = null;
		private ConcurrentHashMap<String, UdpLinkHandler> links = new ConcurrentHashMap<String, UdpLinkHandler>();

		public int sendData(byte[] data, String serverAddr) {
			// Creates the link on first use; -1 means creation failed and nothing is sent,
			// otherwise data.length is returned.
			int linkId = getUdpLinkId(serverAddr, true);
			if (linkId != -1) {
				LinkEngine.getInstance().sendDirect(linkId, data);
				return data.length;
			} else {
				Log.i("smartdns", "sendData failed! cann't find the udp link");
				return -1;
			}
		}

		public int onData(ByteBuffer buffer, final String fromServer) {
			return client.onData(buffer, fromServer);
		}

		public void close() {
			synchronized (this) {
				Set set = links.entrySet();
				Iterator i = set.iterator();
				while (i.hasNext()) {
					Map.Entry me = (Map.Entry) i.next();
					UdpLinkHandler handler = (UdpLinkHandler) me.getValue();
					int linkId = handler.getLinkId();
					LinkEngine.getInstance().close(linkId);
					LinkEngine.getInstance().removeTimer(linkId);
				}
			}
		}

		/**
		 * A lock-free lookup first, then a recheck under the monitor, so two threads cannot create
		 * two links for one address. A failed create is not cached, so the next call tries again;
		 * with bNew false a missing link yields -1.
		 */
		public int getUdpLinkId(String serverAddr, boolean bNew) {
			if (links.containsKey(serverAddr)) {
				UdpLinkHandler handler = links.get(serverAddr);
				return handler.getLinkId();
			} else {
				if (bNew) {
					synchronized (this) {
						UdpLinkHandler existing = links.get(serverAddr);
						if (existing != null)
							return existing.getLinkId();
						UdpLinkHandler handler = new UdpLinkHandler(this, serverAddr);
						int linkId = LinkEngine.getInstance().create(Boolean.valueOf(false), handler);
						if (linkId != -1) {
							Log.i("smartdns", "YYUDPRequest, query, link created");
							// The link is connected to serverAddr on fixed port 15189 before it is
							// published in links.
							LinkEngine.getInstance().connectDirect(linkId, serverAddr, (short) 15189);
							Log.i("smartdns", "YYUDPRequest, query, link connectDirect!");
							handler.setLinkId(linkId);
							links.put(serverAddr, handler);
							return linkId;
						} else {
							Log.i("smartdns", "YYUdpDns fail to create udp link");
							return -1;
						}
					}
				}
				return -1;
			}
		}

		public UdpLinkManager(UdpDnsClient client) {
			this.client = client;
		}

		/**
		 * Listener registered with LinkEngine for one address; only onData acts, the other
		 * callbacks do nothing.
		 */
		public static class UdpLinkHandler implements NetEventListener {
			/**
			 * Stays 0 until setLinkId runs after a successful create.
			 */
			public int linkId = 0;
			public String serverAddr = null;
			public UdpLinkManager manager = null;

			public UdpLinkHandler(UdpLinkManager linkManager, String serverAddr) {
				this.manager = linkManager;
				this.serverAddr = serverAddr;
			}

			public int getLinkId() {
				return linkId;
			}

			public void setLinkId(int linkId) {
				this.linkId = linkId;
			}

			@Override
			public void onData(ByteBuffer dataBuffer) {
				// Empty buffers are dropped before reaching the client.
				if (dataBuffer.remaining() <= 0)
					return;
				this.manager.onData(dataBuffer, this.serverAddr);
			}

			@Override
			public void onTimer(int cmd) {

			}

			@Override
			public void onConnected(int errcode) {
			}

			@Override
			public void onDisconnected() {
			}

			@Override
			public NetEventListener onAccept() {
				return null;
			}

		}
	}
}
