/*
 * Holds the parameters of a paged query between beginTime and endTime for one custid. It has plain
 * getters and setters and checks none of the values set.
 */
package com.example.ZhongxingLib.entity;

public class ReqTwoPointOfPledge {

    /**
     * Strings start empty rather than null, so a getter returns null only after its setter was
     * given null.
     */
    private String method = "";
    private String custid = "";
    private long beginTime = 0;
    private long endTime = 0;
    /**
     * An untouched request carries ppage 10, currentPage 1 and type 1, while beginTime and endTime
     * stay 0 until set.
     */
    private int ppage = 10;
    private int currentPage = 1;
    private int type = 1;
    private String mapType = "";

    public String getMethod() {
        return method;
    }

    public void setPpage(int ppage) {
        this.ppage = ppage;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCustid() {
        return custid;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPpage() {
        return ppage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getType() {
        return type;
    }

    public String getMapType() {
        return mapType;
    }

    @Override
    public String toString() {
        // Prints all eight fields and quotes the String ones, so a fresh instance shows method=''
        // and mapType=''.
        return "ReqTwoPointOfPledge{" +
                "method='" + method + '\'' +
                ", custid='" + custid + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", ppage=" + ppage +
                ", currentPage=" + currentPage +
                ", type=" + type +
                ", mapType='" + mapType + '\'' +
                '}';
    }
}
