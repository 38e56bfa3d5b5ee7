/*
 * Flat data holder of three strings, with Lombok @Data supplying accessors, equals, hashCode and
 * toString.
 */
package com.dordeza.model_base.bean;

import lombok.Data;

@Data
public class MTResultBean {

    public String trans_nbest;
    public String from_type;
    public String to_type;

    public boolean canEqual(Object o) {
        return o instanceof MTResultBean;
    }
}
