/*
 * Describes one sign-in prize: its id, name, icon, the days needed, gift flags and whether it has
 * been received. It is Serializable, so it can travel in an Intent or Bundle. As a
 * MultiItemEntity, its view type comes from comparing day with the sign-day total that
 * MainMineFragment caches in CommonAppConfig.
 */
package com.dorrania.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorrania.common.CommonAppConfig;

import java.io.Serializable;

public class SignPrizeBean implements MultiItemEntity , Serializable {
    private String id;
    private String name;
    private String icon;
    private Integer day;
    private Boolean gift;
    private int type ;
    private Boolean giftChoose;
    private Boolean receive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    /**
     * Gives the boxed value, so callers get null when gift was never set.
     */
    public Boolean isGift() {
        return gift;
    }

    public void setGift(Boolean gift) {
        this.gift = gift;
    }

    public Boolean getGiftChoose() {
        return giftChoose;
    }

    /**
     * Takes a primitive, so giftChoose is never null once this is called, but it stays null until
     * then.
     */
    public void setGiftChoose(boolean giftChoose) {
        this.giftChoose = giftChoose;
    }

    public Boolean isReceive() {
        return receive;
    }

    public void setReceive(Boolean receive) {
        this.receive = receive;
    }

    /**
     * Returns 0 while the cached sign-day total is below day, 1 once reached and received, and 2
     * once reached but not yet received. Both day and receive are unboxed here, so they must be set.
     */
    @Override
    public int getItemType() {
        /*累计签到天数未达到该奖品所需天数*/
        if(CommonAppConfig.getInstance().getSignDayNum()<day){
            return 0;
        }else{
            // Example: with a cached total of 5, a prize with day 7 gives 0; a prize with day 3
            // gives 1 if receive is true and 2 if it is false.
            if(receive){
                return 1;
            }else{
                return 2;
            }
        }
    }
}
