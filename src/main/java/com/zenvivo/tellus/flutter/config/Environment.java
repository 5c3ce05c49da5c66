/*
 * Names three environments as constants, in order production, test, develop.
 */
package com.zenvivo.tellus.flutter.config;

public enum Environment {
    production,
    test,
    develop
}
