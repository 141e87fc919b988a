package com.zennorix.huijiao.call.tuya;

/**
* sequence id generator
*/
public class CommandIdGenerator {
	
	private static int sequenceId = 0;
	
	public synchronized static int getOneId(){
		if(sequenceId==Integer.MAX_VALUE){
			sequenceId = 0;
		}
		sequenceId++;
		return sequenceId;
	}

}
