/*
 * Empty marker class with no fields or methods, so only its type carries meaning.
 */
package cn.fenrator.dcb.common.event;

public class FinishLoadingEvent {
}
