/*
 * HTTP result that pairs a status code and response headers with two payload objects, which
 * ObjectPair stores as first and second. The constructor takes the headers between the two
 * payloads.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.util.List;

public class HttpResponse extends ObjectPair
	implements HttpResult
{
	private int statusCode;
	private List<NameValuePair> responseHeaders;

	public HttpResponse(int statusCode, Object first, List<NameValuePair> responseHeaders, Object second)
	{
		super(first, second);
		this.statusCode = statusCode;
		this.responseHeaders = responseHeaders;
	}

	@Override
	public int getStatusCode()
	{
		return statusCode;
	}

	@Override
	public List<NameValuePair> getResponseHeaders()
	{
		return responseHeaders;
	}
}
