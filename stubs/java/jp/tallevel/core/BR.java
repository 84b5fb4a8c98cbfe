// Stands in for the vendor SDK: the data-binding variable ids of its layouts (same ids as the app's BR).
package jp.tallevel.core;

public class BR {
  public static final int _all = 0;
  public static final int membersCard = 21;
}
