package com.meldebex.control.entity;

/**
 * One download's state for the update page: caozuo is the step (0 started, 1 progress, 2 done,
 * 3 failed), xiazaichangdu the bytes so far.
 */
public class DownloadEntity {

    private int caozuo;

    private Long xiazaichangdu;

    private String type;

    private String downloadurl;

    public int getCaozuo() {
        return caozuo;
    }

    public void setCaozuo(int caozuo) {
        this.caozuo = caozuo;
    }

    public Long getXiazaichangdu() {
        return xiazaichangdu;
    }

    public void setXiazaichangdu(Long xiazaichangdu) {
        this.xiazaichangdu = xiazaichangdu;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
