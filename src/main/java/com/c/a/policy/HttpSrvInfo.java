/*
 * Keeps RTT-based scores for one DNS server, one calculator per network context, and turns them
 * into bytes and back for persistence. addRtt creates an EwmaScore on the first sample for a
 * network and getScore reads it. storeInfo and restore share one layout: an int count, then for
 * each network its key bytes and an int64 score.
 */
package com.c.a.policy;

import android.util.Log;

import com.c.a.SmartDnsConstants;
import com.c.a.score.EwmaScore;
import com.c.a.score.ScoreCalc;
import com.c.a.util.BinaryPacker;

import java.util.HashMap;
import java.util.Map;

public class HttpSrvInfo {
	public HashMap<SmartDnsConstants.NetworkInfo2, ScoreCalc> scores = null;
	public String isp;
	public String srvAddr;

	public HttpSrvInfo(String isp, String ip) {
		scores = new HashMap<SmartDnsConstants.NetworkInfo2, ScoreCalc>();
		this.isp = new String(isp);
		this.srvAddr = new String(ip);
	}

	public void addRtt(SmartDnsConstants.NetworkInfo2 networkInfo, SmartDnsConstants.RttSample rttSample) {
		ScoreCalc scoreCalc = null;
		// The map is guarded by this object's monitor; the sample itself is added after the
		// monitor is released.
		synchronized (this) {
			scoreCalc = scores.get(networkInfo);
			if (scoreCalc == null) {
				scoreCalc = new EwmaScore();
				scores.put(networkInfo, scoreCalc);
			}
		}

		scoreCalc.addRtt(rttSample);
	}

	public long getScore(SmartDnsConstants.NetworkInfo2 networkInfo) {
		// 1000 is returned for a network that has no calculator yet.
		long score = 1000;
		synchronized (this) {
			ScoreCalc scoreCalc = null;
			scoreCalc = scores.get(networkInfo);
			if (scoreCalc == null) {
				return score;
			}
			return scoreCalc.getScore();
		}
	}

	public synchronized byte[] storeInfo() {
		Log.i("smartdns", "HttpSrvInfo storeInfo begin, http=" + srvAddr);
		// With no calculators there is nothing to persist, and null is returned rather than an
		// empty record.
		if (scores.size() == 0) {
			Log.i("smartdns", "HttpSrvInfo storeInfo end, http=" + srvAddr + " has no score container");
			return null;
		}

		byte[] data = null;
		try {
			BinaryPacker packer = new BinaryPacker(true);
			packer.pushInt(scores.size());
			for (Map.Entry<SmartDnsConstants.NetworkInfo2, ScoreCalc> entry : scores.entrySet()) {
				packer.pushBytes(entry.getKey().getBytes());
				packer.pushInt64(entry.getValue().getScore());
				Log.i("smartdns", "HttpSrvInfo storeInfo, http=" + srvAddr + " networkInfo=" + entry.getKey().toString() + " score=" + entry.getValue().getScore());
			}
			data = packer.marshall();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.i("smartdns", "HttpSrvInfo storeInfo end, http=" + srvAddr + " ret=" + (data == null ? "null" : data.length));
		return data;
	}

	public synchronized void restore(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}

		Log.i("smartdns", "HttpSrvInfo restore begin, http=" + srvAddr + " info.len=" + data.length);
		ScoreCalc scoreCalc = null;
		try {
			BinaryPacker packer = new BinaryPacker(false);
			packer.unmarshall(data);

			int count = packer.popInt();
			for (int i = 0; i < count; ++i) {
				// Unseen networks get a new calculator and existing ones are overwritten; a
				// malformed record stops the loop and keeps the entries read so far.
				SmartDnsConstants.NetworkInfo2 networkInfo = new SmartDnsConstants.NetworkInfo2(packer.popBytes());
				long score = packer.popInt64();
				scoreCalc = scores.get(networkInfo);
				if (null == scoreCalc) {
					scoreCalc = new EwmaScore();
					scores.put(networkInfo, scoreCalc);
					Log.i("smartdns", "HttpSrvInfo storeInfo, http=" + srvAddr + " networkInfo=" + networkInfo.toString() + " score=" + score);
				}
				scoreCalc.setScore(score);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Log.i("smartdns", "HttpSrvInfo restore end, http=" + srvAddr + " score="
				+ (scoreCalc == null ? "null" : scoreCalc.getScore()));
	}
}
