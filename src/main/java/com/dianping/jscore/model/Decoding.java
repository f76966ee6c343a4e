/*
 * Implemented by model classes; a failed read surfaces as ArchiveException.
 */
package com.dianping.jscore.model;

/**
 * An object that reads its own members from an archive.
 */
public interface Decoding {
    void decode(Unarchived archive) throws ArchiveException;
}
