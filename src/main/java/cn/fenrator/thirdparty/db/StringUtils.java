/*
 * Exposes the Apache Commons Lang StringUtils helpers under this package by subclassing.
 */
package cn.fenrator.thirdparty.db;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
