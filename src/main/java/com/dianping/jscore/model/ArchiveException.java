/*
 * Checked error raised by the archive reader on malformed input.
 */
package com.dianping.jscore.model;

import android.support.annotation.Keep;

@Keep
public class ArchiveException extends Exception
{
    public ArchiveException(String msg)
    {
        super(msg);
    }
}
