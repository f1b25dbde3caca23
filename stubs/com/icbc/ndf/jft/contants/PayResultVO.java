/* Stands in for the ICBC JFT pay SDK's pay result (not served by any registry). */
package com.icbc.ndf.jft.contants;

public class PayResultVO {
    public String payMethod;
}
