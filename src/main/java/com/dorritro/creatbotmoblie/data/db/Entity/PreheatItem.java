/*
 * A plain model, not a Room entity, for one preheat preset in a list. It holds a name, a list
 * position, four integer preheat targets, a saved flag and an expanded flag. toString serializes
 * every field to JSON through Gson.
 */
package com.dorritro.creatbotmoblie.data.db.Entity;

import com.google.gson.Gson;

public class PreheatItem {
    /**
     * New items carry the placeholder name "NAME" until setName replaces it.
     */
    private String name = "NAME";
    private int position;
    private int prePent1;
    private int prePent2;
    private int preHotBed;
    private int preHotWind;
    private boolean isSaved;
    /**
     * 本表格是否展开
     */
    private boolean expend = false;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPrePent1() {
        return prePent1;
    }

    public void setPrePent1(int prePent1) {
        this.prePent1 = prePent1;
    }

    public int getPrePent2() {
        return prePent2;
    }

    public void setPrePent2(int prePent2) {
        this.prePent2 = prePent2;
    }

    public int getPreHotBed() {
        return preHotBed;
    }

    public void setPreHotBed(int preHotBed) {
        this.preHotBed = preHotBed;
    }

    public int getPreHotWind() {
        return preHotWind;
    }

    public void setPreHotWind(int preHotWind) {
        this.preHotWind = preHotWind;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    /**
     * Only position is set. For example, createByPosition(2) gives position 2, name "NAME", all
     * four targets 0, not saved and collapsed.
     */
    public static PreheatItem createByPosition(int position){
        PreheatItem preheatItem = new PreheatItem();
        preheatItem.position = position;
        return preheatItem;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, and the JSON keys follow the field names, such as
        // "isSaved" and "expend".
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
