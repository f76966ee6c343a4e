package unnamed;

/**
 * The generator of local ids (ids standing for files a page picked) that the web container's
 * cache keeps under "localId".
 */
public final class LocalIdGenerator {
}
