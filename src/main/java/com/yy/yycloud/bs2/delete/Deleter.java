/*
 * Contract for deleting one object with a token. Results reach callers through registered
 * DeleteListener callbacks carrying a result code. The bucket, key and token getters return only
 * what the latest deleteFile call stored.
 */
package com.yy.yycloud.bs2.delete;

public interface Deleter {
	/** 删除文件 */
	public int deleteFile(String bucket, String fileKey, String token);

	/** 获取已设置的Bucket, 在deleteFile()之后才有值 */
	public String getBucket();
	
	/** 获取已设置的FileKey，在deleteFile()之后才有值 */
	public String getFileKey();
	
	/** 获取已设置的Token，在deleteFile()之后才有值 */
	public String getToken();
	
	/** 注册删除回调监听器 */
	public int addEventListener(DeleteListener listener);
	
	/** 移除删除回调监听器 */
	public int removeEventListener(DeleteListener listener);
	
	/** 删除回调监听器接口，由使用层进行实现 */
	public interface DeleteListener {		
		/** 删除开始 */
		public void onDeleteStart(Deleter task, int resultCode);
		
		/** 删除成功 */
		public void onDeleted(Deleter task, int resultCode);		
		
		/** 删除失败 */
		public void onDeleteFailed(Deleter task, int resultCode);
	}
}
