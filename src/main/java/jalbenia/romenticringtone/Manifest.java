/*
 * Exposes one custom permission name as a compile-time constant in a nested class.
 */
package jalbenia.romenticringtone;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "jalbenia.romenticringtone.permission.C2D_MESSAGE";
  }
}
