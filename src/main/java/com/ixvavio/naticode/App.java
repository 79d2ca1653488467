/*
 * Empty subclass of BaseApp, so it inherits all of BaseApp's startup behaviour.
 */
package com.ixvavio.naticode;

import com.ixvavio.common.base.BaseApp;

public class App extends BaseApp {
}
