package unnamed;

public final class Preconditions {

  /** Ensures that an object reference passed as a parameter to the calling method is not null. */
  public static <T> T checkNotNull(T obj, String err) {
    // Throws NullPointerException with err as its message; otherwise returns obj unchanged.
    if (obj == null) {
      throw new NullPointerException(err);
    }
    return obj;
  }
}
