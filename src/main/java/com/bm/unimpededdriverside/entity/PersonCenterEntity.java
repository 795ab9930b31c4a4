/*
 * Serializable set of profile and totals fields: avatar, money amounts and several counts, all
 * held as strings and null until they are set.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class PersonCenterEntity implements Serializable {

    private static final long serialVersionUID = 2696322630594835891L;
    
    public String userAvatar;
    public String rental;
    public String serviceMoney;
    public String fwfCount;
    public String lsCount;
    public String ordersTotal;
    public String grossM;
    public String grossT;
    public String jdCount;
    public String pjsCount;
    
}
