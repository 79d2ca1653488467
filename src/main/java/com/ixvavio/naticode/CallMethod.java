/*
 * Callback contract that receives a method name and its data, both as strings.
 */
package com.ixvavio.naticode;

public interface CallMethod {

    void callMethod(String name, String data);

}
