package com.yy.yycloud.bs2.dns;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;

import java.util.List;

public interface DnsResolver {
	
	/**
	 * 将域名解析为一个或多个IP地址
	 *
	 * @param domain
	 *            域名
	 * 
	 * @return 
	 *            对应的IP地址列表
	 * 
	 * @throws BS2ServiceException
	 *             解析失败时抛出
	 * @throws BS2ClientException
	 *             当发生本地错误
	 */
	public List<String> resovle(String domain) throws BS2ServiceException,BS2ClientException;

}
