/*
 * Declares no fields or methods, so an instance carries no data.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class PublishInfo {
}
