/*
 * Holds integer id arrays and index constants into them; for example mytheme_colorAccent is 2,
 * which selects the third entry of mytheme.
 */
package com.pelrator.callblocker;

public final class AttrIds {
  public static final int[] lib_info_preference = { 0x7f010000 };
  public static final int[] mytheme = { 0x7f010001, 0x7f010002, 0x7f010003 };
  public static final int lib_info_preference_uri = 0;
  public static final int mytheme_colorAccent = 2;
  public static final int mytheme_colorPrimary = 0;
  public static final int mytheme_colorPrimaryDark = 1;
}
