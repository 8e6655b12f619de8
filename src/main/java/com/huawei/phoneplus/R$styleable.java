/*
 * Defines seven attribute sets. Each is an int[] of attribute identifiers plus int index constants
 * named Set_attribute, which give positions in the array with the same prefix. The index constants
 * are compile-time constants. Six of the arrays are blank finals built in the static block, and
 * only ProportionalLayout is filled at its declaration. In every set, the indexes cover 0 through
 * the array length minus one exactly once.
 */
package com.huawei.phoneplus;

public final class R$styleable {
  public static final int[] CallLog;
  /**
   * Worked lookup: CallLog_call_log_header_color = 3 selects CallLog[3], which the static block
   * sets to 2130771971.
   */
  public static final int CallLog_call_log_header_color = 3;
  public static final int CallLog_call_log_primary_text_color = 0;
  public static final int CallLog_call_log_secondary_background_color = 2;
  public static final int CallLog_call_log_secondary_text_color = 1;
  public static final int[] ContactListItemView;
  public static final int ContactListItemView_list_item_divider = 0;
  public static final int[] ContactsDataKind;
  public static final int ContactsDataKind_allContactsName = 4;
  public static final int ContactsDataKind_detailColumn = 2;
  public static final int ContactsDataKind_detailSocialSummary = 3;
  public static final int ContactsDataKind_mimeType = 0;
  public static final int ContactsDataKind_summaryColumn = 1;
  public static final int[] DrawableStates;
  public static final int DrawableStates_state_active = 2;
  public static final int DrawableStates_state_enabled = 1;
  public static final int DrawableStates_state_focused = 0;
  public static final int[] MultiWaveView;
  /**
   * Each of the 16 MultiWaveView indexes 0 to 15 is used once: targetDrawables = 0 selects
   * 2130771975, and horizontalOffset = 15 selects 2130771990.
   */
  public static final int MultiWaveView_bottomChevronDrawable = 7;
  public static final int MultiWaveView_directionDescriptions = 2;
  public static final int MultiWaveView_feedbackCount = 13;
  public static final int MultiWaveView_handleDrawable = 3;
  public static final int MultiWaveView_hitRadius = 10;
  public static final int MultiWaveView_horizontalOffset = 15;
  public static final int MultiWaveView_leftChevronDrawable = 4;
  public static final int MultiWaveView_outerRadius = 9;
  public static final int MultiWaveView_rightChevronDrawable = 5;
  public static final int MultiWaveView_snapMargin = 12;
  public static final int MultiWaveView_targetDescriptions = 1;
  public static final int MultiWaveView_targetDrawables = 0;
  public static final int MultiWaveView_topChevronDrawable = 6;
  public static final int MultiWaveView_verticalOffset = 14;
  public static final int MultiWaveView_vibrationDuration = 11;
  public static final int MultiWaveView_waveDrawable = 8;
  /**
   * ProportionalLayout_ratio = 1 picks 2130771974 from this array.
   */
  public static final int[] ProportionalLayout = { 2130771973, 2130771974 };
  public static final int ProportionalLayout_direction = 0;
  public static final int ProportionalLayout_ratio = 1;
  public static final int[] SearchView;
  public static final int SearchView_iconifiedByDefault = 0;
  public static final int SearchView_imeOptions = 3;
  public static final int SearchView_inputType = 4;
  public static final int SearchView_maxWidth = 1;
  public static final int SearchView_queryHint = 2;

  static
  {
    // Each array lists ascending identifiers, and together the seven cover 2130771968 through
    // 2130772003 with no value shared. CallLog holds the first four, then ContactListItemView one,
    // ProportionalLayout two, MultiWaveView sixteen, DrawableStates three, ContactsDataKind five
    // and SearchView the last five.
    int[] contactListItemViewAttrs = { 2130771972 };
    ContactListItemView = contactListItemViewAttrs;
    int[] contactsDataKindAttrs = { 2130771994, 2130771995, 2130771996, 2130771997, 2130771998 };
    ContactsDataKind = contactsDataKindAttrs;
    int[] drawableStatesAttrs = { 2130771991, 2130771992, 2130771993 };
    DrawableStates = drawableStatesAttrs;
    int[] multiWaveViewAttrs = { 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990 };
    MultiWaveView = multiWaveViewAttrs;
    // CallLog is declared first but assigned last here. The order is harmless because all six
    // assignments finish during class initialization, before the fields are used elsewhere.
    int[] callLogAttrs = { 2130771968, 2130771969, 2130771970, 2130771971 };
    CallLog = callLogAttrs;
    int[] searchViewAttrs = { 2130771999, 2130772000, 2130772001, 2130772002, 2130772003 };
    SearchView = searchViewAttrs;
  }
}
