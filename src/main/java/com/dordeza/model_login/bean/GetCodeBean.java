/*
 * Reply to a code request that carries only a message and a status code.
 */
package com.dordeza.model_login.bean;

import lombok.Data;

@Data
public class GetCodeBean {

    public String msg;
    public int ret;
}
