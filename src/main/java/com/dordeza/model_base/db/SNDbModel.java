/*
 * Stores device state through LitePal, keeping at most one row for each distinct sn through the
 * column's unique constraint.
 */
package com.dordeza.model_base.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SNDbModel extends LitePalSupport {
    @Column(unique = true)
    public String sn;
    public int devStatus;
    public int record;
    public String interArea;
}
