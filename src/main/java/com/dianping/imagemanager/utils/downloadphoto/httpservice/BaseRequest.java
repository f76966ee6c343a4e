/*
 * Holds the URL shared by request types and uses it as the string form.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public abstract class BaseRequest implements Request
{
	private String url;

	public BaseRequest(String url)
	{
		this.url = url;
	}

	@Override
	public String getUrl()
	{
		return url;
	}

	@Override
	public String toString()
	{
		return url;
	}
}
