/*
 * Names the string keys under which SDK messages carry the caller's package, version, signature
 * and app id, text or number input, and the boolean, integer, validation and status results along
 * with an error code and a returned object. Keys are matched as exact strings, so sender and
 * receiver must both use these constants; some begin with an underscore and some do not.
 * PACKAGE_NAME is the app's own package name.
 */
package com.huawei.phoneplus.sdk.message;

public class MessageKeys
{
  public static final String PACKAGE_NAME_KEY = "_sdk_field_packagename";
  public static final String VERSION_KEY = "_sdk_field_version";
  public static final String SIGNATURE_KEY = "_sdk_field_signature";
  public static final String APP_ID_KEY = "sdk_field_appID";
  public static final String TEXT_CONTENT_KEY = "_sdk_field_text_content";
  public static final String NUMBER_CONTENT_KEY = "_sdk_field_number_content";
  public static final String BOOL_RESULT_KEY = "_sdk_field_bool_result";
  public static final String INT_RESULT_KEY = "_sdk_field_int_result";
  public static final String VALIDATE_RESULT_KEY = "_sdk_field_validate_result";
  public static final String RESULT_KEY = "sdk_field_result";
  public static final String RETURN_STATUS_KEY = "sdk_field_return_status";
  public static final String ERROR_CODE_KEY = "sdk_field_error_CODE";
  public static final String RETURN_OBJECT_KEY = "sdk_field_return_object";
  public static final String PACKAGE_NAME = "com.huawei.phoneplus";
  final ServiceConstants constants;

  public MessageKeys(ServiceConstants paramServiceConstants)
  {
    this.constants = paramServiceConstants;
  }
}
