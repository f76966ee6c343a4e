/*
 * Immutable name/value pair: the name is required, the value may be null, and equality and hashing
 * both take the two into account.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.io.Serializable;

public class BasicNameValuePair
	implements NameValuePair, Serializable, Cloneable
{

	public BasicNameValuePair(String name, String value)
	{
		// A null name is rejected here, so toString, equals and hashCode can use the name without
		// a null check.
		if (name == null)
		{
			throw new IllegalArgumentException("Name may not be null");
		} else
		{
			this.name = name;
			this.value = value;
			return;
		}
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public String toString()
	{
		// A null value prints as the bare name, otherwise as "name=value", with the builder sized
		// to that exact length.
		if (value == null)
		{
			return name;
		} else
		{
			int len = name.length() + 1 + value.length();
			StringBuilder buffer = new StringBuilder(len);
			buffer.append(name);
			buffer.append("=");
			buffer.append(value);
			return buffer.toString();
		}
	}

	public boolean equals(Object object)
	{
		boolean equal = true;
		if (this == object)
		{
			return equal;
		}
		if (object instanceof NameValuePair)
		{
			BasicNameValuePair that = (BasicNameValuePair)object;
			// Values go through the null-aware helper, so two null values count as equal while
			// names compare directly.
			if (!name.equals(that.name) || !equals(value, that.value))
			{
				equal = false;
			}
		} else
		{
			equal = false;
		}
		return equal;
	}

	public boolean equals(Object object1, Object object2)
	{
		boolean equal;
		if (object1 == null)
		{
			equal = object2 == null;
		} else
		{
			equal = object1.equals(object2);
		}
		return equal;
	}

	public int hashCode()
	{
		// Example: a name with hash n and a null value gives (17*37 + n)*37 + 0.
		int hash = HASH_SEED;
		hash = hashCode(hash, name);
		hash = hashCode(hash, value);
		return hash;
	}

	private int hashCode(int seed, Object object)
	{
		int objectHash;
		if (object != null)
		{
			objectHash = object.hashCode();
		} else
		{
			objectHash = 0;
		}
		seed = hashCode(seed, objectHash);
		return seed;
	}

	private int hashCode(int seed, int hashCode)
	{
		return seed * HASH_OFFSET + hashCode;
	}

	public Object clone()
		throws CloneNotSupportedException
	{
		return super.clone();
	}

	public static final int HASH_SEED = 17;
	public static final int HASH_OFFSET = 37;
	private static final long serialVersionUID = -6437800749411518984L;
	private final String name;
	private final String value;
}
