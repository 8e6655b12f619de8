/*
 * Maps 48 style names to int identifiers that use every value from 2131755008 to 2131755055
 * exactly once, all as compile-time constants that reading classes inline. The fields are listed
 * in ASCII name order, with capitalised names before lowercase ones. The values follow a different
 * order, so a field's position says nothing about its number.
 */
package com.huawei.phoneplus;

public final class R$style {
    /**
     * For example, AccountsSelectActivityTheme, listed first, holds 2131755029, while
     * AddActivityTheme, right after it, holds the smaller 2131755028.
     */
    public static final int AccountsSelectActivityTheme = 2131755029;
    public static final int AddActivityTheme = 2131755028;
    public static final int AddContact = 2131755012;
    public static final int BlackBackground = 2131755021;
    public static final int CS_ButtonBar = 2131755031;
    public static final int CS_HoloButtonStyle = 2131755032;
    public static final int CS_HoloEditTextStyle = 2131755033;
    public static final int CS_LoginDialogStyle = 2131755034;
    /**
     * CS_linkTextStyle sorts last of the six CS_ names because lowercase follows uppercase, yet
     * its 2131755030 is the lowest of them.
     */
    public static final int CS_linkTextStyle = 2131755030;
    public static final int CS_translucent = 2131755035;
    public static final int CallDetailActivityTheme = 2131755023;
    public static final int CallLogTheme = 2131755010;
    public static final int CallPlusStyle = 2131755027;
    public static final int ContactsActionBarStyle = 2131755043;
    public static final int ContactsActionBarTabView = 2131755044;
    public static final int ContactsActionBarTheme = 2131755026;
    public static final int DefaultBackground = 2131755041;
    public static final int Dialog = 2131755053;
    public static final int DialogText = 2131755054;
    public static final int DialogText_Title = 2131755055;
    public static final int Dialog_Base = 2131755047;
    public static final int Dialog_MXM = 2131755048;
    public static final int DialtactStyle = 2131755042;
    /**
     * The four DialtactsDialpad button styles, 2131755037 through 2131755040, are a rare run where
     * name order and value order agree.
     */
    public static final int DialtactsDialpadButtonStyle = 2131755037;
    public static final int DialtactsDialpadLeftButtonStyle = 2131755038;
    public static final int DialtactsDialpadMidButtonStyle = 2131755039;
    public static final int DialtactsDialpadRightButtonStyle = 2131755040;
    public static final int DialtactsDigitsTextAppearance = 2131755016;
    public static final int HomeStyle = 2131755019;
    public static final int InCallButton = 2131755014;
    public static final int InCallCompoundButton = 2131755015;
    public static final int InCallEndButton = 2131755013;
    public static final int LessButton = 2131755052;
    public static final int ListViewStyle = 2131755022;
    public static final int MinusButton = 2131755050;
    public static final int MoreButton = 2131755051;
    public static final int PopMenuBottomAnimation = 2131755024;
    public static final int PopMenuTopAnimation = 2131755025;
    public static final int QuickContact = 2131755011;
    public static final int QuickContactListBottomStyle = 2131755017;
    public static final int QuickContactListItemStyle = 2131755045;
    public static final int QuickContactListItemTextWrapperStyle = 2131755018;
    public static final int QuickSetingsListItemStyle = 2131755046;
    public static final int SplashStyle = 2131755020;
    /**
     * The lowercase names end the listing, yet launch_normal_textview_style (2131755008) and
     * launch_copyright_textview_style (2131755009) hold the two lowest values in the class.
     */
    public static final int launch_copyright_textview_style = 2131755009;
    public static final int launch_normal_textview_style = 2131755008;
    public static final int main_tab_top = 2131755036;
    public static final int searchimage = 2131755049;
}
