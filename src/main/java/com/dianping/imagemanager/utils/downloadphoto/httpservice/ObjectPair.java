/*
 * Response holding two arbitrary objects, set once in the constructor and returned unchanged by
 * getFirst and getSecond.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public class ObjectPair implements Response
{

	public ObjectPair(Object first, Object second)
	{
		super();
		this.first = first;
		this.second = second;
	}

	@Override
	public Object getFirst()
	{
		return first;
	}

	@Override
	public Object getSecond()
	{
		return second;
	}

	private Object first;
	private Object second;
}
