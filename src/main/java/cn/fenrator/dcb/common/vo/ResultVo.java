/*
 * Empty class with no fields or methods; instances carry no data.
 */
package cn.fenrator.dcb.common.vo;

public class ResultVo {
}
