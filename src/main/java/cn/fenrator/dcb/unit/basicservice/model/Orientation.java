/*
 * Two layout directions, vertical and horizontal.
 */
package cn.fenrator.dcb.unit.basicservice.model;

/**
 * 排版方向
 */
public enum Orientation {
    VERTICAL,

    HORIZONTAL
}
