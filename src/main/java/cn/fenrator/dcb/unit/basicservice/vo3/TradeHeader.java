/*
 * Declares an empty class with no fields, methods or constructors.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

public class TradeHeader {
}
