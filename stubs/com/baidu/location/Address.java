// Stand-in for Baidu's location SDK (not served): the street address of a position (unknown here, so empty).
package com.baidu.location;

public class Address {

    public String address;
}
