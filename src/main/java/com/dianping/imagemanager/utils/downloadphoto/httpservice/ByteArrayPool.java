/*
 * Pool of reusable byte arrays capped by total bytes. Each pooled buffer is tracked in two lists:
 * return order for eviction and ascending length for lookup. getBuf hands out the smallest pooled
 * buffer at least as long as requested, or a fresh array. returnBuf puts a buffer back, then
 * evicts the oldest buffers until the total fits the limit.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

class ByteArrayPool
{

	public ByteArrayPool(int sizeLimit)
	{
		lruList = new LinkedList<byte[]>();
		bySizeList = new ArrayList<byte[]>(64);
		currentSize = 0;
		this.sizeLimit = sizeLimit;
	}

	public synchronized byte[] getBuf(int size)
	{
		for (int i = 0; i < bySizeList.size(); i++)
		{
			byte[] found = bySizeList.get(i);
			// bySizeList is ascending, so the first match is the smallest fit; the caller may
			// receive a buffer longer than requested.
			if (found.length >= size)
			{
				currentSize -= found.length;
				bySizeList.remove(i);
				lruList.remove(found);
				return found;
			}
		}
		return new byte[size];
	}

	public synchronized void returnBuf(byte[] buf)
	{
		// Null buffers and buffers longer than the whole limit are dropped rather than pooled.
		if (buf != null && buf.length <= sizeLimit)
		{
			lruList.add(buf);
			// binarySearch returns -(insertion point)-1 when no buffer of equal length exists; for
			// example, -3 becomes position 2, which keeps the list sorted.
			int pos = Collections.binarySearch(bySizeList, buf, SIZE_COMPARATOR);
			if (pos < 0)
			{
				pos = -pos - 1;
			}
			bySizeList.add(pos, buf);
			currentSize += buf.length;
			trimToSize();
		}
	}

	private synchronized void trimToSize()
	{
		while (currentSize > sizeLimit)
		{
			// Evicts the least recently returned buffer first, and removes it from the size list
			// too, so the two lists stay in step.
			byte removed[] = lruList.remove(0);
			bySizeList.remove(removed);
			currentSize -= removed.length;
		}
	}

	protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {

		public int compare(byte[] lhs, byte[] rhs)
		{
			return lhs.length - rhs.length;
		}
	};
	private List<byte[]> lruList;
	private List<byte[]> bySizeList;
	private int currentSize;
	private final int sizeLimit;

}
