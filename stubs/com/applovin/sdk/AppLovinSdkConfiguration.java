/*
 * Stand-in for AppLovin MAX's AppLovinSdkConfiguration (com.applovin.sdk): the object handed to
 * the ready callback. The project only passes it on.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
