/*
 * Holds only a public integer ret code, with accessors, equals, hashCode and toString generated by
 * Lombok's @Data.
 */
package com.dordeza.model_base.bean;

import lombok.Data;

@Data
public class BaseBean {

    public int ret;


}
