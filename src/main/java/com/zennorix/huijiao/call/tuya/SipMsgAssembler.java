package com.zennorix.huijiao.call.tuya;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预装箱(多个sipmsgpkg拼装成一个大包)
 */
public class SipMsgAssembler {
	
	private HashMap<Integer, List<SipMsgPkg>> pendingPackets = new HashMap<Integer, List<SipMsgPkg>>();
	
	public SipMsgPkg addOnePenPkg(SipMsgPkg onemsg){
		SipMsgPkg retPkg = null;
		if(onemsg.getCommand_type() != 11)
			return retPkg;
		int packetCount = onemsg.getCommand_packet_count();
		if(packetCount==1){
			return onemsg;
		}
		if(packetCount<1)
			return retPkg;
		int packetIndex = onemsg.getCommand_packet_index();
		if(packetIndex<0 || packetIndex>=packetCount)
			return retPkg;
		int cmd_seq = onemsg.getCommand_seq();
		if(pendingPackets.containsKey(cmd_seq)){
			List<SipMsgPkg> penInABox = pendingPackets.get(cmd_seq);
			if(penInABox.size() + 1 == packetCount){
				penInABox.add(onemsg);
				pendingPackets.remove(cmd_seq);
				SipMsgPkg[] orderList = new SipMsgPkg[packetCount];
				for(int i=0;i<packetCount;++i){
					SipMsgPkg onePkg = penInABox.get(i);
					int index = onePkg.getCommand_packet_index();
					if(index<0 || index>=packetCount || orderList[index]!=null)
						return retPkg;
					orderList[index] = onePkg;
				}
				SipMsgPkg aPkg = new SipMsgPkg();
				String command_packet_content = "";
				for(int i=0;i<packetCount;++i){
					command_packet_content += orderList[i].getCommand_packet_content();
				}
				aPkg.setCommand_packet_content(command_packet_content);
				aPkg.setCommand_packet_count(1);
				aPkg.setCommand_packet_index(0);
				aPkg.setCommand_seq(orderList[0].getCommand_seq());
				aPkg.setCommand_type(orderList[0].getCommand_type());
				aPkg.setDrawing_blend_mode(orderList[0].getDrawing_blend_mode());
				aPkg.setDrawing_line_color(orderList[0].getDrawing_line_color());
				aPkg.setDrawing_line_width(orderList[0].getDrawing_line_width());
				retPkg = aPkg;
			}else if(penInABox.size() + 1 < packetCount){
				penInABox.add(onemsg);
			}else{
				pendingPackets.remove(cmd_seq);
			}
		}else{
			List<SipMsgPkg> penInABox = new ArrayList<SipMsgPkg>();
			penInABox.add(onemsg);
			pendingPackets.put(cmd_seq, penInABox);
		}
		return retPkg;
	}
	
	public void clear(){
		pendingPackets.clear();
	}
	
}
