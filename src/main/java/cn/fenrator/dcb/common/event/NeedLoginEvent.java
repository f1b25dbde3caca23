/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package cn.fenrator.dcb.common.event;

public class NeedLoginEvent {
}
