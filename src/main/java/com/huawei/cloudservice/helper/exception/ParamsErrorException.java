/*
 * Checked exception that carries only a caller-supplied message string.
 */
package com.huawei.cloudservice.helper.exception;

public class ParamsErrorException extends Exception {
  public ParamsErrorException(String msg) {
    super(msg);
  }
}
