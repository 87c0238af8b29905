/*
 * Empty base class with only a no-argument constructor; ServerInfo extends it.
 */
package com.cyberix.config;

public class BaseData {
    public BaseData() {
    }
}
