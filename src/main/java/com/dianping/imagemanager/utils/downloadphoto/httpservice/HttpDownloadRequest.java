/*
 * Holds one HTTP request as data: URL, method, optional body stream, header list, timeout, proxy
 * and a cache flag. The shorter constructors chain into the full one, defaulting to null headers,
 * timeout 0, no proxy and useCache false.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.io.InputStream;
import java.net.Proxy;
import java.util.List;

public class HttpDownloadRequest extends BaseRequest implements HttpRequest
{
	private String method;
	private InputStream body;
	private List<NameValuePair> headers;
	private long timeout;
	/**
	 * Set only by the constructor; no getter for it is defined here.
	 */
	private boolean useCache;
	private Proxy proxy;

	public HttpDownloadRequest(String url, String method, InputStream body)
	{
		// Shortest form: no headers, timeout 0, no proxy, and caching off.
		this(url, method, body, null, 0L);
	}

	public HttpDownloadRequest(String url, String method, InputStream body, List<NameValuePair> headers, long timeout)
	{
		this(url, method, body, headers, timeout, null);
	}

	public HttpDownloadRequest(String url, String method, InputStream body, List<NameValuePair> headers, long timeout, Proxy proxy)
	{
		this(url, method, body, headers, timeout, proxy, false);
	}

	public HttpDownloadRequest(String url, String method, InputStream body, List<NameValuePair> headers, long timeout, Proxy proxy, boolean useCache)
	{
		super(url);
		this.method = method;
		this.body = body;
		this.headers = headers;
		this.timeout = timeout;
		this.proxy = proxy;
		this.useCache = useCache;
	}

	@Override
	public String getMethod()
	{
		return method;
	}

	@Override
	public InputStream getBody()
	{
		return body;
	}

	@Override
	public List<NameValuePair> getHeaders()
	{
		return headers;
	}

	@Override
	public long getTimeout()
	{
		return timeout;
	}

	public Proxy getProxy()
	{
		return proxy;
	}

	@Override
	public String toString()
	{
		// Prints the method, a colon and the URL, for example "GET: " followed by the URL.
		return method + ": " + super.toString();
	}
}
