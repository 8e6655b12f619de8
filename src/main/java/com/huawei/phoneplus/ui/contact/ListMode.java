/*
 * Which list the contacts screen shows: the add-to-existing picker, the normal tab, or
 * multi-select.
 */
package com.huawei.phoneplus.ui.contact;

enum ListMode
{
	ADD_TO_EXIST, NORMAL_TAB, MULTI_MODE
}
