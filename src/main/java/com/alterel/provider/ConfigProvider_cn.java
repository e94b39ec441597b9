/*
 * Carries the ConfigProvider behaviour under a second class name and adds no members.
 */
package com.alterel.provider;

public class ConfigProvider_cn extends ConfigProvider {
}
